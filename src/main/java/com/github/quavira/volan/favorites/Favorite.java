/*
 * Read-only record of a saved route: a city, a line, a direction, and a start and end stop, each
 * stop given as an id and a display name. The constructor is package-private, so instances come
 * from FavoriteBuilder, which FavoritesDao fills from database rows. The id is stored but has no
 * getter.
 */
package com.github.quavira.volan.favorites;

import com.github.quavira.volan.model.City;
import com.github.quavira.volan.model.timetable.StopId;
import com.github.quavira.volan.common.Direction;

public class Favorite {
    /**
     * Row id from the ID column. toContentValues never writes it, so the database assigns it on
     * insert.
     */
    private long id;
    private City city;
    private String lineName;
    private Direction direction;
    private StopId stopFrom;
    private String stopFromName;
    private StopId stopTo;
    private String stopToName;

    Favorite(long id, City city, String lineName, Direction direction, StopId stopFrom, String stopFromName, StopId stopTo, String stopToName) {
        this.id = id;
        this.city = city;
        this.lineName = lineName;
        this.direction = direction;
        this.stopFrom = stopFrom;
        this.stopFromName = stopFromName;
        this.stopTo = stopTo;
        this.stopToName = stopToName;
    }

    public City getCity() {
        return city;
    }

    public String getLineName() {
        return lineName;
    }

    public Direction getDirection() {
        return direction;
    }

    public StopId getStopFrom() {
        return stopFrom;
    }

    public String getStopFromName() {
        return stopFromName;
    }

    public StopId getStopTo() {
        return stopTo;
    }

    public String getStopToName() {
        return stopToName;
    }
}
