/*
 * Tracks and starts work on the per-city database files. Status questions are answered from the
 * file system: whether a database exists, when it last changed, and whether an update marker file
 * is present. Background work starts through explicit intents to UpdateIntentService. Each intent
 * carries an UpdateAction, an optional database name and, for the visible actions, the local
 * broadcasts to send on completion. finishUpdate removes a database and announces the change with
 * three local broadcasts.
 */
package com.github.quavira.volan.services.update;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.github.quavira.volan.R;
import com.github.quavira.volan.activities.main.fragments.preferences.StoragePaths;
import com.github.quavira.volan.model.City;
import com.github.quavira.volan.model.UpdateAction;
import com.github.quavira.volan.settings.AppPreferences;
import com.github.quavira.volan.storage.DatabaseFiles;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DatabaseUpdateManager {

    private static final com.c.logging.Logger logger = com.c.logging.LoggerFactory.getLogger(DatabaseUpdateManager.class);

    /**
     * Process-wide instance, created on the first getInstance call; lock guards its creation.
     */
    private static DatabaseUpdateManager instance;
    private static final Object lock = new Object();

    private final Context context;

    private DatabaseUpdateManager(Context context) {
        super();
        this.context = context;
    }

    /**
     * Only the first caller's context is used, reduced to its application context; later calls
     * return the same instance whatever context they pass.
     */
    public static DatabaseUpdateManager getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new DatabaseUpdateManager(context.getApplicationContext());
            }
            return instance;
        }
    }


    /**
     * If the file exists, returns its last-modified time as formatted by formatDate; otherwise
     * returns the default summary resource.
     */
    public String getDatabaseSummary(String databaseName) {
        File database = DatabaseFiles.getDatabaseFile(context, databaseName);
        return database.exists() ? formatDate(String.valueOf(database.lastModified())) :
                getDefaultSummary();
    }

    public String getDefaultSummary() {
        return context.getResources().getString(R.string.database_summary_default);
    }

    /**
     * Formats in the device's default time zone with English-locale digits; for example, 0 millis
     * gives 1970-01-01 00:00 when that zone is UTC. On non-numeric input it logs the error and
     * returns the input unchanged.
     */
    private String formatDate(String lastModified) {
        try {
            Date date = new Date(Long.valueOf(lastModified));
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(date);
        } catch (NumberFormatException nfe) {
            logger.error(nfe);
        }
        return lastModified;
    }

    public boolean hasUpdateAvailable(String databaseName) {
        return getUpdateMarkerFile(databaseName).exists();
    }

    /**
     * The marker is an empty file whose existence alone is the flag; for a database named city1 it
     * is city1.update.available in the storage directory.
     */
    private File getUpdateMarkerFile(String databaseName) {
        return new File(StoragePaths.storageDirectory(context),
                databaseName + ".update.available");
    }

    /**
     * Creating a marker that already exists and deleting one that is missing both change nothing.
     * I/O errors are logged and swallowed, so callers cannot tell whether the flag changed.
     */
    public void setUpdateAvailable(String databaseName, boolean available) {
        File marker = getUpdateMarkerFile(databaseName);
        try {
            if (available) {
                marker.createNewFile();
            } else {
                if (marker.exists()) {
                    marker.delete();
                }
            }
        } catch (IOException e) {
            logger.error(e);
        }
    }

    /**
     * Lists, in City.values() order, each city whose database is downloaded.
     */
    public List getDownloadedDatabases() {
        // Raw list of City values; it is empty when no database has been downloaded.
        List cities = new ArrayList();
        for (City city : City.values()) {
            if (DatabaseFiles.isDownloaded(context, city.getDatabaseName())) {
                cities.add(city);
            }
        }
        return cities;
    }

    /**
     * The file and preference changes run before the broadcasts, so receivers of the action-bar,
     * bus-line and storage broadcasts already see the database gone and no current city selected.
     */
    public void finishUpdate(String databaseName) {
        DatabaseFiles.deleteDatabase(context, databaseName);
        setUpdateAvailable(databaseName, false);
        AppPreferences.getInstance(context).clearCurrentCity();
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("com.example.volan.REFRESH_ACTION_BAR"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("com.example.volan.UPDATE_BUSLINES_LIST"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("com.example.volan.BROADCAST_CHANGE_STORAGE"));

    }

    /**
     * The service sends the storage-change broadcast listed here when the download's completion
     * action runs.
     */
    public void downloadDatabase(String databaseName) {
        Intent intent = new Intent(context, UpdateIntentService.class);
        intent.putExtra("Action", UpdateAction.PERFORM_DOWNLOAD);
        intent.putExtra("databaseName", databaseName);
        intent.putExtra("SEND_BROADCASTS", new String[]{"com.example.volan.BROADCAST_CHANGE_STORAGE"});
        context.startService(intent);
    }

    /**
     * No database name and no broadcast list are attached, so completion sends no local
     * broadcasts.
     */
    public void startSilentUpdate() {
        Intent intent = new Intent(context, UpdateIntentService.class);
        intent.putExtra("Action", UpdateAction.PERFORM_SILENT_UPDATE);
        context.startService(intent);
    }

    public void startUpdate(String databaseName) {
        Intent intent = new Intent(context, UpdateIntentService.class);
        intent.putExtra("Action", UpdateAction.PERFORM_UPDATE);
        intent.putExtra("databaseName", databaseName);
        intent.putExtra("SEND_BROADCASTS", new String[]{"com.example.volan.BROADCAST_CHANGE_STORAGE"});
        context.startService(intent);
    }

    public void startSilentCheck() {
        Intent intent = new Intent(context, UpdateIntentService.class);
        intent.putExtra("Action", UpdateAction.CHECK_SILENT_UPDATE);
        context.startService(intent);
    }

    /**
     * Checks without a database name; the storage-change broadcast goes out when the check's
     * completion action runs.
     */
    public void startCheck() {
        Intent intent = new Intent(context, UpdateIntentService.class);
        intent.putExtra("Action", UpdateAction.CHECK_UPDATE);
        intent.putExtra("SEND_BROADCASTS", new String[]{"com.example.volan.BROADCAST_CHANGE_STORAGE"});
        context.startService(intent);
    }
}
