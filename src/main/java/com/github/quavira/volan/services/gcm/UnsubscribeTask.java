/*
 * Runnable that unsubscribes the local token from "/topics/update". getLocalToken fetches a new
 * token when none is cached, and any exception is logged rather than rethrown.
 */
package com.github.quavira.volan.services.gcm;

import com.google.android.gms.gcm.GcmPubSub;

class UnsubscribeTask implements Runnable {
    final GCMIntentService service;


    UnsubscribeTask(GCMIntentService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            String token = service.tokenStore.getLocalToken();

            GcmPubSub.getInstance(service).unsubscribe(token, "/topics/update");

            GCMIntentService.logger.debug(service.tokenStore.toString());
        } catch (Exception e) {
            GCMIntentService.logger.error(e);
        }
    }
}
