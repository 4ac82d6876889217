/*
 * Shows the timetable of one bus line and lets the user change the current stop, flip the
 * direction, page through day types and mark the line as a favorite. onCreate wires up the views
 * and the action bar, reads a Favorite from the intent and starts LoadBuslineTask. When that task
 * finishes it stores the BusLine in lineState, creates the pager and calls refreshInterface. The
 * package-private fields are shared state: the click listeners change lineState and then call
 * populateStops, toggleStops or refreshInterface, and the favorite tasks read lineState and set
 * the heart icon.
 */
package com.github.quavira.volan.activities.busline;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.quavira.volan.R;
import com.github.quavira.volan.activities.busline.pager.BuslinePagerAdapter;
import com.github.quavira.volan.activities.busline.pager.PageChangeListener;
import com.github.quavira.volan.model.BusLine;
import com.github.quavira.volan.model.Favorite;
import com.github.quavira.volan.model.StopRequest;
import com.github.quavira.volan.model.timetable.Day;
import com.github.quavira.volan.model.timetable.Schedule;
import com.github.quavira.volan.model.timetable.Stop;
import com.github.quavira.volan.parcels.FavoriteIntents;
import com.github.quavira.volan.services.FavoriteService;
import com.github.quavira.volan.services.ScheduleService;
import com.github.quavira.volan.settings.AppPreferences;
import com.github.quavira.volan.common.Direction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BuslineActivity extends ActionBarActivity {

  private static final com.c.logging.Logger logger = com.c.logging.LoggerFactory.getLogger(BuslineActivity.class);
  ScheduleService scheduleService;
  FavoriteService favoriteService;
  AppPreferences settings;
  /**
   * Null until LoadBuslineTask.applyResult calls setBusLine; the listeners and tasks in this
   * package read and change it directly.
   */
  BusLine lineState;
  /**
   * Set in onPrepareOptionsMenu; FavoriteStateTask changes its icon.
   */
  MenuItem favoriteItem;
  /**
   * Null until setupPager runs after the line has loaded.
   */
  ViewPager pager;
  private BuslinePagerAdapter pagerAdapter;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_detailed);

    //extract arguments and setup title
    settings = AppPreferences.getInstance(this);
    favoriteService = new FavoriteService(this);
    scheduleService = new ScheduleService(this);
    final TextView from = (TextView) findViewById(R.id.line_from);
    // Stays disabled until setFromText enables it after the load, so a tap cannot reach
    // StopToggleListener before lineState exists; the same holds for the "to" label below.
    from.setEnabled(false);
    from.setOnClickListener(new StopToggleListener(this));
    final TextView to = (TextView) findViewById(R.id.line_to);
    to.setEnabled(false);
    to.setOnClickListener(new SwapDirectionListener(this));
    TextView dayType = (TextView) findViewById(R.id.day_type);
    dayType.setOnClickListener(new NextPageListener(this));

    final ActionBar ab = getSupportActionBar();
    ab.setDisplayHomeAsUpEnabled(true);
    ab.setBackgroundDrawable(new ColorDrawable(settings.getTitleColor()));
    if (settings.isTextBlack()) {
      ab.setIcon(getResources().getDrawable(R.drawable.ic_directions_bus_black));
    } else {
      ab.setIcon(getResources().getDrawable(R.drawable.ic_directions_bus_white_24dp));
    }
    ab.setTitle("");
    final Favorite favorite = FavoriteIntents.fromIntent(getIntent());
    // The task builds the BusLine off the UI thread and then calls setBusLine, setupPager and
    // refreshInterface in that order.
    new LoadBuslineTask(this).execute(favorite);
  }

  /**
   * Must run before refreshInterface, which calls notifyDataSetChanged on pagerAdapter and
   * attaches a listener to pager.
   */
  final void setupPager() {
    pager = (ViewPager) findViewById(R.id.pager);
    pagerAdapter = new BuslinePagerAdapter(this);
    pager.setAdapter(pagerAdapter);
  }

  /**
   * Rebuilds one row per route stop, showing each stop's time relative to the current stop. For
   * example, with the current stop at 600 and a later stop at 615 the row shows 15, and an earlier
   * stop at 590 shows -10.
   */
  final void populateStops() {
    final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.stop_containder);
    // Called again on every toggle and direction swap, so old rows are cleared first to avoid
    // duplicates.
    linearLayout.removeAllViews();
    final List<Stop> stops = lineState.getRouteStops();
    final int startTime = lineState.getCurrentStop().getTime();
    boolean afterCurrent = false;
    for (int i = 0; i < stops.size(); i++) {
      final Stop stop = stops.get(i);
      final int time = stop.getTime() - startTime;
      LinearLayout child = (LinearLayout) getLayoutInflater().inflate(R.layout.schedule_stops_row, linearLayout, false);
      ((TextView) child.findViewById(R.id.stop_name)).setText(stop.getName());
      final ImageView imageView = (ImageView) child.findViewById(R.id.circle);
      // The flag is threaded through the loop, so once the current stop is reached every later row
      // is drawn filled.
      afterCurrent = styleStopIcon(stops, afterCurrent, i, stop, imageView);
      ((TextView) child.findViewById(R.id.stop_time)).setText(String.valueOf(time));
      child.setOnClickListener(new StopClickListener(this, stop));
      linearLayout.addView(child);
    }
  }

  /**
   * Rows are rebuilt each time the list opens, so a stop or direction change made while it was
   * hidden shows up.
   */
  final void toggleStops() {
    LinearLayout stopContainer = (LinearLayout) findViewById(R.id.stop_containder);
    LinearLayout stopContainerFooter = (LinearLayout) findViewById(R.id.stop_containder_footer);
    if (stopContainer.getVisibility() != View.GONE) {
      stopContainer.setVisibility(View.GONE);
      stopContainerFooter.setVisibility(View.GONE);
    } else {
      populateStops();

      stopContainer.setVisibility(View.VISIBLE);
      stopContainerFooter.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Runs after the load, after a stop click and after a direction swap, and redraws everything
   * that depends on lineState.
   */
  public void refreshInterface() {
    logger.debug("Refresh interface");
    final Schedule schedule = lineState.getSchedule();
    // The title is coloured through HTML in the text colour that reads on the title-coloured bar.
    getSupportActionBar().setTitle(Html.fromHtml(String.format("<font color='" + settings.getTextColorHex() + "'>%s %s</font>", schedule.getLineNumber(), schedule.getLineName())));
    pagerAdapter.notifyDataSetChanged();
    this.setFromText(lineState.getFrom());
    this.setToText(lineState.getTo());
    // setOnPageChangeListener replaces the previous listener, and refresh applies the current page
    // at once instead of waiting for a swipe.
    final PageChangeListener listener = new PageChangeListener(this);
    pager.setOnPageChangeListener(listener);
    listener.refresh();
    // Before the menu is prepared there is no heart to set; onPrepareOptionsMenu loads it then.
    if (favoriteItem != null) {
      loadFavoriteState();
    }
  }

  private void loadFavoriteState() {
    final FavoriteStateTask task = new FavoriteStateTask(this);
    task.execute();
  }

  /**
   * Picks the circle icon for one row and returns the updated "after current" flag. The |= lets
   * the flag only go from false to true. With five stops and the current stop at index 2: index 0
   * gets the hollow top icon, index 1 the hollow circle, indexes 2 and 3 the filled circle, and
   * index 4 the filled bottom icon.
   */
  private boolean styleStopIcon(final List<Stop> stops, boolean afterCurrentStop, final int i, final Stop stop, final ImageView imageView) {
    final Drawable circleBlack = getResources().getDrawable(R.drawable.ic_circle_black);
    final Drawable circleBottomBlack = getResources().getDrawable(R.drawable.ic_circle_bottom_black);
    final Drawable circleBottomFilledBlack = getResources().getDrawable(R.drawable.ic_circle_bottom_filled_black);
    final Drawable circleFilledBlack = getResources().getDrawable(R.drawable.ic_circle_filled_black);
    final Drawable circleTopBlack = getResources().getDrawable(R.drawable.ic_circle_top_black);
    final Drawable circleTopFilledBlack = getResources().getDrawable(R.drawable.ic_circle_top_filled_black);

    // the current stop and every stop after it get a filled circle; first and last stops use the end icons
    afterCurrentStop |= lineState.getCurrentStop().getId().equals(stop.getId());
    logger.debug("afterCurrentStop " + afterCurrentStop);
    if (i == 0) {
      if (afterCurrentStop) {
        imageView.setImageDrawable(circleTopFilledBlack);
      } else {
        imageView.setImageDrawable(circleTopBlack);
      }
    } else if (i == (stops.size() - 1)) {
      if (afterCurrentStop) {
        imageView.setImageDrawable(circleBottomFilledBlack);
      } else {
        imageView.setImageDrawable(circleBottomBlack);
      }
    } else {
      if (afterCurrentStop) {
        imageView.setImageDrawable(circleFilledBlack);
      } else {
        imageView.setImageDrawable(circleBlack);
      }
    }
    // On a light title colour the icon is drawn black at 75% opacity; otherwise it is tinted with
    // the title colour at full opacity.
    if (settings.isTitleLight()) {
      imageView.setColorFilter(Color.BLACK);
      imageView.setAlpha(0.75f);
    } else {
      imageView.setColorFilter(settings.getTitleColor());
      imageView.setAlpha(1f);
    }
    return afterCurrentStop;
  }

  private void configureActionBar() {
    final ActionBar ab = getSupportActionBar();
    ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    ab.setDisplayShowHomeEnabled(true);
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    logger.debug("");

    getMenuInflater().inflate(R.menu.detailed, menu);
    configureActionBar();
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    logger.debug("");
    // Assumes the favorite action is the first item in the menu. The border icon set here is
    // replaced by FavoriteStateTask with the stored state: started here once the line is loaded,
    // otherwise by refreshInterface when the load finishes.
    favoriteItem = menu.getItem(0);

    if (settings.isTextBlack()) {
      favoriteItem.setIcon(R.drawable.ic_favorite_border_black_24dp);
    } else {
      favoriteItem.setIcon(R.drawable.ic_favorite_border_white_24dp);
    }
    if (lineState != null) {
      loadFavoriteState();
    }
    return super.onPrepareOptionsMenu(menu);
  }

  /**
   * Only the favorite action is handled here, and it runs in the background; any other item, such
   * as home/up, goes to the superclass.
   */
  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    boolean retvalue = false;
    if (item.getItemId() == R.id.action_favorite) {
      final ToggleFavoriteTask toggleFavoriteTask = new ToggleFavoriteTask(this, item);
      toggleFavoriteTask.execute();
      retvalue = true;
    } else {
      retvalue = super.onOptionsItemSelected(item);
    }
    return retvalue;
  }

  /**
   * Enabling the label makes the click listener set in onCreate live.
   */
  private void setFromText(final String text) {
    TextView lineFrom = (TextView) findViewById(R.id.line_from);
    lineFrom.setText(text);
    lineFrom.setEnabled(true);
  }

  private void setToText(final String text) {
    TextView lineTo = (TextView) findViewById(R.id.line_to);
    lineTo.setText(text);
    lineTo.setEnabled(true);
  }

  public void setDayType(final String dayType) {
    ((TextView) findViewById(R.id.day_type)).setText(dayType);
  }


  public Direction getDirection() {
    return lineState.getDirection();
  }

  /**
   * Returns a copy, so callers can change the list without touching lineState.
   */
  public List<Stop> getStops() {
    return new ArrayList<>(lineState.getStops());
  }

  public void setBusLine(final BusLine busLine) {
    this.lineState = busLine;
  }

  /**
   * Groups the departures of the current stop, in the current direction, for the given day through
   * ScheduleService.
   */
  public Map getStopTimes(final Day day) {
    return scheduleService.groupDepartures(new StopRequest(lineState.getSchedule(), lineState.getDirection(), lineState.getCurrentStop()), day);
  }

}
