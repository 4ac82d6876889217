// Stand-in for Google Play services' InstanceID: one token per app (package name), kept in
// memory until deleteToken.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class InstanceID {
    private static final Map<String, String> tokens = new HashMap<>();
    private final String packageName;

    private InstanceID(String packageName) {
        this.packageName = packageName;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getPackageName());
    }

    /**
     * Ignores its arguments and makes a local random UUID; Play services fetches tokens over the
     * network and may throw IOException.
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        synchronized (tokens) {
            String token = tokens.get(packageName);
            if (token == null) {
                token = UUID.randomUUID().toString();
                tokens.put(packageName, token);
            }
            return token;
        }
    }

    public void deleteToken(String authorizedEntity, String scope) throws IOException {
        synchronized (tokens) {
            tokens.remove(packageName);
        }
    }
}
