/*
 * Drives the app's push-update flow under Robolectric against a local DatabaseServer. It covers
 * choosing an update method in settings, GCMIntentService registering or deleting a token, and
 * UpdateGcmListenerService reacting to messages. Tokens are tracked in two preferences: localToken
 * holds the token obtained on the device, and remoteToken is set once the token is recorded as
 * sent. The server's token list shows which tokens actually arrived. Robolectric only records
 * started services, so the tests run them through AppState.runStartedService and then poll with
 * AppState.await, because registration finishes on another thread.
 */
package com.github.quavira.volan.services.gcm;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.github.quavira.volan.AppState;
import com.github.quavira.volan.R;
import com.github.quavira.volan.activities.main.MainActivity;
import com.github.quavira.volan.model.City;
import com.github.quavira.volan.model.UpdateAction;
import com.github.quavira.volan.model.UpdateMethod;
import com.github.quavira.volan.settings.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Arrays;

import server.DatabaseServer;

import static com.github.quavira.volan.AppState.click;
import static com.github.quavira.volan.AppState.settingsRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;
    private DatabaseServer server;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Each test gets a server on the stubs/data folder, and tearDown stops the one held in the
        // field.
        server = AppState.startServer(new File("stubs/data"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Chooses an update method in the settings' dialog; returns the row. */
    private Preference choose(UpdateMethod method) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Preference row = settingsRow(activity, "updateMethodButton");
        AlertDialog dialog = click(row);
        // Items are clicked by ordinal, so the dialog's list must follow the declaration order of
        // UpdateMethod.
        shadowOf(dialog).clickOnItem(method.ordinal());
        return row;
    }

    /** Waits until the stored token reached the server and was recorded as remote; returns it. */
    private String awaitRegistered() throws InterruptedException {
        // Both checks are needed: remoteToken shows the app considers the token sent, and the
        // server's list proves the current localToken really reached it.
        AppState.await(() -> !prefs.getString("remoteToken", "").isEmpty()
                && server.getTokens().contains(prefs.getString("localToken", "")));
        return prefs.getString("localToken", "");
    }

    @Test
    public void choosingWifiOnlyRegistersATokenAndManuallyDeletesIt() throws Exception {
        // With a package of this name installed, the GoogleApiAvailability stub reports Play
        // services as available. The next test leaves it out, so there the stub returns an error
        // code.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(context.getPackageManager()).installPackage(playServices);

        choose(UpdateMethod.WIFI_ONLY);
        // runStartedService executes the queued REGISTER intent and returns it for the check.
        assertEquals("REGISTER", AppState.runStartedService().getStringExtra("action"));
        awaitRegistered();

        choose(UpdateMethod.MANUALLY);
        assertEquals("UNREGISTER", AppState.runStartedService().getStringExtra("action"));
        // Unregistering must empty both stored tokens.
        AppState.await(() -> prefs.getString("localToken", "").isEmpty() && prefs.getString("remoteToken", "").isEmpty());
    }

    @Test
    public void withoutPlayServicesTheChoiceIsKeptAndNothingIsRegistered() {
        // With no Play services package installed, the choice is still saved and shown as the
        // summary, but no service start is queued.
        Preference row = choose(UpdateMethod.WIFI_ONLY);
        assertEquals("Wi-Fi only", row.getSummary());
        assertEquals(UpdateMethod.WIFI_ONLY, AppPreferences.getInstance(context).getUpdateMethod());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void subscribeAndUnsubscribeRegisterFirstWithoutTokens() throws Exception {
        String first = "";
        for (String action : new String[]{"SUBSCRIBE", "UNSUBSCRIBE"}) {
            // Clearing both stored tokens first makes each action begin unregistered, the case the
            // test name describes.
            GcmTokenStore store = new GcmTokenStore(context);
            store.deleteLocalToken();
            store.clearRemoteToken();
            context.startService(new Intent(context, GCMIntentService.class).putExtra("action", action));
            AppState.runStartedService();
            String token = awaitRegistered();
            // A different token each round shows the local token was deleted and a new one
            // obtained, not the earlier one reused.
            assertNotEquals(first, token);
            first = token;
        }
    }

    @Test
    public void aFailedRegistrationIsRetriedOnTheNextSubscribe() throws Exception {
        // With the server down, the token is obtained but sending it fails.
        server.stop();
        context.startService(new Intent(context, GCMIntentService.class).putExtra("action", "REGISTER"));
        AppState.runStartedService();
        // Waits until a localToken exists and no thread is still running RegisterTask, so the
        // failed attempt has finished before remoteToken is checked.
        AppState.await(() -> !prefs.getString("localToken", "").isEmpty() && Thread.getAllStackTraces().values().stream()
                .noneMatch(stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().equals(RegisterTask.class.getName()))));
        // The empty remoteToken marks the token as unsent.
        assertEquals("", prefs.getString("remoteToken", ""));

        // A fresh server on the same data; SUBSCRIBE must now send the token that failed before.
        server = AppState.startServer(new File("stubs/data"));
        context.startService(new Intent(context, GCMIntentService.class).putExtra("action", "SUBSCRIBE"));
        AppState.runStartedService();
        awaitRegistered();
    }

    @Test
    public void pushMessageActsByUpdateMethod() throws Exception {
        AppState.install(context, City.SZEGED);
        // The service is created directly and given messages through push, since nothing delivers
        // real GCM messages here.
        UpdateGcmListenerService service = Robolectric.buildService(UpdateGcmListenerService.class).create().get();
        AppPreferences preferences = AppPreferences.getInstance(context);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String sender = context.getString(R.string.google_app_id);

        preferences.setUpdateMethod(UpdateMethod.NOTIFY_ONLY);
        // "987" is neither the app's sender id nor the /topics/update topic, so it gives no
        // notification and no flag.
        push(service, "987");
        assertEquals(0, shadowOf(notificationManager).getAllNotifications().size());
        assertFalse(preferences.isUpdateReceived());
        push(service, sender);
        assertEquals("A new timetable is available: update it in the settings.", text(notificationManager));
        assertTrue(preferences.isUpdateReceived());
        // NOTIFY_ONLY notifies and sets the flag but starts no download.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        notificationManager.cancelAll();
        // Clearing the notification and the flag lets the topic message show on its own that it
        // triggers the same reaction.
        preferences.setUpdateReceived(false);
        push(service, "/topics/update");
        assertTrue(preferences.isUpdateReceived());
        assertEquals(1, shadowOf(notificationManager).getAllNotifications().size());

        preferences.setUpdateMethod(UpdateMethod.WIFI_ONLY);
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        notificationManager.cancelAll();
        // WIFI_ONLY on mobile data notifies instead of starting an update.
        push(service, sender);
        assertEquals(1, shadowOf(notificationManager).getAllNotifications().size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        setNetwork(ConnectivityManager.TYPE_WIFI);
        notificationManager.cancelAll();
        push(service, sender);
        // On Wi-Fi the update runs silently. Its completion notification appears later, hence the
        // wait, and the received flag ends false.
        assertEquals(UpdateAction.PERFORM_SILENT_UPDATE, AppState.runStartedService().getSerializableExtra("Action"));
        AppState.await(() -> !shadowOf(notificationManager).getAllNotifications().isEmpty());
        assertEquals("The new timetable has been downloaded.", text(notificationManager));
        assertFalse(preferences.isUpdateReceived());

        preferences.setUpdateMethod(UpdateMethod.MOBILE_AND_WIFI);
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        push(service, sender);
        // MOBILE_AND_WIFI starts the silent update even on mobile data; here the start is only
        // checked, not run.
        assertEquals(UpdateAction.PERFORM_SILENT_UPDATE, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getSerializableExtra("Action"));
    }

    private void push(UpdateGcmListenerService service, String from) {
        service.onMessageReceived(from, new Bundle());
        // Runs anything the listener posted to the main looper, so notifications exist before the
        // assertions read them.
        shadowOf(context.getMainLooper()).idle();
    }

    private static String text(NotificationManager notificationManager) {
        // Reads the first notification; each check that uses it follows a push that comes after
        // cancelAll, so only the newest one is there.
        return shadowOf(shadowOf(notificationManager).getAllNotifications().get(0)).getContentText().toString();
    }

    private void setNetwork(int type) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }
}
