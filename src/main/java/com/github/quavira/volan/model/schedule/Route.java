/*
 * Holds one run's start time and end stops as final values, set by a package-private constructor
 * that RouteBuilder calls.
 */
package com.github.quavira.volan.model.schedule;

import com.github.quavira.volan.model.timetable.StopId;

/**
 * One run of a line: it leaves stop from at hour:minute and ends at stop to.
 */
public class Route {
    private final boolean highlighted;
    private final DayType dayType;
    private final StopId from;
    private final StopId to;
    private final int hour;
    private final int minute;

    Route(boolean highlighted, DayType dayType, StopId from, StopId to, int hour, int minute) {
        this.highlighted = highlighted;
        this.dayType = dayType;
        this.from = from;
        this.to = to;
        this.hour = hour;
        this.minute = minute;
    }

    public StopId getFrom() {
        return from;
    }

    public StopId getTo() {
        return to;
    }

    /**
     * The run's start; Timetable adds a stop's departure offset to hour*60+minute, so 5:40 with an
     * offset of 12 gives 5:52.
     */
    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
