/*
 * Timeout guard for a silent update check: run cancels the check's future with interruption if it
 * is still running, without touching the UI.
 */
package com.github.quavira.volan.services.update;

import java.util.concurrent.Future;

class FutureCanceller implements Runnable {

    final UpdateIntentService service;
    final Future future;

    FutureCanceller(UpdateIntentService service, Future future) {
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
