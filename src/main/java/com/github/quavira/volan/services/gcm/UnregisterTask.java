/*
 * Runnable that deletes the local token from InstanceID and then clears the stored remote token.
 */
package com.github.quavira.volan.services.gcm;

import java.io.IOException;

class UnregisterTask implements Runnable{
    final GCMIntentService service;

    UnregisterTask(GCMIntentService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            service.tokenStore.deleteLocalToken();
            // Not reached when deleteLocalToken throws, so in that case the remote token stays
            // stored.
            service.tokenStore.clearRemoteToken();
        } catch (IOException e) {
            GCMIntentService.logger.error(e);
        }
    }
}
