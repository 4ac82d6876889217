/*
 * Holds the endpoint used for token registration requests, built once when this class loads.
 */
package com.github.quavira.volan.services.gcm;

import com.github.quavira.volan.api.request.Endpoint;

public class RequestEndpoints {
    public static final Endpoint REGISTER = new ClientEndpoint();
}
