/*
 * Holds a slot's start and end as four final ints, set once by a package-private constructor that
 * TimeSlotBuilder calls; neither range nor order is checked.
 */
package com.github.quavira.volan.model.schedule;

/**
 * A span of the day, from startHour:startMinute to endHour:endMinute.
 */
public class TimeSlot {
    private final int startHour;
    private final int startMinute;
    private final int endHour;
    private final int endMinute;

    TimeSlot(int startHour, int startMinute, int endHour, int endMinute) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
    }
}
