/*
 * Completion action for a silent update check: run only sends the local broadcasts listed in the
 * intent, with no UI refresh or notification.
 */
package com.github.quavira.volan.services.update;

import android.content.Intent;

class BroadcastOnlyTask implements Runnable {
    private final UpdateIntentService service;
    private final Intent intent;

    BroadcastOnlyTask(UpdateIntentService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        service.sendBroadcasts(intent);
    }
}
