package com.github.quavira.volan.model.timetable;

/**
 * A stop of a line. Arrival and departure are offsets in minutes from the line's start.
 */
public class Stop {
    private final StopId id;
    private final String name;
    private final int arrival;
    private final int departure;

    public Stop(StopId id, String name, int arrival, int departure) {
        this.id = id;
        this.name = name;
        this.arrival = arrival;
        this.departure = departure;
    }

    public StopId getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The departure offset in minutes from the line's start.
     */
    public int getTime() {
        return departure;
    }
}
