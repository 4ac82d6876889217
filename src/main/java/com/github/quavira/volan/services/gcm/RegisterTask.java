/*
 * Runnable that fetches or reuses the local token and sends it to the server. An IOException
 * clears both stored tokens, so the next SUBSCRIBE or UNSUBSCRIBE registers again. The send result
 * is not checked here.
 */
package com.github.quavira.volan.services.gcm;

import java.io.IOException;

class RegisterTask implements Runnable{
    final GCMIntentService service;

    RegisterTask(GCMIntentService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            String token = service.tokenStore.getLocalToken();
            service.tokenStore.registerRemote(token);
        } catch (IOException e) {
            service.tokenStore.clearTokens();
            GCMIntentService.logger.error(e);
        }
    }
}
