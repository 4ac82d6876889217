/*
 * Keeps the push token state in the default shared preferences under "localToken" and
 * "remoteToken", where an empty string means no token. The local token comes from InstanceID for
 * the google_app_id sender and is cached on first use. The remote token is stored only once the
 * server has accepted it, so hasAllTokens reports whether both steps are done.
 */
package com.github.quavira.volan.services.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.github.quavira.volan.R;
import com.github.quavira.volan.api.request.TokenRequest;
import com.google.android.gms.iid.InstanceID;
import com.c.logging.Logger;
import com.c.logging.LoggerFactory;

import java.io.IOException;

class GcmTokenStore {
    private static final Logger logger = LoggerFactory.getLogger(GcmTokenStore.class);
    private final Context context;
    private final SharedPreferences preferences;
    private final String googleAppId;

    GcmTokenStore(Context context) {
        this.context = context;
        // The google_app_id resource serves as the sender id for both getToken and deleteToken.
        this.googleAppId = context.getString(R.string.google_app_id);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getLocalToken() throws IOException {
        String token = preferences.getString("localToken", "");
        // A token is fetched from InstanceID only when none is cached, so later calls return the
        // stored value without a network call. An IOException from getToken reaches the caller
        // before anything is stored.
        if (token.equals("")) {
            InstanceID instanceID = InstanceID.getInstance(context);
            token = instanceID.getToken(googleAppId, "GCM", null);
            preferences.edit().putString("localToken", token).apply();
        }
        return token;
    }

    public void deleteLocalToken() throws IOException {
        String token = preferences.getString("localToken", "");
        // With no cached token, nothing is deleted from InstanceID and nothing is written.
        if (!token.equals("")) {
            InstanceID instanceID = InstanceID.getInstance(context);
            instanceID.deleteToken(googleAppId, "GCM");
            preferences.edit().putString("localToken", "").apply();
        }
    }

    public void clearRemoteToken() {
        String remoteToken = preferences.getString("remoteToken", "");
        if (!remoteToken.equals("")) {
            preferences.edit().putString("remoteToken", "").apply();
        }
    }

    public boolean hasLocalToken() {
        String token = preferences.getString("localToken", "");
        return !token.equals("");
    }

    public boolean hasRemoteToken() {
        String token = preferences.getString("remoteToken", "");
        return !token.equals("");
    }

    /**
     * remoteToken is written only when send returns true, so a failed registration is tried again.
     * The send result is passed back to the caller.
     */
    public boolean registerRemote(String token) {
        logger.debug("RequestEndpoints.REGISTER = " + RequestEndpoints.REGISTER);
        TokenRequest request = new TokenRequest(token);

        boolean sent = request.send(RequestEndpoints.REGISTER);
        if (sent) {
            preferences.edit().putString("remoteToken", token).apply();
        }
        return sent;
    }

    /**
     * Clears both keys unconditionally, without contacting InstanceID or the server.
     */
    public void clearTokens() {
        preferences.edit().putString("localToken", "").apply();
        preferences.edit().putString("remoteToken", "").apply();
    }

    public boolean hasAllTokens() {
        // True only when both keys hold a non-empty value.
        return hasLocalToken() && hasRemoteToken();
    }
}
