/*
 * Schedule value whose start, end, number and name strings are fixed at construction. Each
 * instance also creates its own empty forward and backward TimetableData. The getters return those
 * same objects and the fields are never replaced, so callers fill both directions in place.
 */
package com.github.quavira.volan.xml.data;

public class ScheduleData {
    private final String start;
    private final String end;
    private final String number;
    private final String name;
    private final TimetableData forward = new TimetableData();
    private final TimetableData backward = new TimetableData();

    public ScheduleData(String start, String end, String number, String name) {
        this.start = start;
        this.end = end;
        this.number = number;
        this.name = name;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public TimetableData getForward() {
        return forward;
    }

    public TimetableData getBackward() {
        return backward;
    }
}
