/*
 * Robolectric tests of the line screen using the Szeged sample data, which setUp installs and
 * makes current before each test. Helpers start from the main screen: tap picks a menu entry,
 * clicks a list row and takes the intent the main activity started; open builds BuslineActivity
 * from that intent and waits for its asynchronous lineState. Tests check titles, stops and pager
 * rows as day, stop and direction are tapped, then the favourite heart's icon against
 * FavoriteService. The tests read lineState, pager, favoriteItem and favoriteService directly, so
 * these fields must stay reachable from this package.
 */
package com.github.quavira.volan.activities.busline;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.github.quavira.volan.AppState;
import com.github.quavira.volan.R;
import com.github.quavira.volan.activities.main.MainActivity;
import com.github.quavira.volan.common.Direction;
import com.github.quavira.volan.model.City;
import com.github.quavira.volan.model.Favorite;
import com.github.quavira.volan.model.FavoriteBuilder;
import com.github.quavira.volan.model.timetable.StopId;
import com.github.quavira.volan.services.FavoriteService;
import com.github.quavira.volan.settings.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuslineActivityTest {
    /**
     * This is Robolectric's Application for the current test; each test gets a new one.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // reset runs first so that no singleton from an earlier test still holds that test's
        // Application when install and the preferences are used.
        AppState.reset();
        AppState.install(context, City.SZEGED);
        // With a downloaded city set as current, the main screen shows its list, which the helpers
        // need to tap rows.
        AppPreferences.getInstance(context).setCurrentCity(City.SZEGED);
    }

    /** Taps a row of the main screen's list; returns the intent that it starts. */
    private static Intent tap(MainActivity main, int menu, int position) {
        // The menu id chooses what the main list shows: lines or favourites.
        shadowOf(main).clickMenuItem(menu);
        ListView list = (ListView) main.findViewById(R.id.list);
        // The click passes a null view and id 0, so the main list's item listener must rely only
        // on the position.
        list.performItemClick(null, position, 0);
        // getNextStartedActivity consumes the recorded intent; if the tap started nothing, it
        // returns null and building the line screen gets no intent.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps a row of the main screen's list and opens the activity that it starts. */
    private static BuslineActivity open(MainActivity main, int menu, int position) throws Exception {
        // setup runs create, start, postCreate, resume and visible in one step.
        BuslineActivity activity = Robolectric.buildActivity(BuslineActivity.class, tap(main, menu, position)).setup().get();
        // lineState is filled by background loading, so the main looper is run until it appears.
        AppState.await(() -> activity.lineState != null);
        return activity;
    }

    /**
     * Opens it as a fast load does: the line, and any favourite state read that it starts, finish
     * before the window shows and the menu is prepared.
     */
    private static BuslineActivity openMenuLast(MainActivity main, int menu, int position) throws Exception {
        // The lifecycle stops short of visible(), so the window is not yet attached and the
        // options menu has not been prepared.
        ActivityController<BuslineActivity> controller = Robolectric.buildActivity(BuslineActivity.class,
                tap(main, menu, position)).create().start().postCreate(null).resume();
        AppState.await(() -> controller.get().lineState != null);
        // A no-op task queued on AsyncTask's serial executor runs only after every task queued
        // before it. Its completion therefore shows that any favourite state read the activity
        // queued has finished; get throws TimeoutException after 10 seconds.
        FutureTask<Void> stateRead = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(stateRead);
        stateRead.get(10, TimeUnit.SECONDS);
        // Running the main looper delivers the results those tasks posted back, before the menu
        // exists.
        shadowOf(getMainLooper()).idle();
        // visible() attaches the window, and preparing the options menu happens last, after the
        // state is already known.
        return controller.visible().get();
    }

    /** Waits until the line screen's heart shows the given icon. */
    private static void awaitHeart(BuslineActivity activity, int icon) throws Exception {
        // favoriteItem stays null until the menu is created. The check compares the resource id
        // the icon drawable was created from, not the drawable object.
        AppState.await(() -> activity.favoriteItem != null
                && shadowOf(activity.favoriteItem.getIcon()).getCreatedFromResId() == icon);
    }

    private static String text(BuslineActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The rows of the pager's page for the current day. */
    private static List<String> page(BuslineActivity activity) {
        ViewPager pager = activity.pager;
        // instantiateItem asks the adapter for the page view at the current index. Each row's text
        // then has every run of spaces, tabs or line breaks turned into one space, whatever layout
        // the item's toString uses.
        ListView page = (ListView) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < page.getAdapter().getCount(); i++) {
            rows.add(page.getAdapter().getItem(i).toString().replaceAll("\\s+", " "));
        }
        return rows;
    }

    @Test
    public void lineOpensOnItsFirstStopAndFollowsDayStopAndDirectionTaps() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BuslineActivity activity = open(main, R.id.action_lines, 0);
        assertEquals("10 Tarján - Klinikák", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Tarján, Víztorony tér", text(activity, R.id.line_from));
        assertEquals("Klinikák", text(activity, R.id.line_to));
        assertEquals("Workdays", text(activity, R.id.day_type));
        assertEquals(List.of("05 30", "07 00", "12 15", "22 00"), page(activity));

        // Tapping the day label moves to the next day type. The looper runs so that the page
        // refresh posted by the tap is applied before the rows are read.
        activity.findViewById(R.id.day_type).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Saturday", text(activity, R.id.day_type));
        assertEquals(List.of("07 00", "13 30", "20 00"), page(activity));

        // Tapping the from stop shows a list with one child for each of the line's 6 stops.
        activity.findViewById(R.id.line_from).performClick();
        LinearLayout stops = (LinearLayout) activity.findViewById(R.id.stop_containder);
        assertEquals(View.VISIBLE, stops.getVisibility());
        assertEquals(6, stops.getChildCount());
        // Picking child 2 sets that stop as the from stop and hides the list. Each Saturday time
        // shifts by 7 minutes: 07 00 becomes 07 07, 13 30 becomes 13 37, 20 00 becomes 20 07.
        stops.getChildAt(2).performClick();
        assertEquals(View.GONE, stops.getVisibility());
        assertEquals("Szilléri sugárút", text(activity, R.id.line_from));
        assertEquals(List.of("07 07", "13 37", "20 07"), page(activity));

        // Tapping the to stop reverses the direction to BACK: the chosen stop stays as from, the
        // line's first stop becomes the destination, and the rows switch to the return times from
        // that stop.
        activity.findViewById(R.id.line_to).performClick();
        assertEquals(Direction.BACK, activity.getDirection());
        assertEquals("Szilléri sugárút", text(activity, R.id.line_from));
        assertEquals("Tarján, Víztorony tér", text(activity, R.id.line_to));
        assertEquals(List.of("07 41", "14 11", "20 41"), page(activity));
    }

    @Test
    public void favouriteIsKeptListedReopenedAndRemoved() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BuslineActivity activity = open(main, R.id.action_lines, 0);
        activity.findViewById(R.id.line_from).performClick();
        ((LinearLayout) activity.findViewById(R.id.stop_containder)).getChildAt(2).performClick();
        activity.findViewById(R.id.line_to).performClick();
        // The test makes its own menu item and passes it in, so the icon it then checks is the one
        // the activity set on this item.
        RoboMenuItem item = new RoboMenuItem(R.id.action_favorite);
        activity.onOptionsItemSelected(item);
        // Saving happens in the background: first wait until the service stores the state, then
        // until the icon changes.
        AppState.await(() -> activity.favoriteService.hasFavorite(activity.lineState.toFavorite()));
        AppState.await(() -> shadowOf(item.getIcon()).getCreatedFromResId() == R.drawable.ic_favorite_white_24dp);

        // Row 0 of the favourites list must restore the saved direction and both stops, not the
        // line's defaults.
        BuslineActivity reopened = open(main, R.id.action_favorites, 0);
        assertEquals(Direction.BACK, reopened.getDirection());
        assertEquals("Szilléri sugárút", text(reopened, R.id.line_from));
        assertEquals("Tarján, Víztorony tér", text(reopened, R.id.line_to));

        // Selecting the same item again on the reopened screen removes the favourite.
        reopened.onOptionsItemSelected(item);
        AppState.await(() -> !reopened.favoriteService.hasFavorite(reopened.lineState.toFavorite()));
        ListView list = (ListView) main.findViewById(R.id.list);
        // The main list is still showing favourites, so it must refresh and become empty after the
        // removal.
        AppState.await(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void favouriteWithoutALineNameIsFoundAndRemoved() {
        FavoriteService favorites = new FavoriteService(context);
        // No line name is set, so lookup and removal must work on a favourite that has only city,
        // direction and stops.
        Favorite favorite = new FavoriteBuilder().setCity(City.SZEGED).setDirection(Direction.TO)
                .setStopFrom(new StopId("1")).setStopTo(new StopId("6")).build();
        favorites.addFavorite(favorite);
        assertTrue(favorites.hasFavorite(favorite));
        favorites.removeFavorite(favorite);
        assertTrue(favorites.getFavorites().isEmpty());
    }

    @Test
    public void heartShowsTheStoredStateOnEveryOpeningOnceStopsAreCached() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first opening loads the line's stops, so every opening after it runs with them
        // already cached.
        awaitHeart(open(main, R.id.action_lines, 0), R.drawable.ic_favorite_border_white_24dp);
        // openMenuLast lets the stored-state read finish before the menu exists, so the heart must
        // still show that state once the menu is prepared.
        BuslineActivity again = openMenuLast(main, R.id.action_lines, 0);
        awaitHeart(again, R.drawable.ic_favorite_border_white_24dp);
        // Selecting the heart's own item adds the favourite, so its icon must switch.
        again.onOptionsItemSelected(again.favoriteItem);
        awaitHeart(again, R.drawable.ic_favorite_white_24dp);

        // The same line and state must show as a favourite both from the favourites list and from
        // the lines list.
        awaitHeart(openMenuLast(main, R.id.action_favorites, 0), R.drawable.ic_favorite_white_24dp);
        awaitHeart(open(main, R.id.action_lines, 0), R.drawable.ic_favorite_white_24dp);
        // Row 1 is a different line with nothing stored, so it must show the border icon even
        // though the stops are cached.
        awaitHeart(openMenuLast(main, R.id.action_lines, 1), R.drawable.ic_favorite_border_white_24dp);
    }
}
