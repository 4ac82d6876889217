/*
 * Timeout guard for a silent update, run 30 seconds after submission. It cancels the update with
 * interruption if its future is not yet done; no UI refresh happens.
 */
package com.github.quavira.volan.services.update;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

class ScheduleMonitorTask implements Runnable {
    private final UpdateIntentService service;
    private final ScheduledExecutorService schedule;
    private final Future future;

    ScheduleMonitorTask(UpdateIntentService service, ScheduledExecutorService schedule,
                        Future future) {
        this.service = service;
        this.schedule = schedule;
        this.future = future;
    }

    @Override
    public void run() {
        System.out.println("schedule = " + schedule);
        if (!future.isDone()) {
            // cancel(true) only interrupts the worker thread, so the update stops only if it
            // responds to interruption.
            future.cancel(true);
        }
    }
}
