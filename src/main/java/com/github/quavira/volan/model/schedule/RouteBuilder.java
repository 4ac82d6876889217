/*
 * Fills a Route field by field with chained setters; each build call gives a new Route with the
 * current values.
 */
package com.github.quavira.volan.model.schedule;

import com.github.quavira.volan.model.timetable.StopId;

public class RouteBuilder {
    private boolean highlighted;
    private DayType dayType;
    private StopId from;
    private StopId to;
    private int hour;
    private int minute;

    public RouteBuilder setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        return this;
    }

    public RouteBuilder setDayType(DayType dayType) {
        this.dayType = dayType;
        return this;
    }

    public RouteBuilder setFrom(StopId from) {
        this.from = from;
        return this;
    }

    public RouteBuilder setTo(StopId to) {
        this.to = to;
        return this;
    }

    public RouteBuilder setHour(int hour) {
        this.hour = hour;
        return this;
    }

    public RouteBuilder setMinute(int minute) {
        this.minute = minute;
        return this;
    }

    /**
     * Unset values keep their defaults: time 0:00 and null stops. Timetable never lists a route
     * with no from, because its index lookup calls equals with that null, which never matches, and
     * gets -1.
     */
    public Route build() {
        return new Route(highlighted, dayType, from, to, hour, minute);
    }
}
