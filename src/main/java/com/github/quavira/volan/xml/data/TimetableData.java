package com.github.quavira.volan.xml.data;

import com.github.quavira.volan.model.timetable.Day;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One direction of a schedule file: its stop refs in order and its days.
 */
public class TimetableData {
    private final HashMap<Day, DayData> days = new HashMap<>();
    private final List<StopRefData> stopRefs = new ArrayList<>();

    public HashMap<Day, DayData> getDays() {
        return days;
    }

    public List<StopRefData> getStopRefs() {
        return stopRefs;
    }
}
