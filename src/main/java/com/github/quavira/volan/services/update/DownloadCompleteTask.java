/*
 * Completion action for a user-started update. Its run method sends the intent's broadcasts, sets
 * the update-received preference to false, shows the downloaded-update notification and refreshes
 * the main fragment.
 */
package com.github.quavira.volan.services.update;

import android.content.Intent;

import com.github.quavira.volan.activities.main.fragments.MainFragmentHelper;
import com.github.quavira.volan.model.UpdateMethod;

class DownloadCompleteTask implements Runnable {
    private final UpdateIntentService service;
    private final Intent intent;

    DownloadCompleteTask(UpdateIntentService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        service.sendBroadcasts(intent);
        // Reads the preferences and notifier fields from the service, so onHandleIntent must have
        // assigned them before this task was built.
        service.preferences.setUpdateReceived(false);
        service.notifier.showNotification(UpdateMethod.MOBILE_AND_WIFI);
        MainFragmentHelper.refresh(service.getApplication());
    }
}
