/*
 * Maps a city key, or any other name such as a temporary download folder, to a path under the
 * storage directory, and checks or removes that path.
 */
package com.github.quavira.volan.storage;

import android.content.Context;

import com.github.quavira.volan.activities.main.fragments.preferences.StoragePaths;

import java.io.File;

/**
 * A city's database is the folder named after its key in the storage directory.
 */
public class DatabaseFiles {

    public static File getDatabaseFile(Context context, String name) {
        return new File(StoragePaths.storageDirectory(context), name);
    }

    public static boolean isDownloaded(Context context, String key) {
        return getDatabaseFile(context, key).exists();
    }

    public static void deleteDatabase(Context context, String name) {
        delete(getDatabaseFile(context, name));
    }

    /**
     * Children go first, because a folder must be empty before delete can remove it. For a plain
     * or missing file listFiles gives null, which ends the recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
