/*
 * Collects the four parts of a TimeSlot through chained setters; each build call gives a new slot.
 */
package com.github.quavira.volan.model.schedule;

public class TimeSlotBuilder {
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    public TimeSlotBuilder setStartHour(int startHour) {
        this.startHour = startHour;
        return this;
    }

    public TimeSlotBuilder setStartMinute(int startMinute) {
        this.startMinute = startMinute;
        return this;
    }

    public TimeSlotBuilder setEndHour(int endHour) {
        this.endHour = endHour;
        return this;
    }

    public TimeSlotBuilder setEndMinute(int endMinute) {
        this.endMinute = endMinute;
        return this;
    }

    /**
     * Parts never set stay 0, so a builder given only an end of 22:00 yields a slot from 0:00 to
     * 22:00.
     */
    public TimeSlot build() {
        return new TimeSlot(startHour, startMinute, endHour, endMinute);
    }
}
