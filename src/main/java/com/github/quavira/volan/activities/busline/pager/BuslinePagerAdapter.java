/*
 * Feeds the ViewPager one list page per Day value, in Day's declaration order. instantiateItem
 * inflates a fresh ListView, fills it from the activity's stop times for that day and adds it to
 * the container; the page view itself is the key object, so isViewFromObject compares by identity
 * and destroyItem removes it. Returning POSITION_NONE makes notifyDataSetChanged drop and rebuild
 * every page.
 */
package com.github.quavira.volan.activities.busline.pager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.github.quavira.volan.R;
import com.github.quavira.volan.activities.busline.BuslineActivity;
import com.github.quavira.volan.model.timetable.Day;
import com.github.quavira.volan.model.timetable.Departure;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One page per Day, listing the current stop's departures as a row per hour with its minutes.
 */
public class BuslinePagerAdapter extends PagerAdapter {
    private final BuslineActivity activity;

    public BuslinePagerAdapter(BuslineActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return Day.values().length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ListView page = (ListView) activity.getLayoutInflater().inflate(R.layout.schedule_page, container, false);
        // The position indexes Day.values(), the same array getCount measures.
        Map<Integer, Set<Departure>> departures = activity.getStopTimes(Day.values()[position]);
        List<String> rows = new ArrayList<>();
        for (Map.Entry<Integer, Set<Departure>> hour : departures.entrySet()) {
            // Row text example: hour 7 with departures at minutes 5 and 35 gives "07   05 35", the
            // hour and two spaces, then a space and two digits per minute.
            StringBuilder row = new StringBuilder(String.format("%02d  ", hour.getKey()));
            for (Departure departure : hour.getValue()) {
                row.append(String.format(" %02d", departure.getMinute()));
            }
            rows.add(row.toString());
        }
        page.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        // The page must be added to the container here, as the PagerAdapter contract expects
        // instantiateItem to do.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages are rebuilt on every change of stop or direction.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
