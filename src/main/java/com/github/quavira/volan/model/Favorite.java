package com.github.quavira.volan.model;

import com.github.quavira.volan.common.Direction;
import com.github.quavira.volan.model.timetable.StopId;

/**
 * A kept line: city, line, direction and the stops it runs from and to.
 */
public class Favorite {
    private final City city;
    private final String lineName;
    private final Direction direction;
    private final StopId stopFrom;
    private final String stopFromName;
    private final StopId stopTo;
    private final String stopToName;

    Favorite(City city, String lineName, Direction direction, StopId stopFrom, String stopFromName, StopId stopTo, String stopToName) {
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

    /**
     * The parcel and the database give a StopId holding null where no stop was kept.
     */
    public boolean hasStop() {
        return stopFrom != null && stopFrom.getId() != null;
    }
}
