package com.github.quavira.volan;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.github.quavira.volan.data.StopsLoader;
import com.github.quavira.volan.model.City;
import com.github.quavira.volan.services.gcm.GcmHelper;
import com.github.quavira.volan.services.update.DatabaseUpdateManager;
import com.github.quavira.volan.services.update.UpdateNotifier;
import com.github.quavira.volan.settings.AppPreferences;
import com.github.quavira.volan.storage.DatabaseFiles;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Robolectric keeps static fields from test to test while each test gets a new Application, so
 * the app's singletons are dropped before each test; and the sample data of stubs/data is
 * installed as a downloaded city.
 */
public final class AppState {
    private AppState() {
    }

    public static void reset() throws Exception {
        Class<?>[] singletons = {AppPreferences.class, DatabaseUpdateManager.class, UpdateNotifier.class, GcmHelper.class,
                Class.forName("com.github.quavira.volan.favorites.FavoritesOpenHelper"), LocalBroadcastManager.class};
        for (Class<?> singleton : singletons) {
            Field instance = singleton.getDeclaredField(singleton == LocalBroadcastManager.class ? "mInstance" : "instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field cache = StopsLoader.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    public static void install(Context context, City city) throws Exception {
        Path from = new File("stubs/data", city.getKey()).toPath();
        Path to = DatabaseFiles.getDatabaseFile(context, city.getKey()).toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
