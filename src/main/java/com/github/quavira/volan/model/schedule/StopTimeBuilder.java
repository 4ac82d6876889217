/*
 * Fills a timetable Stop with chained setters and builds it in one step.
 */
package com.github.quavira.volan.model.schedule;

import com.github.quavira.volan.model.timetable.Stop;
import com.github.quavira.volan.model.timetable.StopId;

/**
 * Builds a Stop; arrival and departure not set stay 0.
 */
public class StopTimeBuilder {
    private StopId id;
    private String name;
    private int arrival;
    private int departure;

    public StopTimeBuilder setId(StopId id) {
        this.id = id;
        return this;
    }

    public StopTimeBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public StopTimeBuilder setArrival(int arrival) {
        this.arrival = arrival;
        return this;
    }

    public StopTimeBuilder setDeparture(int departure) {
        this.departure = departure;
        return this;
    }

    /**
     * Timetable and Schedule call getId().equals on every stop, so the id must be set. The
     * departure is what Stop.getTime returns, so 7 on a 6:15 route gives 6:22.
     */
    public Stop build() {
        return new Stop(id, name, arrival, departure);
    }
}
