/*
 * One listener per stop row: a tap makes that stop current in lineState, highlights the row,
 * closes the stop list and refreshes the screen.
 */
package com.github.quavira.volan.activities.busline;

import android.view.View;
import android.widget.TextView;

import com.github.quavira.volan.R;
import com.github.quavira.volan.model.timetable.Stop;

class StopClickListener implements View.OnClickListener {
  final Stop stop;
  final BuslineActivity activity;

  StopClickListener(final BuslineActivity activity, final Stop stop) {
    this.activity = activity;
    this.stop = stop;
  }

  @Override
  public void onClick(final View view) {
    activity.lineState.setCurrentStop(stop);

    // The highlight lasts only until the list is next opened, because populateStops rebuilds every
    // row.
    view.setBackgroundColor(activity.settings.getTitleColor());
    ((TextView) view.findViewById(R.id.stop_name)).setTextColor(activity.settings.getTextColor());
    //refresh interface
    activity.toggleStops();
    // Redraws the pages so their departures follow the new current stop.
    activity.refreshInterface();
  }
}
