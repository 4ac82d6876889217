/*
 * Immutable span from a start hour and minute to an end hour and minute, all kept as raw strings.
 * Nothing checks that the values are numeric or that the end comes after the start.
 */
package com.github.quavira.volan.xml.data;

public class TimeData {
    private final String startHour;
    private final String startMinute;
    private final String endHour;
    private final String endMinute;

    public TimeData(String startHour, String startMinute, String endHour, String endMinute) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
    }

    public String getStartHour() {
        return startHour;
    }

    public String getStartMinute() {
        return startMinute;
    }

    public String getEndHour() {
        return endHour;
    }

    public String getEndMinute() {
        return endMinute;
    }
}
