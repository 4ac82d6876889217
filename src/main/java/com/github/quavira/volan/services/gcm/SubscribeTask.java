/*
 * Runnable that subscribes the local token to the "/topics/update" topic, fetching a token from
 * InstanceID first if none is cached; any failure is only logged.
 */
package com.github.quavira.volan.services.gcm;

import com.google.android.gms.gcm.GcmPubSub;

class SubscribeTask implements Runnable {
    final GCMIntentService service;

    SubscribeTask(GCMIntentService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            String token = service.tokenStore.getLocalToken();
            GCMIntentService.logger.debug(token);
            GcmPubSub.getInstance(service).subscribe(token, "/topics/update", null);
        } catch (Exception e) {
            GCMIntentService.logger.error(e);
        }
    }
}
