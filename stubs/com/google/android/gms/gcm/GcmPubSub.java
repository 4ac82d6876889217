// Stand-in for Google Play services' GcmPubSub: keeps the subscribed topics per token in memory.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GcmPubSub {
    private static final GcmPubSub instance = new GcmPubSub();
    private final Map<String, Set<String>> topics = new HashMap<>();

    public static GcmPubSub getInstance(Context context) {
        return instance;
    }

    /**
     * Keeps the topic in memory only and never throws IOException, whereas Play services sends the
     * subscription over the network, which can fail.
     */
    public synchronized void subscribe(String token, String topic, Bundle extras) throws IOException {
        check(token, topic);
        Set<String> subscribed = topics.get(token);
        if (subscribed == null) {
            subscribed = new HashSet<>();
            topics.put(token, subscribed);
        }
        subscribed.add(topic);
    }

    public synchronized void unsubscribe(String token, String topic) throws IOException {
        check(token, topic);
        Set<String> subscribed = topics.get(token);
        if (subscribed != null) {
            subscribed.remove(topic);
        }
    }

    private static void check(String token, String topic) {
        if (token == null || token.isEmpty()) {
            throw new IllegalArgumentException("Invalid appInstanceToken: " + token);
        }
        if (topic == null || !topic.startsWith("/topics/")) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
    }
}
