/*
 * Completion action for a silent update. Its run method sets the update-received preference to
 * false, posts the downloaded-update notification and then sends any broadcasts listed in the
 * intent, all without refreshing the UI.
 */
package com.github.quavira.volan.services.update;

import android.content.Intent;

import com.github.quavira.volan.model.UpdateMethod;

class SilentUpdateTask implements Runnable {
    private final UpdateIntentService service;
    private final Intent intent;

    SilentUpdateTask(UpdateIntentService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        service.preferences.setUpdateReceived(false);
        service.notifier.showNotification(UpdateMethod.MOBILE_AND_WIFI);
        service.sendBroadcasts(intent);
    }
}
