/*
 * Process-wide entry point that queues push-token actions on GCMIntentService and forwards Play
 * services checks to PlayServices.
 */
package com.github.quavira.volan.services.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class GcmHelper {

    private static final Object lock = new Object();
    private static GcmHelper instance;
    private final Context context;

    private GcmHelper(Context context) {
        this.context = context;
    }

    public static GcmHelper getInstance(Context context) {
        // Creation is guarded by a lock so only one instance is made. The context from the first
        // call is kept, and contexts passed in later calls are ignored.
        synchronized (lock) {
            if (instance == null) {
                instance = new GcmHelper(context);
            }
            return instance;
        }
    }

    static GcmAction getAction(Intent intent) {
        String action = intent.getStringExtra("action");
        // Throws NullPointerException when the extra is missing and IllegalArgumentException for a
        // name that is not a GcmAction constant.
        return GcmAction.valueOf(action);
    }

    private void start(Context context, GcmAction action) {
        Intent intent = new Intent(context, GCMIntentService.class);
        // Stores the constant's name, which getAction parses back with valueOf.
        intent.putExtra("action", action.name());
        context.startService(intent);
    }

    public void register() {
        start(context, GcmAction.REGISTER);
    }

    public void unregister() {
        start(context, GcmAction.UNREGISTER);
    }

    public boolean isPlayServicesAvailable(final Activity activity) {
        return PlayServices.isPlayServicesAvailable(activity);
    }

    public boolean isPlayServicesResolvable(final Activity activity) {
        return PlayServices.isPlayServicesResolvable(activity);
    }

    public boolean checkPlayServices(final Activity activity) {
        return PlayServices.checkPlayServices(activity);
    }
}
