/*
 * Timeout guard for a visible update check, run 30 seconds after the check is submitted. If the
 * check has not finished, it refreshes the main fragment and then cancels the check with
 * interruption.
 */
package com.github.quavira.volan.services.update;

import com.github.quavira.volan.activities.main.fragments.MainFragmentHelper;

import java.util.concurrent.Future;

class ExpiryCancelTask implements Runnable {
    private final UpdateIntentService service;
    private final Future future;

    ExpiryCancelTask(UpdateIntentService service, Future future) {
        this.service = service;
        this.future = future;
    }

    @Override
    public void run() {
        // isDone is also true after failure or earlier cancellation, so both steps run only while
        // the check is still pending.
        if (!future.isDone()) {
            MainFragmentHelper.refresh(service.getApplication());
            future.cancel(true);
        }
    }
}
