/*
 * Holds the line screen's state for one line of a city, built by BusLineBuilder. The schedule,
 * city and line names stay fixed; direction, stop list, current stop and last stop change together
 * in swapDirection. toFavorite turns the current state into a favourite from the current stop to
 * the end of the direction.
 */
package com.github.quavira.volan.model;

import com.github.quavira.volan.common.Direction;
import com.github.quavira.volan.model.timetable.Schedule;
import com.github.quavira.volan.model.timetable.Stop;
import com.github.quavira.volan.model.timetable.StopId;

import java.util.List;

/**
 * The state of the line screen: the line's schedule, the direction shown, its stops and the
 * current stop.
 */
public class BusLine {
    private final City city;
    private final String lineNumber;
    private final String lineName;
    private final Schedule schedule;
    private Direction direction;
    /**
     * The list set at build or swap; getRouteStops instead asks the schedule each time.
     */
    private List<Stop> stops;
    private Stop currentStop;
    private Stop lastStop;

    BusLine(City city, String lineNumber, String lineName, Schedule schedule, Direction direction, List<Stop> stops, Stop currentStop, Stop lastStop) {
        this.city = city;
        this.lineNumber = lineNumber;
        this.lineName = lineName;
        this.schedule = schedule;
        this.direction = direction;
        this.stops = stops;
        this.currentStop = currentStop;
        this.lastStop = lastStop;
    }

    public Schedule getSchedule() {
        return schedule;
    }

    public Direction getDirection() {
        return direction;
    }

    public List<Stop> getStops() {
        return stops;
    }

    public List<Stop> getRouteStops() {
        return schedule.getStops(direction);
    }

    public Stop getCurrentStop() {
        return currentStop;
    }

    public void setCurrentStop(Stop currentStop) {
        this.currentStop = currentStop;
    }

    /**
     * getFrom and getTo need the current and last stop set, else they throw NullPointerException.
     */
    public String getFrom() {
        return currentStop.getName();
    }

    public String getTo() {
        return lastStop.getName();
    }

    /**
     * Shows the other direction: its stops, the same current stop where it exists there, else the
     * first one.
     */
    public void swapDirection() {
        // TO becomes BACK; BACK or a null direction becomes TO.
        direction = Direction.TO.equals(direction) ? Direction.BACK : Direction.TO;
        stops = schedule.getStops(direction);
        // Matched by StopId because each direction's list holds its own Stop objects with that
        // direction's times.
        Stop same = findStop(stops, currentStop.getId());
        currentStop = same != null ? same : schedule.getFirstStop(direction);
        lastStop = schedule.getLastStop(direction);
    }

    /**
     * Linear search returning the first stop with the id, or null; package-private so the builder
     * can use it too.
     */
    static Stop findStop(List<Stop> stops, StopId id) {
        for (Stop stop : stops) {
            if (stop.getId().equals(id)) {
                return stop;
            }
        }
        return null;
    }

    /**
     * Uses the line name, not the number, and names both ends so a favourite can be shown without
     * the schedule.
     */
    public Favorite toFavorite() {
        return new FavoriteBuilder()
                .setCity(city)
                .setLineName(lineName)
                .setDirection(direction)
                .setStopFrom(currentStop.getId())
                .setStopFromName(currentStop.getName())
                .setStopTo(lastStop.getId())
                .setStopToName(lastStop.getName())
                .build();
    }
}
