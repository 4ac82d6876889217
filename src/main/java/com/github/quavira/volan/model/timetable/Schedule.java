package com.github.quavira.volan.model.timetable;

import com.github.quavira.volan.common.Direction;
import com.github.quavira.volan.model.schedule.Route;
import com.github.quavira.volan.model.schedule.TimeSlot;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One line's timetable: per direction its stops in order, and per day its routes and time slots.
 */
public class Schedule {
    private final String lineNumber;
    private final String lineName;
    private final String start;
    private final String end;
    private final Map<Direction, Map<Day, List<Route>>> routes;
    private final Map<Direction, Map<Day, List<TimeSlot>>> times;
    private final Map<Direction, List<Stop>> stops;

    public Schedule(String lineNumber, String lineName, String start, String end,
                    Map<Direction, Map<Day, List<Route>>> routes,
                    Map<Direction, Map<Day, List<TimeSlot>>> times,
                    Map<Direction, List<Stop>> stops) {
        this.lineNumber = lineNumber;
        this.lineName = lineName;
        this.start = start;
        this.end = end;
        this.routes = routes;
        this.times = times;
        this.stops = stops;
    }

    public String getLineNumber() {
        return lineNumber;
    }

    public String getLineName() {
        return lineName;
    }

    /**
     * The routes of that day in that direction; an empty list when the day has none.
     */
    public List<Route> getRoutes(Direction direction, Day day) {
        List<Route> dayRoutes = routes.get(direction).get(day);
        return dayRoutes == null ? Collections.<Route>emptyList() : dayRoutes;
    }

    public List<Stop> getStops(Direction direction) {
        return stops.get(direction);
    }

    /**
     * The first stop with that id in TO's list, else in BACK's, else null.
     */
    public Stop getStop(StopId id) {
        for (Direction direction : new Direction[]{Direction.TO, Direction.BACK}) {
            for (Stop stop : stops.get(direction)) {
                if (stop.getId().equals(id)) {
                    return stop;
                }
            }
        }
        return null;
    }

    public Stop getFirstStop(Direction direction) {
        return stops.get(direction).get(0);
    }

    public Stop getLastStop(Direction direction) {
        List<Stop> directionStops = stops.get(direction);
        return directionStops.get(directionStops.size() - 1);
    }
}
