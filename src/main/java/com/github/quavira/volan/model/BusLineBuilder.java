/*
 * Mutable holder for BusLine's fields, filled by separate void setters and turned into a BusLine
 * by build.
 */
package com.github.quavira.volan.model;

import com.github.quavira.volan.common.Direction;
import com.github.quavira.volan.model.timetable.Schedule;
import com.github.quavira.volan.model.timetable.Stop;

import java.util.List;

public class BusLineBuilder {
    private City city;
    private String lineNumber;
    private String lineName;
    private Schedule schedule;
    private Direction direction;
    private List<Stop> stops;
    private Stop currentStop;
    private Stop lastStop;

    public void setCity(City city) {
        this.city = city;
    }

    public void setLineNumber(String lineNumber) {
        this.lineNumber = lineNumber;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setStops(List<Stop> stops) {
        this.stops = stops;
    }

    public void setCurrentStop(Stop currentStop) {
        this.currentStop = currentStop;
    }

    public void setLastStop(Stop lastStop) {
        this.lastStop = lastStop;
    }

    /**
     * The current stop is taken from this direction's stops, so its times are this direction's.
     */
    public BusLine build() {
        // Stops and current stop must be set first, else NullPointerException; a current stop
        // absent from the list is kept as given.
        Stop own = BusLine.findStop(stops, currentStop.getId());
        return new BusLine(city, lineNumber, lineName, schedule, direction, stops, own != null ? own : currentStop, lastStop);
    }
}
