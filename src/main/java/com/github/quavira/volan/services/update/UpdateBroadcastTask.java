/*
 * Completion action for a visible update check: run sends the broadcasts requested in the intent
 * and then refreshes the main fragment.
 */
package com.github.quavira.volan.services.update;

import android.content.Intent;

import com.github.quavira.volan.activities.main.fragments.MainFragmentHelper;

class UpdateBroadcastTask implements Runnable {
    private final UpdateIntentService service;
    private final Intent intent;

    UpdateBroadcastTask(UpdateIntentService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        service.sendBroadcasts(intent);
        MainFragmentHelper.refresh(service.getApplication());
    }
}
