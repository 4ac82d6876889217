/*
 * Moves the pager one page forward when the day-type label is tapped, wrapping back to the first
 * page.
 */
package com.github.quavira.volan.activities.busline;

import android.view.View;

class NextPageListener implements View.OnClickListener {
    final BuslineActivity activity;

    NextPageListener(final BuslineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // For example, with three pages and page 2 shown, the target is 3, which is not below the
        // count of 3, so the pager returns to page 0.
        int currentItem = activity.pager.getCurrentItem() + 1;
        // wrap around to the first page after the last one
        if (currentItem >= activity.pager.getAdapter().getCount()) {
            activity.pager.setCurrentItem(0);
        } else {
            activity.pager.setCurrentItem(currentItem);
        }
    }
}
