package com.github.quavira.volan.services.gcm;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.github.quavira.volan.AppState;
import com.github.quavira.volan.R;
import com.github.quavira.volan.model.UpdateAction;
import com.github.quavira.volan.model.UpdateMethod;
import com.github.quavira.volan.services.update.UpdateIntentService;
import com.github.quavira.volan.services.update.UpdateMethodController;
import com.github.quavira.volan.settings.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URI;

import server.DatabaseServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Application context;
    private SharedPreferences prefs;
    private DatabaseServer server;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int port = URI.create(System.getProperty("volan.server", "http://127.0.0.1:18642")).getPort();
        server = new DatabaseServer(temp.newFolder("data"), port);
        server.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void choosingAnUpdateMethodRegistersAndManualUnregisters() throws Exception {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(context.getPackageManager()).installPackage(playServices);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateMethodController controller = new UpdateMethodController(activity);

        controller.setUpdateMethod(UpdateMethod.WIFI_ONLY.ordinal());
        assertEquals("REGISTER", run(shadowOf(context).getNextStartedService()));
        awaitRegistered();

        controller.setUpdateMethod(UpdateMethod.MANUALLY.ordinal());
        assertEquals("UNREGISTER", run(shadowOf(context).getNextStartedService()));
        await(() -> prefs.getString("localToken", "").isEmpty() && prefs.getString("remoteToken", "").isEmpty());
    }

    @Test
    public void subscribeAndUnsubscribeRegisterFirstWithoutTokens() throws Exception {
        String first = "";
        for (String action : new String[]{"SUBSCRIBE", "UNSUBSCRIBE"}) {
            GcmTokenStore store = new GcmTokenStore(context);
            store.deleteLocalToken();
            store.clearRemoteToken();
            run(new Intent(context, GCMIntentService.class).putExtra("action", action));
            String token = awaitRegistered();
            assertFalse(token.equals(first));
            first = token;
        }
    }

    @Test
    public void withoutPlayServicesTheChoiceIsKeptAndNothingIsQueued() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UpdateMethodController(activity).setUpdateMethod(UpdateMethod.WIFI_ONLY.ordinal());
        assertEquals(UpdateMethod.WIFI_ONLY, AppPreferences.getInstance(context).getUpdateMethod());
        assertNull(shadowOf(context).getNextStartedService());
    }

    @Test
    public void pushMessageActsByUpdateMethod() {
        UpdateGcmListenerService service = Robolectric.buildService(UpdateGcmListenerService.class).create().get();
        AppPreferences preferences = AppPreferences.getInstance(context);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String sender = context.getString(R.string.google_app_id);

        preferences.setUpdateMethod(UpdateMethod.NOTIFY_ONLY);
        push(service, "987");
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        assertFalse(preferences.isUpdateReceived());
        push(service, sender);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertTrue(preferences.isUpdateReceived());
        assertNull(shadowOf(context).getNextStartedService());

        preferences.setUpdateMethod(UpdateMethod.MOBILE_AND_WIFI);
        push(service, sender);
        assertSilentUpdateStarted();

        notifications.cancelAll();
        preferences.setUpdateMethod(UpdateMethod.WIFI_ONLY);
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        push(service, sender);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertNull(shadowOf(context).getNextStartedService());

        setNetwork(ConnectivityManager.TYPE_WIFI);
        push(service, sender);
        assertSilentUpdateStarted();
    }

    private void push(UpdateGcmListenerService service, String from) {
        service.onMessageReceived(from, new Bundle());
        shadowOf(context.getMainLooper()).idle();
    }

    private void assertSilentUpdateStarted() {
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(UpdateIntentService.class.getName(), started.getComponent().getClassName());
        assertEquals(UpdateAction.PERFORM_SILENT_UPDATE, started.getSerializableExtra("Action"));
    }

    private void setNetwork(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs a queued GCMIntentService intent through the service; returns its action. */
    private String run(Intent intent) {
        assertEquals(GCMIntentService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(GCMIntentService.class, intent).create().get().onHandleIntent(intent);
        return intent.getStringExtra("action");
    }

    /** Waits until the stored token reached the server and was recorded as remote; returns it. */
    private String awaitRegistered() throws InterruptedException {
        await(() -> !prefs.getString("remoteToken", "").isEmpty()
                && server.getTokens().contains(prefs.getString("localToken", "")));
        return prefs.getString("localToken", "");
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
