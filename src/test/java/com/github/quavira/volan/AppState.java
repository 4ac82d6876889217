/*
 * Static helpers shared by the Robolectric tests. reset clears app singletons and the StopsLoader
 * cache through reflection; install and copy put sample city data into the app's database folder;
 * startServer, await and runStartedService drive the background download path by hand; settingsRow
 * and click act on the settings screen. Each test's setup calls reset before anything else touches
 * the singletons.
 */
package com.github.quavira.volan;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.content.LocalBroadcastManager;

import com.github.quavira.volan.activities.main.MainActivity;
import com.github.quavira.volan.data.StopsLoader;
import com.github.quavira.volan.model.City;
import com.github.quavira.volan.services.gcm.GcmHelper;
import com.github.quavira.volan.services.update.DatabaseUpdateManager;
import com.github.quavira.volan.services.update.UpdateNotifier;
import com.github.quavira.volan.settings.AppPreferences;
import com.github.quavira.volan.storage.DatabaseFiles;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import server.DatabaseServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share. Robolectric keeps static fields from test to test while each test gets a
 * new Application, so the app's singletons are dropped before each test.
 */
public final class AppState {
    /**
     * Only static helpers, so no instances.
     */
    private AppState() {
    }

    public static void reset() throws Exception {
        // Each listed class must declare a static field named instance, or mInstance for
        // LocalBroadcastManager; if one is renamed, getDeclaredField throws NoSuchFieldException
        // and every setup that calls reset fails.
        Class<?>[] singletons = {AppPreferences.class, DatabaseUpdateManager.class, UpdateNotifier.class, GcmHelper.class,
                Class.forName("com.github.quavira.volan.favorites.FavoritesOpenHelper"), LocalBroadcastManager.class};
        for (Class<?> singleton : singletons) {
            Field instance = singleton.getDeclaredField(singleton == LocalBroadcastManager.class ? "mInstance" : "instance");
            instance.setAccessible(true);
            // The receiver is null because the fields are static; the field then holds null until
            // the app fills it again for the current Application.
            instance.set(null, null);
        }
        // The cache map is emptied in place rather than replaced, so the StopsLoader field keeps
        // pointing at the same map object.
        Field cache = StopsLoader.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Installs the sample data of stubs/data as a downloaded city. */
    public static void install(Context context, City city) throws Exception {
        // Copies stubs/data/<city key> into the folder DatabaseFiles returns for that key; a
        // missing source folder makes Files.walk throw.
        copy(new File("stubs/data", city.getKey()), DatabaseFiles.getDatabaseFile(context, city.getKey()));
    }

    public static void copy(File fromFolder, File toFolder) throws Exception {
        Path from = fromFolder.toPath();
        // Files.walk yields the start folder first and each folder before its contents, so every
        // target directory exists before any file inside it is copied. Closing the stream releases
        // the open directory handles.
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // For the start folder, relativize gives an empty path, so target is toFolder
                // itself; a file at fromFolder/xml/lines.xml maps to toFolder/xml/lines.xml.
                Path target = toFolder.toPath().resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    // Existing files are overwritten, but files that are already in the target and
                    // absent from the source are left in place.
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** The stand-in server on the port of the volan.server setting. */
    public static DatabaseServer startServer(File data) {
        // The port comes from the volan.server system property. If the property is unset,
        // URI.create(null) throws NullPointerException; if the URI has no port, getPort returns
        // -1.
        DatabaseServer server = new DatabaseServer(data, URI.create(System.getProperty("volan.server")).getPort());
        server.start();
        return server;
    }

    /** Runs the main looper until the condition holds, for up to 10 seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms sleep, about 10 seconds. Each round first runs the main
        // looper so that callbacks posted by background threads are delivered before the condition
        // is checked again.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle before the assertion catches a condition that became true during the final
        // sleep.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Runs the service that the app started last, as the host would. */
    @SuppressWarnings("unchecked")
    public static Intent runStartedService() throws Exception {
        // Each call consumes one recorded start intent. If none is recorded, or the intent has no
        // component, intent.getComponent() throws NullPointerException.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Class<? extends Service> service = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        // create, then startCommand with flags 0 and start id 1, calls onStartCommand on the test
        // thread. Any work the service hands to other threads still has to be waited for with
        // await.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
        return intent;
    }

    public static Preference settingsRow(MainActivity activity, String key) {
        // This expects the fragment with id settings to be a PreferenceFragment; an unknown key
        // returns a null row.
        return ((PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.settings)).findPreference(key);
    }

    /** Taps a settings row; returns the dialog that it opens. */
    public static AlertDialog click(Preference row) {
        // The click listener is called directly rather than through a view, so a row without a
        // listener throws NullPointerException. If the listener opens no dialog, the returned
        // dialog is whichever was shown last, which may be an earlier one.
        row.getOnPreferenceClickListener().onPreferenceClick(row);
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
