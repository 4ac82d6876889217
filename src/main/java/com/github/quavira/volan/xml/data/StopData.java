/*
 * Immutable pairing of a stop id with a name, both stored as given.
 */
package com.github.quavira.volan.xml.data;

public class StopData {
    private final String id;
    private final String name;

    public StopData(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
