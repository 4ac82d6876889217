/*
 * Timeout guard for a user-started update: when run, it cancels the update's future with
 * interruption unless that future has already completed, failed or been cancelled.
 */
package com.github.quavira.volan.services.update;

import java.util.concurrent.Future;

class FutureCancelTask implements Runnable {
    private final UpdateIntentService service;
    private final Future future;

    FutureCancelTask(UpdateIntentService service, Future future) {
        this.service = service;
        this.future = future;
    }

    @Override
    public void run() {
        if (!future.isDone()) {
            future.cancel(true);
        }
    }
}
