/*
 * Robolectric tests of the main screen's settings and city lists. They cover first start with
 * nothing downloaded, storage and update-method choices kept across restarts, and download, check
 * and update of a city served by a local DatabaseServer. They also cover a failed download,
 * switching between installed cities, and removing a city. Background work is driven by hand:
 * AppState.runStartedService runs each service the app starts and AppState.await runs the main
 * looper. A broadcast receiver counts storage-change broadcasts so the tests know when each
 * service run has finished.
 */
package com.github.quavira.volan.activities.main;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.Preference;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.widget.ListView;

import com.github.quavira.volan.AppState;
import com.github.quavira.volan.R;
import com.github.quavira.volan.activities.main.fragments.preferences.CityPreference;
import com.github.quavira.volan.common.Direction;
import com.github.quavira.volan.model.City;
import com.github.quavira.volan.model.FavoriteBuilder;
import com.github.quavira.volan.model.StorageType;
import com.github.quavira.volan.model.timetable.StopId;
import com.github.quavira.volan.services.FavoriteService;
import com.github.quavira.volan.services.update.DatabaseUpdateManager;
import com.github.quavira.volan.settings.AppPreferences;
import com.github.quavira.volan.storage.DatabaseFiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import server.DatabaseServer;

import static android.os.Looper.getMainLooper;
import static com.github.quavira.volan.AppState.click;
import static com.github.quavira.volan.AppState.settingsRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A fixed epoch-millisecond modification time given to every served file, so the shown date
     * and the update check have known inputs.
     */
    private static final long T0 = 1710504000000L;

    /**
     * Each test gets a fresh folder, which is deleted after the test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private DatabaseServer server;
    /**
     * Counts storage-change broadcasts received since serve registered the receiver.
     */
    private int storageChanges;

    @Before
    public void setUp() throws Exception {
        // Only singletons are reset here; no city is installed unless a test installs one, so each
        // test starts with nothing downloaded.
        AppState.reset();
    }

    @After
    public void tearDown() {
        // server is null when a test never called serve or stopped the server itself.
        if (server != null) {
            server.stop();
        }
    }

    private MainActivity start(Intent intent) {
        // Running the main looper after setup lets posted work, such as list loading, finish
        // before assertions.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i).toString());
        }
        return rows;
    }

    /**
     * shadowOf fails on a null icon, which is why the update wait checks getIcon() for null before
     * calling this.
     */
    private static int icon(Preference row) {
        return shadowOf(row.getIcon()).getCreatedFromResId();
    }

    @Test
    public void firstStartShowsSettingsWithOneDownloadRowPerCity() {
        MainActivity activity = start(new Intent());
        assertTrue(activity.findViewById(R.id.settings).isShown());
        // Every City must have a settings row keyed by its key, with only a Download entry while
        // nothing is installed.
        for (City city : City.values()) {
            CityPreference row = (CityPreference) settingsRow(activity, city.getKey());
            assertEquals(city.getTitle(), row.getTitle());
            assertEquals("Not downloaded", row.getSummary());
            assertEquals(R.drawable.ic_get_app_black, icon(row));
            AlertDialog dialog = click(row);
            assertEquals(1, dialog.getListView().getAdapter().getCount());
            assertEquals("Download", dialog.getListView().getAdapter().getItem(0));
            // Each dialog is dismissed before the next row opens its own.
            dialog.dismiss();
        }
    }

    @Test
    public void storageAndUpdateMethodChoicesShowAndStayAfterRestart() {
        MainActivity activity = start(new Intent());
        // The item is chosen by enum ordinal, so the dialog's entries must follow StorageType's
        // order.
        shadowOf(click(settingsRow(activity, "storageButton"))).clickOnItem(StorageType.EXTERNAL.ordinal());
        // Entry 3 must be the one whose summary reads "Mobile and Wi-Fi", as asserted below.
        shadowOf(click(settingsRow(activity, "updateMethodButton"))).clickOnItem(3);
        shadowOf(getMainLooper()).idle();
        assertEquals("External storage (SD card)", settingsRow(activity, "storageButton").getSummary());
        assertEquals("Mobile and Wi-Fi", settingsRow(activity, "updateMethodButton").getSummary());

        // A second start must read both choices back from stored preferences.
        MainActivity again = start(new Intent());
        assertEquals("External storage (SD card)", settingsRow(again, "storageButton").getSummary());
        assertEquals("Mobile and Wi-Fi", settingsRow(again, "updateMethodButton").getSummary());
    }

    /** Serves a copy of the sample data of stubs/data, every file dated T0. */
    private File serve() throws Exception {
        File data = temp.newFolder("data");
        // Only the Szeged data is served.
        AppState.copy(new File("stubs/data/szeged"), new File(data, "szeged"));
        try (Stream<Path> files = Files.walk(data.toPath())) {
            // Every walked path, the data folder and subfolders included, gets T0, so the newest
            // served date is T0 until a file is changed.
            files.forEach(file -> file.toFile().setLastModified(T0));
        }
        // The server is kept in the field so tearDown stops it.
        server = AppState.startServer(data);
        // reset cleared LocalBroadcastManager's instance, so this receiver is on the current
        // Application's manager and the count starts at 0.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                storageChanges++;
            }
        }, new IntentFilter("com.example.volan.BROADCAST_CHANGE_STORAGE"));
        // The served lines file is returned so a test can move its date forward on the server
        // side.
        return new File(data, "szeged/xml/lines/lines.xml");
    }

    @Test
    public void downloadCheckAndUpdateFromTheSettings() throws Exception {
        // Threads that already exist are recorded, so threads started by this test can be told
        // apart at the end.
        Set<Thread> threadsBefore = Thread.getAllStackTraces().keySet();
        File servedLines = serve();
        MainActivity activity = start(new Intent());
        CityPreference row = (CityPreference) settingsRow(activity, "szeged");
        // Item 0 is Download for a city that is not installed.
        shadowOf(click(row)).clickOnItem(0);
        AppState.runStartedService();
        AppState.await(() -> row.isDownloaded());
        File folder = DatabaseFiles.getDatabaseFile(context, "szeged");
        assertTrue(new File(folder, "xml/schedule/7a.xml").isFile());
        // The summary must be the served date T0, formatted with SimpleDateFormat in the default
        // time zone, so the app and the test must format it the same way.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date(T0)), row.getSummary());
        assertEquals(R.drawable.ic_check_black, icon(row));
        // One downloaded city gives one navigation entry.
        assertEquals(1, activity.getSupportActionBar().getNavigationItemCount());

        Preference refresh = settingsRow(activity, "refreshButton");
        click(refresh);
        AppState.runStartedService();
        // Two broadcasts by now: one from the download run and one from this check. The served
        // dates are unchanged, so the icon stays ic_check_black.
        AppState.await(() -> storageChanges == 2);
        assertEquals(R.drawable.ic_check_black, icon(row));

        // lines.xml becomes 60000 ms, one minute, newer than T0, so the next check finds a newer
        // server date and the row offers Update.
        servedLines.setLastModified(T0 + 60000);
        click(refresh);
        AppState.runStartedService();
        AppState.await(() -> storageChanges == 3);
        assertEquals(R.drawable.ic_update_black_24dp, icon(row));
        AlertDialog dialog = click(row);
        assertEquals("Update", dialog.getListView().getAdapter().getItem(0));

        // Item 0 is now Update; running it must post a notification with the asserted text.
        shadowOf(dialog).clickOnItem(0);
        AppState.runStartedService();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        AppState.await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals("The new timetable has been downloaded.",
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
        AppState.await(() -> row.getIcon() != null && icon(row) == R.drawable.ic_check_black);
        // After the update, the city folder's modification time equals the newest served date, T0
        // + 60000.
        assertEquals(T0 + 60000, folder.lastModified());

        // Each request's scheduler ends once its 30-second timeout has run.
        Predicate<Thread> poolThread = thread -> !threadsBefore.contains(thread) && thread.getName().startsWith("pool-");
        // Waits up to 400 × 100 ms, about 40 seconds, which is longer than the 30-second timeout.
        // New threads whose names start with pool-, the default naming of Executors thread pools,
        // must all have ended.
        for (int i = 0; i < 400 && Thread.getAllStackTraces().keySet().stream().anyMatch(poolThread); i++) {
            Thread.sleep(100);
        }
        assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(poolThread));
    }

    @Test
    public void downloadWithTheServerStoppedLeavesTheRowAsItWas() throws Exception {
        // The receiver is registered but the server is already stopped, so the download request
        // fails.
        serve();
        server.stop();
        server = null;
        MainActivity activity = start(new Intent());
        CityPreference row = (CityPreference) settingsRow(activity, "szeged");
        shadowOf(click(row)).clickOnItem(0);
        AppState.runStartedService();
        // The failed run still sends one storage-change broadcast, which marks its end.
        AppState.await(() -> storageChanges == 1);
        assertFalse(DatabaseFiles.isDownloaded(context, "szeged"));
        assertEquals("Not downloaded", row.getSummary());
        assertEquals(R.drawable.ic_get_app_black, icon(row));
    }

    @Test
    public void downloadedCitiesAreListedAndTheChosenOnesLinesShown() throws Exception {
        AppState.install(context, City.SZEGED);
        AppState.install(context, City.DEBRECEN);
        AppPreferences.getInstance(context).setCurrentCity(City.SZEGED);
        MainActivity activity = start(new Intent());
        ActionBar actionBar = activity.getSupportActionBar();
        assertEquals(ActionBar.NAVIGATION_MODE_LIST, actionBar.getNavigationMode());
        assertEquals(2, actionBar.getNavigationItemCount());
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertTrue(list.isShown());
        assertEquals("10 Tarján - Klinikák", rows(list).get(0));

        // Position 1 is Debrecen: selecting it makes Debrecen current and reloads the list with
        // its lines.
        activity.onNavigationItemSelected(1, 0);
        assertEquals(City.DEBRECEN, AppPreferences.getInstance(context).getCurrentCity());
        assertTrue(rows(list).get(0).startsWith("15 "));

        // The update_available extra opens settings even when a current city exists.
        MainActivity notified = start(new Intent().putExtra("update_available", true));
        assertTrue(notified.findViewById(R.id.settings).isShown());
    }

    @Test
    public void removingACityDeletesItsDatabaseFavouritesAndCurrentChoice() throws Exception {
        AppState.install(context, City.SZEGED);
        AppPreferences.getInstance(context).setCurrentCity(City.SZEGED);
        FavoriteService favorites = new FavoriteService(context);
        // A favourite and an update flag are stored first, so removal has each of them to clear.
        favorites.addFavorite(new FavoriteBuilder().setCity(City.SZEGED).setLineName("10").setDirection(Direction.TO)
                .setStopFrom(new StopId("1")).setStopTo(new StopId("6")).build());
        DatabaseUpdateManager.getInstance(context).setUpdateAvailable("szeged", true);
        MainActivity activity = start(new Intent().putExtra("update_available", true));
        CityPreference row = (CityPreference) settingsRow(activity, "szeged");
        assertTrue(row.isDownloaded());

        AlertDialog dialog = click(row);
        // Item 1 of a downloaded city's dialog removes it: the files, its favourites and the
        // current-city choice must all be cleared.
        shadowOf(dialog).clickOnItem(1);
        shadowOf(getMainLooper()).idle();

        assertFalse(DatabaseFiles.isDownloaded(context, "szeged"));
        assertTrue(favorites.getFavorites().isEmpty());
        assertFalse(AppPreferences.getInstance(context).hasCurrentCity());
        assertEquals("Not downloaded", row.getSummary());
        // With no downloaded city left, the action bar drops its city list and returns to standard
        // navigation.
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, activity.getSupportActionBar().getNavigationMode());
    }
}
