package com.github.quavira.volan.services.update;

import android.content.Intent;

import com.github.quavira.volan.activities.main.fragments.MainFragmentHelper;

class UpdateBroadcastTask implements Runnable {
    private final UpdateIntentService service;
    private final Intent intent;

    UpdateBroadcastTask(UpdateIntentService service1, Intent intent1) {
        this.service = service1;
        this.intent = intent1;
    }

    /**
     * Completion action for a user-started check: sends the intent's broadcasts, then refreshes
     * the main screen.
     */
    @Override
    public void run() {
        service.sendBroadcasts(intent);
        MainFragmentHelper.refresh(service.getApplication());
    }
}
