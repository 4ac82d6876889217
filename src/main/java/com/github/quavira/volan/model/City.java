/*
 * Fixed set of supported cities, each with a key and a display title; fromKey maps a stored key
 * back to its constant.
 */
package com.github.quavira.volan.model;

/**
 * The key is the settings key, the storage folder and the database name at once.
 */
public enum City {
    SZEGED("szeged", "Szeged"),
    DEBRECEN("debrecen", "Debrecen");

    private final String key;
    private final String title;

    City(String key, String title) {
        this.key = key;
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getDirectoryName() {
        return key;
    }

    public String getDatabaseName() {
        return key;
    }

    /**
     * Linear match on the key; an unknown or null key throws IllegalArgumentException.
     */
    public static City fromKey(String key) {
        for (City city : values()) {
            if (city.key.equals(key)) {
                return city;
            }
        }
        throw new IllegalArgumentException("No city with key " + key);
    }
}
