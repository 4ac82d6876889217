/*
 * Loads the schedule for the Favorite passed to execute and builds a BusLine in the background,
 * then hands it to the activity on the UI thread. Exactly one Favorite must be given. The result
 * sets the line, creates the pager and refreshes the screen, in that order.
 */
package com.github.quavira.volan.activities.busline;

import android.os.AsyncTask;

import com.github.quavira.volan.model.BusLine;
import com.github.quavira.volan.model.BusLineBuilder;
import com.github.quavira.volan.model.Favorite;
import com.github.quavira.volan.model.timetable.Schedule;
import com.github.quavira.volan.model.timetable.Stop;

import java.util.List;

class LoadBuslineTask extends AsyncTask<Favorite, Void, BusLine> {

  final BuslineActivity activity;

  LoadBuslineTask(final BuslineActivity activity) {
    this.activity = activity;
  }

  @Override
  protected BusLine doInBackground(final Favorite... params) {
    return buildResult(params);
  }

  @Override
  protected void onPostExecute(final BusLine busLine) {
    applyResult(busLine);
  }

  /**
   * Runs in the background and touches no views. Stops and the first and last stop come from
   * the favorite's direction.
   */
  protected BusLine buildResult(final Favorite... params) {
    // Rejects any call that does not pass exactly one Favorite; onCreate passes the one read from
    // the intent.
    final Favorite favorite = selectFavorite(params);
    final BusLineBuilder builder = new BusLineBuilder();
    final Schedule schedule = activity.scheduleService.getSchedule(favorite);
    final List<Stop> stops = schedule.getStops(favorite.getDirection());
    builder.setLineNumber(favorite.getLineName());
    builder.setCity(favorite.getCity());
    builder.setDirection(favorite.getDirection());
    builder.setLineName(favorite.getLineName());
    builder.setSchedule(schedule);
    builder.setStops(stops);
    // start from the favorite's stop if it has one, otherwise from the first stop
    if (favorite.hasStop()) {
      builder.setCurrentStop(schedule.getStop(favorite.getStopFrom()));
    } else {
      builder.setCurrentStop(schedule.getFirstStop(favorite.getDirection()));
    }
    // The last stop always comes from the schedule for the direction, whatever the current stop
    // is.
    builder.setLastStop(schedule.getLastStop(favorite.getDirection()));
    return builder.build();
  }

  private Favorite selectFavorite(final Favorite[] params) {
    // Only the array length is checked, so a single null element passes through to the caller.
    if (params.length != 1) {
      throw new IllegalArgumentException("'favorite' cant be null");
    }
    return params[0];
  }

  /**
   * setBusLine must come first because setupPager and refreshInterface both read lineState, and
   * setupPager must come before refreshInterface because that uses pager and pagerAdapter.
   */
  protected void applyResult(final BusLine busLine) {
    activity.setBusLine(busLine);
    activity.setupPager();
    activity.refreshInterface();
  }
}
