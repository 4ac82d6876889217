/*
 * Sets the activity's day label whenever a page is selected, reading the days string array at the
 * pager's current index; refresh can also be called directly to sync the label without a page
 * change.
 */
package com.github.quavira.volan.activities.busline.pager;

import android.support.v4.view.ViewPager;

import com.github.quavira.volan.R;
import com.github.quavira.volan.activities.busline.BuslineActivity;

/**
 * Keeps the day label in step with the page shown.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    private final BuslineActivity activity;

    public PageChangeListener(BuslineActivity activity) {
        this.activity = activity;
    }

    public void refresh() {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // The days array is indexed like Day.values() in the adapter, so both must list days in
        // the same order; a shorter array throws ArrayIndexOutOfBoundsException.
        activity.setDayType(activity.getResources().getStringArray(R.array.days)[pager.getCurrentItem()]);
    }

    @Override
    public void onPageSelected(int position) {
        refresh();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
