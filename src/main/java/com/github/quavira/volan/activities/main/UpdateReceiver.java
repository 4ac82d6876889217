/*
 * Decides what to do when an update message arrives, by the update method stored in the
 * preferences. Notify-only shows a notification; Wi-Fi-only starts a silent database update on
 * Wi-Fi and otherwise notifies; mobile-and-Wi-Fi always starts the silent update.
 */
package com.github.quavira.volan.activities.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.github.quavira.volan.model.UpdateMethod;
import com.github.quavira.volan.services.update.DatabaseUpdateManager;
import com.github.quavira.volan.services.update.UpdateNotifier;
import com.github.quavira.volan.settings.AppPreferences;

/**
 * Acts on a received update message (UPDATE_RECEIVED) by the chosen update method: nothing,
 * a notification, or a silent update (on Wi-Fi only, or on any network).
 */
public class UpdateReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        UpdateMethod updateMethod = AppPreferences.getInstance(context).getUpdateMethod();
        if (UpdateMethod.NOTIFY_ONLY.equals(updateMethod)) {
            notifyUpdate(context);
        } else if (UpdateMethod.WIFI_ONLY.equals(updateMethod)) {
            // Off Wi-Fi the update is not skipped but offered through a notification.
            if (isWifi(context)) {
                DatabaseUpdateManager.getInstance(context).startSilentUpdate();
            } else {
                notifyUpdate(context);
            }
        } else if (UpdateMethod.MOBILE_AND_WIFI.equals(updateMethod)) {
            // A null or any other update method matches no branch, and nothing happens.
            DatabaseUpdateManager.getInstance(context).startSilentUpdate();
        }
    }

    private void notifyUpdate(Context context) {
        // The notification is always of the notify-only kind, also when reached from the
        // Wi-Fi-only fallback.
        UpdateNotifier.getInstance(context).showNotification(UpdateMethod.NOTIFY_ONLY);
    }

    private boolean isWifi(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        // No active network counts as not Wi-Fi.
        return network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
