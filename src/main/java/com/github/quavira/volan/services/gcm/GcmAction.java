/*
 * Names the actions GCMIntentService accepts; each name travels as the "action" intent extra.
 */
package com.github.quavira.volan.services.gcm;

public enum GcmAction{
    REGISTER,
    UNREGISTER,
    UPDATE_REGISTER,
    SUBSCRIBE,
    UNSUBSCRIBE,
    HAS_STORED_TOKEN
}
