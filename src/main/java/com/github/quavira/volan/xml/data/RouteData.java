/*
 * Immutable record of a day type, a from-stop id, a to-stop id, an hour and a minute. All are
 * strings stored as given and are never parsed or validated, so any caller that needs numbers or
 * stop objects must convert them itself.
 */
package com.github.quavira.volan.xml.data;

public class RouteData {
    private final String dayType;
    private final String fromStopId;
    private final String toStopId;
    private final String hour;
    private final String minute;

    public RouteData(String dayType, String fromStopId, String toStopId, String hour, String minute) {
        this.dayType = dayType;
        this.fromStopId = fromStopId;
        this.toStopId = toStopId;
        this.hour = hour;
        this.minute = minute;
    }

    public String getDayType() {
        return dayType;
    }

    public String getFromStopId() {
        return fromStopId;
    }

    public String getToStopId() {
        return toStopId;
    }

    public String getHour() {
        return hour;
    }

    public String getMinute() {
        return minute;
    }
}
