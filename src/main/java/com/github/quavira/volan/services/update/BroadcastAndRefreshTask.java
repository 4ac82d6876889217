/*
 * Completion action that UpdateIntentService.performDownload hands to the download task. Its run
 * method sends the local broadcasts listed in the intent and then refreshes the main fragment.
 */
package com.github.quavira.volan.services.update;

import android.content.Intent;

import com.github.quavira.volan.activities.main.fragments.MainFragmentHelper;

class BroadcastAndRefreshTask implements Runnable {

    final UpdateIntentService service;
    final Intent intent;

    BroadcastAndRefreshTask(UpdateIntentService service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        service.sendBroadcasts(intent);
        MainFragmentHelper.refresh(service.getApplication());
    }
}
