/*
 * Timeout guard for a database download, run 30 seconds after submission. If the download has not
 * finished, it refreshes the main fragment and then cancels the download with interruption.
 */
package com.github.quavira.volan.services.update;

import com.github.quavira.volan.activities.main.fragments.MainFragmentHelper;

import java.util.concurrent.Future;

class TimeoutCancelTask implements Runnable {
    private final UpdateIntentService service;
    private final Future future;

    TimeoutCancelTask(UpdateIntentService service, Future future) {
        this.service = service;
        this.future = future;
    }

    @Override
    public void run() {
        if (!future.isDone()) {
            MainFragmentHelper.refresh(service.getApplication());
            future.cancel(true);
        }
    }
}
