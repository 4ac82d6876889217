/*
 * Builds the launcher screen from three views of content selected by show: the lines of the
 * current city, the favourites, or the settings fragment. refreshActionBar fills the action bar's
 * city list from the downloaded databases, and selecting a city stores it as current. The field
 * shown holds the menu id of the visible content; local broadcasts and city changes reload the
 * list only when it is the visible one. items keeps the objects behind the list rows in row order,
 * so onItemClick can turn a row back into a favourite and open the line screen.
 */
package com.github.quavira.volan.activities.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.github.quavira.volan.R;
import com.github.quavira.volan.activities.busline.BuslineActivity;
import com.github.quavira.volan.activities.main.fragments.MainFragmentHelper;
import com.github.quavira.volan.common.Direction;
import com.github.quavira.volan.model.City;
import com.github.quavira.volan.model.Favorite;
import com.github.quavira.volan.model.FavoriteBuilder;
import com.github.quavira.volan.model.Line;
import com.github.quavira.volan.parcels.FavoriteIntents;
import com.github.quavira.volan.services.FavoriteService;
import com.github.quavira.volan.services.ScheduleService;
import com.github.quavira.volan.services.update.DatabaseUpdateManager;
import com.github.quavira.volan.settings.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the action bar's list picks the current city among the downloaded ones; the
 * content is the lines list, the favourites list or the settings, chosen by the options menu.
 */
public class MainActivity extends ActionBarActivity implements ActionBar.OnNavigationListener, AdapterView.OnItemClickListener {
    private AppPreferences preferences;
    private ListView list;
    private View settings;
    /**
     * Menu item id of the visible content; the receiver and onNavigationItemSelected compare
     * against it.
     */
    private int shown;
    /**
     * Same order as the action bar's list, so a navigation position indexes it directly.
     */
    private List<City> cities = new ArrayList<>();
    /**
     * Row i of the list is items.get(i): favourites in favourites mode, Line objects in lines
     * mode.
     */
    private List<?> items = new ArrayList<>();

    /**
     * A storage change redraws both the city list and the settings; list updates are acted on only
     * while that list is shown.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.example.volan.REFRESH_ACTION_BAR".equals(action)) {
                refreshActionBar();
            } else if ("com.example.volan.BROADCAST_CHANGE_STORAGE".equals(action)) {
                refreshActionBar();
                MainFragmentHelper.refresh(MainActivity.this);
            } else if ("com.example.volan.UPDATE_BUSLINES_LIST".equals(action) && shown == R.id.action_lines) {
                show(R.id.action_lines);
            } else if ("com.github.quavira.volan.UPDATE_FAVORITE_LIST".equals(action) && shown == R.id.action_favorites) {
                show(R.id.action_favorites);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preferences = AppPreferences.getInstance(this);
        list = (ListView) findViewById(R.id.list);
        list.setOnItemClickListener(this);
        settings = findViewById(R.id.settings);
        // Registered here and unregistered in onDestroy, so broadcasts reach the activity for its
        // whole life.
        IntentFilter filter = new IntentFilter("com.example.volan.REFRESH_ACTION_BAR");
        filter.addAction("com.example.volan.UPDATE_BUSLINES_LIST");
        filter.addAction("com.example.volan.BROADCAST_CHANGE_STORAGE");
        filter.addAction("com.github.quavira.volan.UPDATE_FAVORITE_LIST");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        refreshActionBar();
        boolean updateAvailable = getIntent().getBooleanExtra("update_available", false);
        // Settings open first when no city is chosen or the launch intent carries update_available
        // true; otherwise the lines.
        show(preferences.hasCurrentCity() && !updateAvailable ? R.id.action_lines : R.id.action_settings);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * The downloaded cities in the action bar's list, the current one selected.
     */
    private void refreshActionBar() {
        // Reloaded on every call, so the list tracks downloads and removals.
        cities = DatabaseUpdateManager.getInstance(this).getDownloadedDatabases();
        ActionBar actionBar = getSupportActionBar();
        // With no downloaded city the plain title is shown and no list is set, so
        // onNavigationItemSelected is never asked to index an empty list.
        if (cities.isEmpty()) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setDisplayShowTitleEnabled(true);
            return;
        }
        List<String> titles = new ArrayList<>();
        for (City city : cities) {
            titles.add(city.getTitle());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(actionBar.getThemedContext(), android.R.layout.simple_spinner_dropdown_item, titles);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        actionBar.setListNavigationCallbacks(adapter, this);
        // The selection is set only when the stored city is among the downloaded ones.
        if (preferences.hasCurrentCity() && cities.contains(preferences.getCurrentCity())) {
            actionBar.setSelectedNavigationItem(cities.indexOf(preferences.getCurrentCity()));
        }
    }

    @Override
    public boolean onNavigationItemSelected(int position, long id) {
        City city = cities.get(position);
        // Picking the city already current does nothing; a new city redraws only the lines, since
        // favourites and settings do not depend on it here.
        if (!preferences.isCurrentCity(city)) {
            preferences.setCurrentCity(city);
            if (shown == R.id.action_lines) {
                show(R.id.action_lines);
            }
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item id goes to show; ids other than settings and favourites fall into its lines
        // branch.
        show(item.getItemId());
        return true;
    }

    /**
     * Shows the lines of the current city, the favourites, or the settings.
     */
    private void show(int content) {
        // Set before branching, so the settings case is also recorded.
        shown = content;
        if (content == R.id.action_settings) {
            // The fragment is added only once; later visits reuse it and keep its state.
            if (getFragmentManager().findFragmentById(R.id.settings) == null) {
                getFragmentManager().beginTransaction().replace(R.id.settings, new MainFragmentHelper()).commit();
            }
            list.setVisibility(View.GONE);
            settings.setVisibility(View.VISIBLE);
            return;
        }
        if (content == R.id.action_favorites) {
            items = new FavoriteService(this).getFavorites();
        } else {
            // With no current city the lines list is empty rather than loaded.
            items = preferences.hasCurrentCity() ? new ScheduleService(this).getLines() : new ArrayList<>();
        }
        List<String> rows = new ArrayList<>();
        for (Object item : items) {
            rows.add(item instanceof Favorite ? describe((Favorite) item) : item.toString());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        settings.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
    }

    private String describe(Favorite favorite) {
        return String.format("%s %s: %s - %s", favorite.getCity().getTitle(), favorite.getLineName(), favorite.getStopFromName(), favorite.getStopToName());
    }

    /**
     * A line opens from its first stop towards its end; a favourite from its kept stop and
     * direction.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows were built from items in the same order, so the position indexes it directly.
        Object item = items.get(position);
        // A line becomes a favourite of the current city with only its number as line name and
        // direction TO; no stops are set.
        Favorite favorite = item instanceof Favorite ? (Favorite) item : new FavoriteBuilder()
                .setCity(preferences.getCurrentCity())
                .setLineName(((Line) item).getNumber())
                .setDirection(Direction.TO)
                .build();
        FavoriteIntents.start(this, favorite, BuslineActivity.class);
    }
}
