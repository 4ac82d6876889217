/*
 * Gathers a line's number, name and validity dates, and per direction its stop list and its
 * per-day route and time-slot maps. Each direction setter fills one key of an EnumMap keyed by
 * Direction, and build hands all of it to Schedule.
 */
package com.github.quavira.volan.model.schedule;

import com.github.quavira.volan.common.Direction;
import com.github.quavira.volan.model.timetable.Day;
import com.github.quavira.volan.model.timetable.Schedule;
import com.github.quavira.volan.model.timetable.Stop;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds a Schedule; forward is Direction.TO and backward is Direction.BACK. The route and time
 * maps are keyed by Day, the route maps holding Route lists and the time maps TimeSlot lists.
 */
public class ScheduleBuilder {
    private String start;
    private String end;
    private String number;
    private String name;
    /**
     * EnumMap keeps entries in Direction's declaration order and rejects a null key.
     */
    private final Map<Direction, Map<Day, List<Route>>> routes = new EnumMap<>(Direction.class);
    private final Map<Direction, Map<Day, List<TimeSlot>>> times = new EnumMap<>(Direction.class);
    private final Map<Direction, List<Stop>> stops = new EnumMap<>(Direction.class);

    public ScheduleBuilder setStart(String start) {
        this.start = start;
        return this;
    }

    public ScheduleBuilder setEnd(String end) {
        this.end = end;
        return this;
    }

    public ScheduleBuilder setNumber(String number) {
        this.number = number;
        return this;
    }

    public ScheduleBuilder setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * The raw TreeMap is stored as it is, so neither its keys nor its values are checked here; a
     * wrongly typed entry fails with ClassCastException only where Schedule's readers use it.
     */
    @SuppressWarnings("unchecked")
    public ScheduleBuilder setForwardRoutes(TreeMap forwardRoutes) {
        routes.put(Direction.TO, forwardRoutes);
        return this;
    }

    @SuppressWarnings("unchecked")
    public ScheduleBuilder setBackwardRoutes(TreeMap backwardRoutes) {
        routes.put(Direction.BACK, backwardRoutes);
        return this;
    }

    @SuppressWarnings("unchecked")
    public ScheduleBuilder setForwardTimes(TreeMap forwardTimes) {
        times.put(Direction.TO, forwardTimes);
        return this;
    }

    @SuppressWarnings("unchecked")
    public ScheduleBuilder setBackwardTimes(TreeMap backwardTimes) {
        times.put(Direction.BACK, backwardTimes);
        return this;
    }

    @SuppressWarnings("unchecked")
    public ScheduleBuilder setForwardStops(List forwardStops) {
        stops.put(Direction.TO, forwardStops);
        return this;
    }

    @SuppressWarnings("unchecked")
    public ScheduleBuilder setBackwardStops(List backwardStops) {
        stops.put(Direction.BACK, backwardStops);
        return this;
    }

    /**
     * The EnumMaps themselves go to Schedule, so a setter called after build changes that schedule
     * too. Schedule.getStop walks both the TO and BACK stop lists, and getRoutes looks up the
     * direction before the day, so each direction needs its stops and routes set.
     */
    public Schedule build() {
        return new Schedule(number, name, start, end, routes, times, stops);
    }
}
