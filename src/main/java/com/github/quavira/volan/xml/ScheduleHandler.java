/*
 * SAX handler that fills a ScheduleData as elements open, keeping the current direction and day in
 * fields. End tags are not handled, so each stays current until the next direction or day element.
 * A stop or day that comes before forward or backward, or a time or route that comes before day,
 * finds a null field and throws NullPointerException.
 */
package com.github.quavira.volan.xml;

import com.github.quavira.volan.model.timetable.Day;
import com.github.quavira.volan.xml.data.DayData;
import com.github.quavira.volan.xml.data.RouteData;
import com.github.quavira.volan.xml.data.ScheduleData;
import com.github.quavira.volan.xml.data.StopRefData;
import com.github.quavira.volan.xml.data.TimeData;
import com.github.quavira.volan.xml.data.TimetableData;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads one line's schedule file (ISO-8859-2):
 * <pre>
 * &lt;schedule number="7A" name="..." start="2025-01-01" end="2025-12-31"&gt;
 *   &lt;forward&gt;                                      (then &lt;backward&gt;, same shape)
 *     &lt;stop id="8" arrival="0" departure="0"/&gt;     (in order; offsets in minutes, optional)
 *     &lt;day name="WORKDAY"&gt;                          (a Day name)
 *       &lt;time startHour="5" startMinute="0" endHour="22" endMinute="0"/&gt;
 *       &lt;route type="ORDINARY" from="8" to="4" hour="5" minute="40"/&gt;
 *     &lt;/day&gt;
 *   &lt;/forward&gt;
 * &lt;/schedule&gt;
 * </pre>
 */
public class ScheduleHandler extends DefaultHandler {
    /**
     * Set by the schedule element; getSchedule returns null for a file without one.
     */
    private ScheduleData schedule;
    private TimetableData direction;
    private DayData day;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("schedule".equals(qName)) {
            schedule = new ScheduleData(attributes.getValue("start"), attributes.getValue("end"), attributes.getValue("number"), attributes.getValue("name"));
        } else if ("forward".equals(qName)) {
            direction = schedule.getForward();
        } else if ("backward".equals(qName)) {
            direction = schedule.getBackward();
        } else if ("stop".equals(qName)) {
            // Values are kept as raw attribute strings, null where an attribute such as the
            // optional arrival is missing.
            direction.getStopRefs().add(new StopRefData(attributes.getValue("id"), attributes.getValue("arrival"), attributes.getValue("departure")));
        } else if ("day".equals(qName)) {
            day = new DayData();
            // Day.valueOf throws IllegalArgumentException for any name other than WORKDAY,
            // SATURDAY or SUNDAY, and NullPointerException when the name is missing.
            direction.getDays().put(Day.valueOf(attributes.getValue("name")), day);
        } else if ("time".equals(qName)) {
            day.getTimes().add(new TimeData(attributes.getValue("startHour"), attributes.getValue("startMinute"), attributes.getValue("endHour"), attributes.getValue("endMinute")));
        } else if ("route".equals(qName)) {
            day.getRoutes().add(new RouteData(attributes.getValue("type"), attributes.getValue("from"), attributes.getValue("to"), attributes.getValue("hour"), attributes.getValue("minute")));
        }
    }

    public ScheduleData getSchedule() {
        return schedule;
    }
}
