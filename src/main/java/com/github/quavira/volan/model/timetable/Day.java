package com.github.quavira.volan.model.timetable;

/**
 * The kinds of day a timetable has, one pager page each, in page order.
 */
public enum Day {
    WORKDAY,
    SATURDAY,
    SUNDAY
}
