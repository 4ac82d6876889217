package com.github.quavira.volan.model.schedule;

/**
 * The kind of a route: an ordinary one, or one that runs on school days only.
 */
public enum DayType {
    ORDINARY,
    SCHOOL
}
