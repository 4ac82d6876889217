package com.github.quavira.volan.services.gcm;

import com.github.quavira.volan.api.request.Endpoint;

final class ClientEndpoint implements Endpoint {
    private final String baseUrl;

    ClientEndpoint() {
        baseUrl = String.format("%s://%s/%s/%s", "https", "push-server.example", "api", "client");
    }

    /**
     * Appends the action as one more path segment. For the action "register" the result is the
     * base URL followed by "/register".
     */
    @Override
    public String getUrl(final String action) {
        return String.format("%s/%s", baseUrl, action);
    }
}
