package com.github.quavira.volan.api.request;

import com.c.logging.Logger;
import com.c.logging.LoggerFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Registers a push token with the server: the token is POSTed as a text/plain body to the
 * endpoint's "register" URL.
 */
public class TokenRequest {
    private static final Logger logger = LoggerFactory.getLogger(TokenRequest.class);
    private final String token;

    public TokenRequest(String token) {
        this.token = token;
    }

    /**
     * True on a 2xx answer; false on any other answer or when the request fails.
     */
    public boolean send(Endpoint endpoint) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(endpoint.getUrl("register")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            byte[] body = token.getBytes(StandardCharsets.UTF_8);
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            logger.debug("register answered " + code);
            return code >= 200 && code < 300;
        } catch (IOException e) {
            logger.error(e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
