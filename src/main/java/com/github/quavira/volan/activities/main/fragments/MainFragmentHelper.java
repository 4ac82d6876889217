/*
 * Builds the settings screen from the preferences XML, adding refresh, storage and update-method
 * rows and one row per City. The static methods only send local broadcasts; the fragment's
 * receiver, registered from onCreate to onDestroy, applies them to the rows and the activity
 * title. Broadcasts sent while no fragment exists reach no receiver and are lost. A load is
 * expected to run as setLoading to disable rows, optional setTitle calls, then refresh to re-read
 * every row, reset the title and enable the rows.
 */
package com.github.quavira.volan.activities.main.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.support.v4.content.LocalBroadcastManager;

import com.github.quavira.volan.R;
import com.github.quavira.volan.activities.main.fragments.preferences.CityPreference;
import com.github.quavira.volan.activities.main.fragments.preferences.RefreshPreference;
import com.github.quavira.volan.activities.main.fragments.preferences.StoragePreference;
import com.github.quavira.volan.activities.main.fragments.preferences.UpdateMethodPreference;
import com.github.quavira.volan.model.City;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings: refresh, storage, update method and one row per city. The static calls come from
 * worker threads, so they reach the fragment by local broadcast.
 */
public class MainFragmentHelper extends PreferenceFragment {
    /**
     * Action names of the three broadcasts this fragment both sends and receives.
     */
    private static final String LOADING = "com.github.quavira.volan.SETTINGS_LOADING";
    private static final String TITLE = "com.github.quavira.volan.SETTINGS_TITLE";
    private static final String REFRESH = "com.github.quavira.volan.SETTINGS_REFRESH";

    private RefreshPreference refreshPreference;
    private StoragePreference storagePreference;
    private UpdateMethodPreference updateMethodPreference;
    /**
     * One row per City, in City.values() order.
     */
    private final List<CityPreference> cityPreferences = new ArrayList<>();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (REFRESH.equals(intent.getAction())) {
                for (CityPreference cityPreference : cityPreferences) {
                    cityPreference.refresh();
                }
                // Summaries are re-read since the work may have changed storage or update method.
                storagePreference.updateSummary();
                updateMethodPreference.updateSummary();
                getActivity().setTitle(R.string.app_name);
                setEnabled(true);
            } else {
                // LOADING and TITLE share the title handling; TITLE changes only the title.
                if (intent.hasExtra("title")) {
                    getActivity().setTitle(intent.getIntExtra("title", R.string.app_name));
                }
                if (LOADING.equals(intent.getAction())) {
                    // A LOADING broadcast without the flag enables the rows.
                    setEnabled(intent.getBooleanExtra("enabled", true));
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded first so findPreference("cities") can find the category.
        addPreferencesFromResource(R.xml.preferences);
        refreshPreference = new RefreshPreference(this);
        storagePreference = new StoragePreference(this);
        updateMethodPreference = new UpdateMethodPreference(this);
        PreferenceCategory cities = (PreferenceCategory) findPreference("cities");
        for (City city : City.values()) {
            CityPreference cityPreference = new CityPreference(getActivity(), city);
            cities.addPreference(cityPreference);
            cityPreferences.add(cityPreference);
        }
        IntentFilter filter = new IntentFilter(LOADING);
        filter.addAction(TITLE);
        filter.addAction(REFRESH);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * All rows change together, so none stays usable while work runs.
     */
    private void setEnabled(boolean enabled) {
        refreshPreference.setEnabled(enabled);
        storagePreference.setEnabled(enabled);
        updateMethodPreference.setEnabled(enabled);
        for (CityPreference cityPreference : cityPreferences) {
            cityPreference.setEnabled(enabled);
        }
    }

    private static void send(Context context, Intent intent) {
        // LocalBroadcastManager delivers on the main thread, so the receiver can touch views.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Rows disabled while the work runs, its title shown.
     */
    public static void setLoading(Context context, int titleId) {
        // Disables the rows and shows the title in a single broadcast.
        send(context, new Intent(LOADING).putExtra("enabled", false).putExtra("title", titleId));
    }

    public static void setLoading(Context context, boolean enabled) {
        // Only the enabled flag travels; the title stays as it is.
        send(context, new Intent(LOADING).putExtra("enabled", enabled));
    }

    public static void setTitle(Context context, int titleId) {
        send(context, new Intent(TITLE).putExtra("title", titleId));
    }

    /**
     * Every row read again, the title back and the rows enabled.
     */
    public static void refresh(Context context) {
        send(context, new Intent(REFRESH));
    }
}
