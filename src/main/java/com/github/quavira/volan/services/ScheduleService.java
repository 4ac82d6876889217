/*
 * Loads timetables and line lists and turns a stop request into departures grouped by hour. The
 * constructor wires one StopsLoader into the ScheduleLoader and reads app preferences. getSchedule
 * and getLines pass city and line values wrapped in ValueHolder objects to the loaders.
 * groupDepartures builds a Timetable from the request's schedule, picks departures for one
 * direction, stop and day, and buckets them in a sorted map.
 */
package com.github.quavira.volan.services;

import android.content.Context;

import com.github.quavira.value.ValueHolder;
import com.github.quavira.volan.common.Direction;
import com.github.quavira.volan.data.LinesLoader;
import com.github.quavira.volan.data.ScheduleLoader;
import com.github.quavira.volan.data.StopsLoader;
import com.github.quavira.volan.model.City;
import com.github.quavira.volan.model.Favorite;
import com.github.quavira.volan.model.StopRequest;
import com.github.quavira.volan.model.timetable.Day;
import com.github.quavira.volan.model.timetable.Departure;
import com.github.quavira.volan.model.timetable.Schedule;
import com.github.quavira.volan.model.timetable.Stop;
import com.github.quavira.volan.model.timetable.Timetable;
import com.github.quavira.volan.settings.AppPreferences;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class ScheduleService {
    private final StopsLoader stopsLoader;
    private final ScheduleLoader scheduleLoader;
    private final LinesLoader linesLoader;
    private final AppPreferences prefs;

    public ScheduleService(Context ctx) {
        stopsLoader = new StopsLoader(ctx);
        // The schedule loader receives the same StopsLoader instance that the service keeps.
        scheduleLoader = new ScheduleLoader(ctx, stopsLoader );
        linesLoader = new LinesLoader(ctx);
        prefs = AppPreferences.getInstance(ctx);
    }

    public Schedule getSchedule(Favorite favorite) {
        prefs.getStorage();
        ValueHolder cityHolder = new ValueHolder(favorite.getCity());
        ValueHolder lineHolder = new ValueHolder(favorite.getLineName());
        return scheduleLoader.loadSchedule(cityHolder, lineHolder);
    }

    public List getLines() {
        // Lines always come from the city currently selected in preferences, passed by its getKey
        // value.
        City city = prefs.getCurrentCity();
        ValueHolder cityHolder = new ValueHolder(city.getKey());
        return linesLoader.loadLines(cityHolder);
    }

    public Map groupDepartures(StopRequest stopRequest, Day day) {
        List<Departure> departures = getDepartures(stopRequest, day);

        // TreeMap keeps hour keys ascending, so iteration starts at the earliest hour. Each
        // TreeSet orders that hour's departures by Departure's own ordering and keeps equal ones
        // only once. For example, departures with hours 7, 9, 7 give two keys: 7 holding two
        // entries and 9 holding one.
        Map<Integer, Set<Departure>> groupedDepartures = new TreeMap<Integer, Set<Departure>>();
        for (Departure departure : departures) {

            int key = departure.getHour();
            Set<Departure> hourDepartures;
            if (!groupedDepartures.containsKey(key)) {
                hourDepartures = new TreeSet<Departure>();
                hourDepartures.add(departure);
                groupedDepartures.put(key, hourDepartures);
            }
            else {
                hourDepartures = groupedDepartures.get(key);
            }
            hourDepartures.add(departure);
        }
        return groupedDepartures;
    }

    private List getDepartures(StopRequest stopRequest, Day day) {
        return findDepartures(new Timetable(stopRequest.getSchedule()), stopRequest.getDirection(), stopRequest.getStop(), day);
    }

    /**
     * Throws IllegalArgumentException for a null direction, day or stop before touching the
     * timetable, and also for any direction other than TO or BACK. For those two directions the
     * timetable's own list is returned.
     */
    public List findDepartures(Timetable timetable, Direction direction, Stop stop, Day day) {
        List departures;

        if (direction == null || day == null || stop == null) {
            throw new IllegalArgumentException("directions/day/stop can't be null");
        }

        if (Direction.TO.equals(direction)) {
            departures = timetable.getDepartures(direction, stop, day);
        } else if(Direction.BACK.equals(direction)) {
            departures = timetable.getDepartures(direction, stop, day);
        } else {
            throw  new IllegalArgumentException("directions must be TO or BACK");
        }

        return departures;
    }
}
