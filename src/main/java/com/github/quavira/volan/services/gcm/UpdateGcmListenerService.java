/*
 * Receives push messages and turns qualifying ones into an "update received" preference flag plus
 * a local broadcast. onCreate loads preferences and the google_app_id sender, and registers an
 * UpdateReceiver for the same broadcast action this service sends. onDestroy unregisters that
 * receiver.
 */
package com.github.quavira.volan.services.gcm;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.github.quavira.volan.R;
import com.github.quavira.volan.activities.main.UpdateReceiver;
import com.github.quavira.volan.settings.AppPreferences;
import com.google.android.gms.gcm.GcmListenerService;
import com.c.logging.Logger;
import com.c.logging.LoggerFactory;

/**
 * Flags an update when a message arrives from the configured google_app_id sender or through the
 * subscribed update topic.
 */
public class UpdateGcmListenerService extends GcmListenerService {

    private static final Logger logger = LoggerFactory.getLogger(GCMIntentService.class);
    private AppPreferences prefs;
    private String googleAppId;
    private UpdateReceiver updateReceiver = new UpdateReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = AppPreferences.getInstance(getApplication());
        googleAppId = getApplication().getString(R.string.google_app_id);
        IntentFilter updateFilter = new IntentFilter("com.example.volan.UPDATE_RECEIVED");
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, updateFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
    }

    @Override
    public void onMessageReceived(String from, Bundle bundle) {
        logger.debug("" + bundle);
        // && binds tighter than ||, so a topic message passes on its own and the null and sender
        // checks apply only to the other branch. A null googleAppId therefore lets only topic
        // messages through.
        if ("/topics/update".equals(from) || googleAppId != null && googleAppId.equals(from)) {
            logger.debug("googleAppNumber" + bundle);
            // The flag is written before the broadcast goes out, so receivers that read
            // preferences already see it set.
            prefs.setUpdateReceived(true);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.example.volan.UPDATE_RECEIVED"));
        }
    }

}
