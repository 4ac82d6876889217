/*
 * Mutable holder of one day's TimeData and RouteData lists. There are no setters, so callers fill
 * the returned lists in place.
 */
package com.github.quavira.volan.xml.data;

import java.util.ArrayList;

public class DayData {
    private final ArrayList<TimeData> times = new ArrayList<>();
    private final ArrayList<RouteData> routes = new ArrayList<>();

    public ArrayList<TimeData> getTimes() {
        return times;
    }

    public ArrayList<RouteData> getRoutes() {
        return routes;
    }
}
