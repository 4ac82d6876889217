package com.github.quavira.volan.activities.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.ActionBar;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    private MainActivity start(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    private static Preference row(MainActivity activity, String key) {
        return ((PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.settings)).findPreference(key);
    }

    private static AlertDialog click(Preference preference) {
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i).toString());
        }
        return rows;
    }

    @Test
    public void firstStartShowsSettingsWithOneDownloadRowPerCity() {
        MainActivity activity = start(new Intent());
        assertTrue(activity.findViewById(R.id.settings).isShown());
        for (City city : City.values()) {
            CityPreference row = (CityPreference) row(activity, city.getKey());
            assertEquals(city.getTitle(), row.getTitle());
            assertEquals("Not downloaded", row.getSummary());
            assertFalse(row.isDownloaded());
            AlertDialog dialog = click(row);
            assertEquals(1, dialog.getListView().getAdapter().getCount());
            assertEquals("Download", dialog.getListView().getAdapter().getItem(0));
            dialog.dismiss();
        }
    }

    @Test
    public void storageAndUpdateMethodChoicesShowAndStayAfterRestart() {
        MainActivity activity = start(new Intent());
        shadowOf(click(row(activity, "storageButton"))).clickOnItem(StorageType.EXTERNAL.ordinal());
        shadowOf(click(row(activity, "updateMethodButton"))).clickOnItem(3);
        shadowOf(getMainLooper()).idle();
        assertEquals("External storage (SD card)", row(activity, "storageButton").getSummary());
        assertEquals("Mobile and Wi-Fi", row(activity, "updateMethodButton").getSummary());

        MainActivity again = start(new Intent());
        assertEquals("External storage (SD card)", row(again, "storageButton").getSummary());
        assertEquals("Mobile and Wi-Fi", row(again, "updateMethodButton").getSummary());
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

        activity.onNavigationItemSelected(1, 0);
        assertEquals(City.DEBRECEN, AppPreferences.getInstance(context).getCurrentCity());
        assertTrue(rows(list).get(0).startsWith("15 "));

        MainActivity notified = start(new Intent().putExtra("update_available", true));
        assertTrue(notified.findViewById(R.id.settings).isShown());
    }

    @Test
    public void removingACityDeletesItsDatabaseFavouritesAndCurrentChoice() throws Exception {
        AppState.install(context, City.SZEGED);
        AppPreferences.getInstance(context).setCurrentCity(City.SZEGED);
        FavoriteService favorites = new FavoriteService(context);
        favorites.addFavorite(new FavoriteBuilder().setCity(City.SZEGED).setLineName("10").setDirection(Direction.TO)
                .setStopFrom(new StopId("1")).setStopTo(new StopId("6")).build());
        DatabaseUpdateManager.getInstance(context).setUpdateAvailable("szeged", true);
        MainActivity activity = start(new Intent().putExtra("update_available", true));
        CityPreference row = (CityPreference) row(activity, "szeged");
        assertTrue(row.isDownloaded());

        AlertDialog dialog = click(row);
        assertEquals("Update", dialog.getListView().getAdapter().getItem(0));
        shadowOf(dialog).clickOnItem(1);
        shadowOf(getMainLooper()).idle();

        assertFalse(DatabaseFiles.isDownloaded(context, "szeged"));
        assertTrue(favorites.getFavorites().isEmpty());
        assertFalse(AppPreferences.getInstance(context).hasCurrentCity());
        assertEquals("Not downloaded", row.getSummary());
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, activity.getSupportActionBar().getNavigationMode());
    }
}
