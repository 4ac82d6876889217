/*
 * Handles push-token actions that GcmHelper sends to it as intents. onCreate builds the
 * GcmTokenStore that every task reads through the service's tokenStore field. onHandleIntent turns
 * the "action" extra into a GcmAction and starts a separate thread running the matching task. Any
 * exception while dispatching, including a missing or unknown action name, is logged rather than
 * thrown.
 */
package com.github.quavira.volan.services.gcm;

import android.app.IntentService;
import android.content.Intent;

import com.c.logging.Logger;
import com.c.logging.LoggerFactory;

public class GCMIntentService extends IntentService {
    /**
     * Package-visible so the task classes log through this same logger.
     */
    final static Logger logger = LoggerFactory.getLogger(GCMIntentService.class);
    GcmTokenStore tokenStore;

    public GCMIntentService() {
        super("GCMIntentService");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        tokenStore = new GcmTokenStore(getApplicationContext());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            GcmAction action = GcmHelper.getAction(intent);

            if (action.equals(GcmAction.REGISTER)) {
                registerToken();
            } else if (action.equals(GcmAction.UNREGISTER)) {
                unregisterToken();
            } else if (action.equals(GcmAction.UPDATE_REGISTER)) {
                logState();
            } else if (action.equals(GcmAction.SUBSCRIBE)) {
                // When a token is missing, a registration thread is started first; the subscribe
                // thread starts right after it without waiting for it to finish.
                if (!tokenStore.hasAllTokens()) registerToken();
                subscribeToTopic();
            } else if (action.equals(GcmAction.UNSUBSCRIBE)) {
                if (!tokenStore.hasAllTokens()) registerToken();
                unsubscribeFromTopic();
            } else if (action.equals(GcmAction.HAS_STORED_TOKEN)) {
                //do nothing
            }
            else {
                throw new IllegalArgumentException("Unimplemented action");
            }

        } catch (Exception e) {
            logger.error(e);
        }
    }

    private void unregisterToken() {
        new Thread(new UnregisterTask(this)).start();
    }

    private void logState() {
        logger.debug(tokenStore.toString());
    }

    private void registerToken() {
        new Thread(new RegisterTask(this)).start();
    }

    private void subscribeToTopic() {
        new Thread(new SubscribeTask(this)).start();
    }

    private void unsubscribeFromTopic() {
        new Thread(new UnsubscribeTask(this)).start();
    }
}
