/*
 * Builds URLs for the push server's client API from a base address set once in the constructor.
 */
package com.github.quavira.volan.services.gcm;

import com.github.quavira.volan.api.request.Endpoint;

import java.net.URI;

final class ClientEndpoint implements Endpoint {
    private final String baseUrl;

    ClientEndpoint() {
        URI server = URI.create(System.getProperty("volan.server", "https://push-server.example"));
        baseUrl = String.format("%s://%s/%s/%s", server.getScheme(), server.getAuthority(), "api", "client");
    }

    @Override
    public String getUrl(final String action) {
        return String.format("%s/%s", baseUrl, action);
    }
}
