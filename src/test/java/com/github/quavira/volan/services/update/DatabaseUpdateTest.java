package com.github.quavira.volan.services.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.github.quavira.volan.AppState;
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
import java.net.URI;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import server.DatabaseServer;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUpdateTest {

    private static final String KEY = "szeged";
    private static final long T0 = 1710504000000L; // 2024-03-15 12:00:00 UTC

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Application app;
    private DatabaseServer server;
    private DatabaseUpdateManager manager;
    private File lines;
    private int broadcasts;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcasts++;
        }
    };

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
        manager = DatabaseUpdateManager.getInstance(app);
        File data = temp.newFolder("data");
        File city = new File(data, KEY);
        lines = write(city, "xml/lines/lines.xml", "<lines/>");
        write(city, "xml/stops/stops.xml", "<stops/>").setLastModified(T0);
        lines.setLastModified(T0);
        server = new DatabaseServer(data, URI.create(System.getProperty("volan.server")).getPort());
        server.start();
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver,
                new IntentFilter("com.example.volan.BROADCAST_CHANGE_STORAGE"));
    }

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void downloadCheckUpdateAndRemove() throws Exception {
        File folder = DatabaseFiles.getDatabaseFile(app, KEY);
        manager.downloadDatabase(KEY);
        runService();
        await(() -> broadcasts == 1);
        assertTrue(new File(folder, "xml/lines/lines.xml").isFile());
        assertTrue(new File(folder, "xml/stops/stops.xml").isFile());
        assertEquals(T0, folder.lastModified());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date(T0)),
                manager.getDatabaseSummary(KEY));

        manager.startCheck();
        runService();
        await(() -> broadcasts == 2);
        assertFalse(manager.hasUpdateAvailable(KEY));

        lines.setLastModified(T0 + 60000);
        manager.startCheck();
        runService();
        await(() -> manager.hasUpdateAvailable(KEY));

        manager.startUpdate(KEY);
        runService();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        assertFalse(manager.hasUpdateAvailable(KEY));
        assertEquals(T0 + 60000, folder.lastModified());

        manager.finishUpdate(KEY);
        assertFalse(folder.exists());
    }

    @Test
    public void downloadWithServerDownLeavesNoFolder() throws Exception {
        server.stop();
        server = null;
        manager.downloadDatabase(KEY);
        runService();
        await(() -> broadcasts == 1);
        assertFalse(DatabaseFiles.isDownloaded(app, KEY));
    }

    private void runService() {
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(UpdateIntentService.class, intent).create().get().onHandleIntent(intent);
    }

    /** Runs the main looper until the condition holds, for up to 10 seconds of real time. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private static File write(File dir, String path, String text) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("ISO-8859-2"));
        return file;
    }
}
