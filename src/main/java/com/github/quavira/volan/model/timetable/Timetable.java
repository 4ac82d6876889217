package com.github.quavira.volan.model.timetable;

import com.github.quavira.volan.common.Direction;
import com.github.quavira.volan.model.schedule.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes a stop's departures from a schedule's routes.
 */
public class Timetable {
    private final Schedule schedule;

    public Timetable(Schedule schedule) {
        this.schedule = schedule;
    }

    /**
     * Every route of the day and direction whose span (from..to in that direction's stop list)
     * covers the stop departs there at the route's start time plus the stop's departure offset in
     * that direction. Times past midnight wrap, e.g. 23:50 plus 15 minutes gives 0:05.
     */
    public List<Departure> getDepartures(Direction direction, Stop stop, Day day) {
        List<Departure> departures = new ArrayList<>();
        List<Stop> stops = schedule.getStops(direction);
        int position = indexOf(stops, stop.getId());
        if (position < 0) {
            return departures;
        }
        int offset = stops.get(position).getTime();
        for (Route route : schedule.getRoutes(direction, day)) {
            int from = indexOf(stops, route.getFrom());
            int to = indexOf(stops, route.getTo());
            if (from >= 0 && from <= position && position <= to) {
                int minutes = route.getHour() * 60 + route.getMinute() + offset;
                departures.add(new Departure(minutes / 60 % 24, minutes % 60));
            }
        }
        return departures;
    }

    private static int indexOf(List<Stop> stops, StopId id) {
        for (int i = 0; i < stops.size(); i++) {
            if (stops.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }
}
