/*
 * Sends one conditional request per downloaded city, using DownloadDatabaseTask's connection
 * setup, and turns the status code into DatabaseUpdateManager's update marker. The folder time it
 * sends is the one DownloadDatabaseTask stamped from the server's Last-Modified header.
 */
package com.github.quavira.volan.services.update.tasks;

import android.content.Context;

import com.github.quavira.volan.model.City;
import com.github.quavira.volan.services.update.DatabaseUpdateManager;
import com.github.quavira.volan.storage.DatabaseFiles;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * Asks the server, for each downloaded city, whether its database changed since the folder's
 * time, and sets or clears the city's update marker. Runs the completion action in any case.
 */
public class CheckUpdateTask implements Runnable {

    private static final com.c.logging.Logger logger = com.c.logging.LoggerFactory.getLogger(CheckUpdateTask.class);

    private final Context context;
    private final Runnable done;

    public CheckUpdateTask(Context context, Runnable done) {
        this.context = context;
        this.done = done;
    }

    @Override
    public void run() {
        DatabaseUpdateManager manager = DatabaseUpdateManager.getInstance(context);
        for (City city : (List<City>) manager.getDownloadedDatabases()) {
            String key = city.getKey();
            try {
                HttpURLConnection connection = DownloadDatabaseTask.open(key);
                try {
                    // This must come before getResponseCode, because that call is what sends the
                    // request.
                    connection.setIfModifiedSince(DatabaseFiles.getDatabaseFile(context, key).lastModified());
                    int code = connection.getResponseCode();
                    logger.debug("check " + key + ": " + code);
                    // Only 304 and 200 change the marker; any other code leaves the earlier state
                    // as it was.
                    if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                        manager.setUpdateAvailable(key, false);
                    } else if (code == HttpURLConnection.HTTP_OK) {
                        manager.setUpdateAvailable(key, true);
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                logger.error(e);
            }
        }
        // Runs after the loop even when every check failed or no city is downloaded.
        done.run();
    }
}
