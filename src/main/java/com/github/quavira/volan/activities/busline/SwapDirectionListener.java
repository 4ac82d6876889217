/*
 * Reverses the direction in lineState, rebuilds the stop rows for the new route, and refreshes the
 * title, labels and pages.
 */
package com.github.quavira.volan.activities.busline;

import android.view.View;

class SwapDirectionListener implements View.OnClickListener {
    final BuslineActivity activity;

    SwapDirectionListener(final BuslineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.lineState.swapDirection();
        activity.populateStops();
        activity.refreshInterface();
    }
}
