/*
 * An immutable hour and minute that Timetable creates for each computed departure; it compares,
 * equals and hashes on its total minutes.
 */
package com.github.quavira.volan.model.timetable;

/**
 * A departure time of day, ordered by time; toString gives "H:MM".
 */
public class Departure implements Comparable<Departure> {
    private final int hour;
    private final int minute;

    public Departure(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    /**
     * Minutes since midnight, so 5:07 gives 307. Ordering, equality and hash all use this one
     * number and therefore agree.
     */
    private int minutes() {
        return hour * 60 + minute;
    }

    @Override
    public int compareTo(Departure other) {
        return Integer.compare(minutes(), other.minutes());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Departure && minutes() == ((Departure) o).minutes();
    }

    @Override
    public int hashCode() {
        return minutes();
    }

    @Override
    public String toString() {
        // The minute is padded to two digits but the hour is not, so 5:07 prints as "5:07".
        return String.format("%d:%02d", hour, minute);
    }
}
