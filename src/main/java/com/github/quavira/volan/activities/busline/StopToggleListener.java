/*
 * Shows or hides the stop list when the "from" label is tapped.
 */
package com.github.quavira.volan.activities.busline;

import android.view.View;

class StopToggleListener implements View.OnClickListener {
  final BuslineActivity activity;

  StopToggleListener(final BuslineActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final View view) {
    activity.toggleStops();
  }
}
