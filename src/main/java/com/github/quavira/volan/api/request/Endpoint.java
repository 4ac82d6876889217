package com.github.quavira.volan.api.request;

/**
 * A server base that turns an action name into the URL to call.
 */
public interface Endpoint {
    String getUrl(String action);
}
