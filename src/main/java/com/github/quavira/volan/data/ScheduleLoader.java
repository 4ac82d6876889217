/*
 * Builds the timetable of one line in one city from two sources: the city's stop list, loaded
 * through the shared StopsLoader, and the line's own XML file under xml/schedule. The parsed
 * ScheduleData holds a forward and a backward timetable, and each is turned into three views:
 * routes per day, time slots per day, and ordered stops with arrival and departure offsets. Stop
 * names are filled in from the city's stop list by id. Parser and I/O failures are logged and make
 * loadSchedule return null, while unparsable numbers surface as NumberFormatException.
 */
package com.github.quavira.volan.data;

import android.content.Context;
import android.content.res.Resources;

import com.github.quavira.value.ValueHolder;
import com.github.quavira.volan.activities.main.fragments.preferences.StoragePaths;
import com.github.quavira.volan.model.City;
import com.github.quavira.volan.model.timetable.Day;
import com.github.quavira.volan.model.schedule.DayType;
import com.github.quavira.volan.model.schedule.RouteBuilder;
import com.github.quavira.volan.model.timetable.Schedule;
import com.github.quavira.volan.model.schedule.ScheduleBuilder;
import com.github.quavira.volan.model.timetable.Stop;
import com.github.quavira.volan.model.timetable.StopId;
import com.github.quavira.volan.model.schedule.StopTimeBuilder;
import com.github.quavira.volan.model.schedule.TimeSlotBuilder;
import com.github.quavira.volan.xml.ScheduleHandler;
import com.github.quavira.volan.xml.data.DayData;
import com.github.quavira.volan.xml.data.RouteData;
import com.github.quavira.volan.xml.data.ScheduleData;
import com.github.quavira.volan.xml.data.StopRefData;
import com.github.quavira.volan.xml.data.TimeData;
import com.github.quavira.volan.xml.data.TimetableData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ScheduleLoader {

    private static final com.c.logging.Logger log = com.c.logging.LoggerFactory.getLogger(ScheduleLoader.class);

    private final Context context;

    /**
     * Provides the stop names that convertStops looks up. Its stop map is static, so every loader
     * shares it.
     */
    private final StopsLoader stopLoader;

    public ScheduleLoader(Context context, StopsLoader stopLoader) {
        this.context = context;
        this.stopLoader = stopLoader;
    }

    /**
     * The first holder must hold a City and the second a String line name. The name is
     * lower-cased, so line "A1" reads the file a1.xml.
     */
    public Schedule loadSchedule(ValueHolder holder, ValueHolder lineNameHolder) {
        // Stays null if any of the caught exceptions occurs, so callers must handle a missing
        // schedule.
        Schedule schedule = null;
        File storageDirectory = StoragePaths.storageDirectory(context);
        City city = (City) holder.get();
        String lineName = ((String) lineNameHolder.get()).toLowerCase();

        // Stops are loaded before the schedule file is opened, so this happens even when the
        // schedule turns out to be missing.
        List stops = stopLoader.loadStops(holder);
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp 		= spf.newSAXParser();
            XMLReader xr 		= sp.getXMLReader();

            ScheduleHandler handler = new ScheduleHandler();
            xr.setContentHandler(handler);


            File directory 		= new File(storageDirectory, city.getDirectoryName());
            File xmlDirectory 	= new File(directory, "xml");
            File scheduleDirectory = new File(xmlDirectory, "schedule");
            // Joins the lower-cased name and ".xml", for example "a1" gives "a1.xml".
            File scheduleFile = new File(scheduleDirectory, String.format("%s%s", lineName, ".xml"));

            FileInputStream inputStream = new FileInputStream(scheduleFile);
            // ISO-8859-2 decoding is done by the reader, and closing it also closes the file
            // stream.
            try (InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "ISO-8859-2")) {
                xr.parse(new InputSource(inputStreamReader));
            }
            
            ScheduleData scheduleData = handler.getSchedule();

            ScheduleBuilder scheduleBuilder = new ScheduleBuilder();
            scheduleBuilder.setStart(scheduleData.getStart());
            scheduleBuilder.setEnd(scheduleData.getEnd());
            scheduleBuilder.setNumber(scheduleData.getNumber());
            scheduleBuilder.setName(scheduleData.getName());
            // Forward and backward are converted separately, and each TimetableData passes through
            // all three converters below.
            scheduleBuilder.setForwardRoutes(this.convertArrivals(scheduleData.getForward()));
            scheduleBuilder.setBackwardRoutes(this.convertArrivals(scheduleData.getBackward()));
            scheduleBuilder.setForwardTimes(this.convertDepartures(scheduleData.getForward()));
            scheduleBuilder.setBackwardTimes(this.convertDepartures(scheduleData.getBackward()));
            scheduleBuilder.setForwardStops(this.convertStops(stops, scheduleData.getForward()));
            scheduleBuilder.setBackwardStops(this.convertStops(stops, scheduleData.getBackward()));

            schedule = scheduleBuilder.build();
        } catch (ParserConfigurationException e) {
            log.error(e);
        } catch (SAXException e) {
            log.error(e);
        } catch (Resources.NotFoundException e) {
            log.error(e);
        } catch (IOException e) {
            log.error(e);
        }

        return schedule;
    }

    /**
     * The days come from a HashMap in no fixed order. The TreeMap sorts them by Day's natural
     * ordering, so later iteration runs in that order.
     */
    private TreeMap convertDepartures(TimetableData timetableData) {
        TreeMap departures = new TreeMap();
        HashMap<Day,DayData> schedules = timetableData.getDays();

        for (Day day : schedules.keySet()) {
            DayData dayData = schedules.get(day);
            ArrayList<TimeData> timeList = dayData.getTimes();

            List timeSpans = this.convertTimeSpans(timeList);
            departures.put(day, timeSpans);
        }

        return departures;
    }

    /**
     * Each of the four string fields is parsed with Integer.parseInt, so "07","05","08","10" gives
     * a slot from 7:05 to 8:10. A non-numeric field throws NumberFormatException, which
     * loadSchedule does not catch.
     */
    private List convertTimeSpans(ArrayList<TimeData> timeList) {
        List timeSpans = new ArrayList();

        for (TimeData time : timeList) {
            timeSpans.add(new TimeSlotBuilder().setStartHour(Integer.parseInt(time.getStartHour())).setStartMinute(Integer.parseInt(time.getStartMinute())).setEndHour(Integer.parseInt(time.getEndHour())).setEndMinute(Integer.parseInt(time.getEndMinute())).build());
        }


        return timeSpans;
    }

    /**
     * Keeps the file's stop-reference order. A stop id missing from the city's list gets an empty
     * name, and a missing arrival or departure becomes 0. Each lookup is a linear search, so the
     * cost grows with references times stops.
     */
    private List convertStops(List stops, TimetableData timetableData) {
        Stop stop;
        List times = new ArrayList<>();

        List<StopRefData> stopRefDataList = timetableData.getStopRefs();
        for (StopRefData ref : stopRefDataList) {
            stop = this.findStopById(stops, new StopId(ref.getStopId()));
            Stop stopTime = new StopTimeBuilder().setId(new StopId(ref.getStopId())).setName(stop == null ? "" : stop.getName()).setArrival(ref.getArrival() == null ? 0 : Integer.parseInt(ref.getArrival())).setDeparture(ref.getDeparture() == null ? 0 : Integer.parseInt(ref.getDeparture())).build();
            times.add(stopTime);
        }

        return times;
    }

    /**
     * Returns the first stop whose StopId equals the given one, or null when none matches.
     */
    private Stop findStopById(List<Stop> stops, StopId id) {
        for (Stop stop : stops) {
            if (stop.getId().equals(id)) {
                return stop;
            }
        }
        return null;
    }

    /**
     * Has the same shape as convertDepartures but carries routes instead of time slots, again
     * keyed in Day order.
     */
    private TreeMap convertArrivals(TimetableData timetableData) {
        TreeMap arrivals = new TreeMap();
        HashMap<Day,DayData> schedules = timetableData.getDays();

        for (Day day : schedules.keySet()) {
            DayData dayData = schedules.get(day);
            ArrayList<RouteData> routesList = dayData.getRoutes();
            List routes = this.convertRoutes(routesList);
            arrivals.put(day, routes);
        }


        return arrivals;
    }

    /**
     * Every route starts unhighlighted. The hour and minute are parsed as integers, with the same
     * NumberFormatException risk as the time slots.
     */
    private List convertRoutes(ArrayList<RouteData> routesList) {
        List routes = new ArrayList<>();

        for (RouteData routeData : routesList) {
            RouteBuilder route = new RouteBuilder();
            route.setHighlighted(false);
            route.setDayType(this.parseDayType(routeData.getDayType()));
            route.setFrom(new StopId(routeData.getFromStopId()));
            route.setTo(new StopId(routeData.getToStopId()));
            route.setHour(Integer.parseInt(routeData.getHour()));
            route.setMinute(Integer.parseInt(routeData.getMinute()));

            routes.add(route.build());
        }

        return routes;
    }

    private DayType parseDayType(String dayType) {
        DayType dayTypeEnum;

        try {
            // A null value means ORDINARY. Otherwise the name is upper-cased before the enum
            // lookup, so "ordinary" resolves to ORDINARY.
            dayTypeEnum = dayType != null ? DayType.valueOf(dayType.toUpperCase()) : DayType.ORDINARY;
        } catch(Exception e) {
            dayTypeEnum =  DayType.ORDINARY;
        }

        return dayTypeEnum;
    }
}
