/*
 * Checks that ScheduleService reads a city's timetable from XML files in app storage. It covers
 * the line list, one line's stops in both directions, and one stop's departures grouped by hour.
 * Before each test, setUp writes three XML documents under the Debrecen folder and makes Debrecen
 * the current city, and only then builds the service. The service therefore has to find its files
 * through the current city and the storage paths. Every expected time is a route's start time plus
 * the stop's offset in minutes.
 */
package com.github.quavira.volan.services;

import android.content.Context;

import com.github.quavira.volan.AppState;
import com.github.quavira.volan.activities.main.fragments.preferences.StoragePaths;
import com.github.quavira.volan.common.Direction;
import com.github.quavira.volan.model.City;
import com.github.quavira.volan.model.FavoriteBuilder;
import com.github.quavira.volan.model.StopRequest;
import com.github.quavira.volan.model.timetable.Day;
import com.github.quavira.volan.model.timetable.Schedule;
import com.github.quavira.volan.model.timetable.Stop;
import com.github.quavira.volan.model.timetable.StopId;
import com.github.quavira.volan.settings.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScheduleServiceTest {
    private static final String STOPS = "<stops><stop id='1' name='Vasútállomás'/><stop id='2' name='Petőfi tér'/>"
            + "<stop id='3' name='Kálvin tér'/><stop id='4' name='Egyetem'/><stop id='5' name='Nagyerdei körút'/>"
            + "<stop id='6' name='Tócóvölgy'/><stop id='7' name='Füredi út'/><stop id='8' name='Műszaki Kar'/></stops>";
    private static final String LINES = "<lines><line number='15' name='Vasútállomás - Nagyerdő' description='Egyetem'/>"
            + "<line number='30A' name='Tócóvölgy - Műszaki Kar' description='Füredi út'/></lines>";
    // Forward: 7:10 ends at Kálvin tér, 23:50 passes midnight. Backward: 9:55 ends at Petőfi tér.
    private static final String SCHEDULE = "<schedule number='15' name='Vasútállomás - Nagyerdő' start='2025-01-01' end='2025-12-31'>"
            + "<forward><stop id='1'/><stop id='2' arrival='3' departure='3'/><stop id='3' arrival='6' departure='7'/>"
            + "<stop id='4' arrival='10' departure='10'/><stop id='5' arrival='14' departure='14'/>"
            + "<day name='WORKDAY'><time startHour='6' startMinute='0' endHour='23' endMinute='50'/>"
            + "<route type='ORDINARY' from='1' to='5' hour='6' minute='0'/><route type='school' from='1' to='5' hour='6' minute='30'/>"
            + "<route from='1' to='3' hour='7' minute='10'/><route from='1' to='5' hour='23' minute='50'/></day>"
            + "<day name='SATURDAY'><route from='1' to='5' hour='8' minute='0'/></day></forward>"
            + "<backward><stop id='5' arrival='0' departure='0'/><stop id='4' arrival='4' departure='4'/>"
            + "<stop id='3' arrival='8' departure='8'/><stop id='2' arrival='11' departure='11'/><stop id='1' arrival='15' departure='15'/>"
            + "<day name='WORKDAY'><route from='5' to='1' hour='6' minute='20'/><route from='5' to='2' hour='9' minute='55'/></day>"
            + "<day name='SATURDAY'><route from='5' to='1' hour='8' minute='30'/></day></backward></schedule>";

    private Context context;
    private ScheduleService service;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        context = RuntimeEnvironment.getApplication();
        // The files go under <storage>/<city key>/xml/. SZEGED has no files here, which is why
        // listsTheLinesOfTheCurrentCity expects an empty list once it switches to that city.
        File xml = new File(new File(StoragePaths.storageDirectory(context), City.DEBRECEN.getKey()), "xml");
        write(new File(xml, "stops/stops.xml"), STOPS);
        write(new File(xml, "lines/lines.xml"), LINES);
        write(new File(xml, "schedule/15.xml"), SCHEDULE);
        // The current city is read from the preferences when lines are requested, not fixed when
        // the service is built: the first test changes it afterwards and expects a different
        // result.
        AppPreferences.getInstance(context).setCurrentCity(City.DEBRECEN);
        service = new ScheduleService(context);
    }

    /**
     * Creates any missing parent folders, then encodes the text as ISO-8859-2 to match the
     * declared encoding, so the XML parser decodes the accented names correctly.
     */
    private static void write(File file, String xml) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("<?xml version='1.0' encoding='ISO-8859-2'?>" + xml).getBytes("ISO-8859-2"));
    }

    /**
     * Asks for the TO direction, yet the returned schedule also answers for BACK, so getSchedule
     * gives the whole line.
     */
    private Schedule schedule(String line) {
        return service.getSchedule(new FavoriteBuilder().setCity(City.DEBRECEN).setLineName(line).setDirection(Direction.TO).build());
    }

    /**
     * Prints each stop as name@time, where time is the stop's offset in minutes from the route
     * start.
     */
    private static List<String> names(List<Stop> stops) {
        List<String> names = new ArrayList<>();
        for (Stop stop : stops) {
            names.add(stop.getName() + "@" + stop.getTime());
        }
        return names;
    }

    @Test
    public void listsTheLinesOfTheCurrentCity() {
        // Lines keep the order of lines.xml and print as number plus name; the description is left
        // out.
        assertEquals("[15 Vasútállomás - Nagyerdő, 30A Tócóvölgy - Műszaki Kar]", service.getLines().toString());

        AppPreferences.getInstance(context).setCurrentCity(City.SZEGED);
        assertTrue(service.getLines().isEmpty());
    }

    @Test
    public void loadsALineScheduleWithItsStops() {
        Schedule schedule = schedule("15");

        assertEquals("15", schedule.getLineNumber());
        assertEquals("Vasútállomás - Nagyerdő", schedule.getLineName());
        // The time is the departure offset: Kálvin tér has arrival 6 and departure 7 and shows 7,
        // and the first stop has no attributes and shows 0.
        assertEquals("[Vasútállomás@0, Petőfi tér@3, Kálvin tér@7, Egyetem@10, Nagyerdei körút@14]",
                names(schedule.getStops(Direction.TO)).toString());
        assertEquals("[Nagyerdei körút@0, Egyetem@4, Kálvin tér@8, Petőfi tér@11, Vasútállomás@15]",
                names(schedule.getStops(Direction.BACK)).toString());
        // Looking up by id gives the forward stop, so the time is 7 and not the backward offset 8.
        assertEquals(7, schedule.getStop(new StopId("3")).getTime());
        assertEquals("Vasútállomás", schedule.getLastStop(Direction.BACK).getName());
        // 30A is in lines.xml but has no schedule file, so the result is null.
        assertNull(schedule("30A"));
    }

    @Test
    public void groupsAStopsDeparturesByHourInBothDirections() {
        Schedule schedule = schedule("15");
        Stop kalvin = schedule.getStop(new StopId("3"));
        Stop egyetem = schedule.getStop(new StopId("4"));
        Stop vasutallomas = schedule.getStop(new StopId("1"));

        // Kálvin tér is 7 minutes after each start: 6:00 gives 6:07, 6:30 gives 6:37, 7:10 gives
        // 7:17 and 23:50 gives 23:57. The school route counts, and so does the route that ends at
        // this very stop.
        assertEquals("{6=[6:07, 6:37], 7=[7:17], 23=[23:57]}", departures(schedule, Direction.TO, kalvin, Day.WORKDAY));
        // the 7:10 route ends at Kálvin tér; 23:50 reaches Egyetem at midnight
        assertEquals("{0=[0:00], 6=[6:10, 6:40]}", departures(schedule, Direction.TO, egyetem, Day.WORKDAY));
        // Each day has its own routes: on Saturday, 8:00 plus 10 gives 8:10.
        assertEquals("{8=[8:10]}", departures(schedule, Direction.TO, egyetem, Day.SATURDAY));
        // A day with no routes in the file gives an empty map, not an error.
        assertEquals("{}", departures(schedule, Direction.TO, egyetem, Day.SUNDAY));
        // backward offsets apply to the same stop; the 9:55 route ends at Petőfi tér
        assertEquals("{6=[6:24], 9=[9:59]}", departures(schedule, Direction.BACK, egyetem, Day.WORKDAY));
        // Backward, Vasútállomás has offset 15, so 6:20 gives 6:35. The 9:55 route stops at Petőfi
        // tér and is left out.
        assertEquals("{6=[6:35]}", departures(schedule, Direction.BACK, vasutallomas, Day.WORKDAY));
        assertEquals("{8=[8:45]}", departures(schedule, Direction.BACK, vasutallomas, Day.SATURDAY));
    }

    /**
     * The map's keys are hours in ascending order, as the 0 printed before the 6 in the Egyetem
     * case shows.
     */
    private String departures(Schedule schedule, Direction direction, Stop stop, Day day) {
        return service.groupDepartures(new StopRequest(schedule, direction, stop), day).toString();
    }
}
