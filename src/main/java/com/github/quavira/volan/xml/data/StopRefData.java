package com.github.quavira.volan.xml.data;

/**
 * A stop of one direction; arrival and departure are null when the file leaves them out.
 */
public class StopRefData {
    private final String stopId;
    private final String arrival;
    private final String departure;

    public StopRefData(String stopId, String arrival, String departure) {
        this.stopId = stopId;
        this.arrival = arrival;
        this.departure = departure;
    }

    public String getStopId() {
        return stopId;
    }

    public String getArrival() {
        return arrival;
    }

    public String getDeparture() {
        return departure;
    }
}
