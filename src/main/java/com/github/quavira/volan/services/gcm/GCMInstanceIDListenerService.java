/*
 * Re-registers the push token by queueing a REGISTER action whenever the instance ID token is
 * refreshed.
 */
package com.github.quavira.volan.services.gcm;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GCMInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        GcmHelper.getInstance(this).register();
    }
}
