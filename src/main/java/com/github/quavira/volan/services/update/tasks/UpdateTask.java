/*
 * Calls DownloadDatabaseTask.download directly, one city at a time, so each failure is caught here
 * and the loop goes on. The marker is cleared only after download returns without throwing. If the
 * first of two cities fails and the second succeeds, the completion action still runs.
 */
package com.github.quavira.volan.services.update.tasks;

import android.content.Context;

import com.github.quavira.volan.model.City;
import com.github.quavira.volan.services.update.DatabaseUpdateManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the named city again, or every downloaded city when no name is given, and clears the
 * update marker of each one downloaded. The completion action runs only if a download succeeded.
 */
public class UpdateTask implements Runnable {

    private static final com.c.logging.Logger logger = com.c.logging.LoggerFactory.getLogger(UpdateTask.class);

    private final Context context;
    private final Runnable done;
    private final String name;

    public UpdateTask(Context context, Runnable done, String name) {
        this.context = context;
        this.done = done;
        this.name = name;
    }

    /**
     * A null name makes getNames list every downloaded city.
     */
    public UpdateTask(Context context, Runnable done) {
        this(context, done, null);
    }

    @Override
    public void run() {
        boolean downloaded = false;
        for (String key : getNames()) {
            try {
                DownloadDatabaseTask.download(context, key);
                DatabaseUpdateManager.getInstance(context).setUpdateAvailable(key, false);
                downloaded = true;
            } catch (IOException e) {
                logger.error(e);
            }
        }
        if (downloaded) {
            done.run();
        }
    }

    private List<String> getNames() {
        List<String> names = new ArrayList<String>();
        // A given name is used as it is, whether or not that city is downloaded now.
        if (name != null) {
            names.add(name);
            return names;
        }
        for (City city : (List<City>) DatabaseUpdateManager.getInstance(context).getDownloadedDatabases()) {
            names.add(city.getKey());
        }
        return names;
    }
}
