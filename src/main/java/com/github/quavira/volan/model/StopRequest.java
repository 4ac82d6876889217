/*
 * Bundles the three inputs for one stop's departure lookup into a value whose fields are set once
 * in the constructor and only read after.
 */
package com.github.quavira.volan.model;

import com.github.quavira.volan.common.Direction;
import com.github.quavira.volan.model.timetable.Schedule;
import com.github.quavira.volan.model.timetable.Stop;

/**
 * Asks for one stop's departures: the line's schedule, the direction and the stop.
 */
public class StopRequest {
    private final Schedule schedule;
    private final Direction direction;
    private final Stop stop;

    /**
     * No argument is checked, so a null passes through to whoever reads it.
     */
    public StopRequest(Schedule schedule, Direction direction, Stop stop) {
        this.schedule = schedule;
        this.direction = direction;
        this.stop = stop;
    }

    public Schedule getSchedule() {
        return schedule;
    }

    public Direction getDirection() {
        return direction;
    }

    public Stop getStop() {
        return stop;
    }
}
