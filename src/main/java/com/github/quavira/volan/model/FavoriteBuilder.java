/*
 * Collects a favourite's seven values through chained setters and hands them to Favorite's
 * package-private constructor in build, so code outside this package makes favourites only through
 * it. Values never set stay null, so a favourite built without setStopFrom answers false to
 * hasStop.
 */
package com.github.quavira.volan.model;

import com.github.quavira.volan.common.Direction;
import com.github.quavira.volan.model.timetable.StopId;

public class FavoriteBuilder {
    private City city;
    private String lineName;
    private Direction direction;
    private StopId stopFrom;
    private String stopFromName;
    private StopId stopTo;
    private String stopToName;

    public FavoriteBuilder setCity(City city) {
        this.city = city;
        return this;
    }

    public FavoriteBuilder setLineName(String lineName) {
        this.lineName = lineName;
        return this;
    }

    public FavoriteBuilder setDirection(Direction direction) {
        this.direction = direction;
        return this;
    }

    public FavoriteBuilder setStopFrom(StopId stopFrom) {
        this.stopFrom = stopFrom;
        return this;
    }

    public FavoriteBuilder setStopFromName(String stopFromName) {
        this.stopFromName = stopFromName;
        return this;
    }

    public FavoriteBuilder setStopTo(StopId stopTo) {
        this.stopTo = stopTo;
        return this;
    }

    public FavoriteBuilder setStopToName(String stopToName) {
        this.stopToName = stopToName;
        return this;
    }

    /**
     * Passes the fields in the constructor's order; a second call gives another Favorite holding
     * the same values.
     */
    public Favorite build() {
        return new Favorite(city, lineName, direction, stopFrom, stopFromName, stopTo, stopToName);
    }
}
