/*
 * Immutable value holding a line's number, name and description as strings. Each is stored exactly
 * as given, with no checks for null or format.
 */
package com.github.quavira.volan.xml.data;

public class LineData {
    private final String number;
    private final String name;
    private final String description;

    public LineData(String number, String name, String description) {
        this.number = number;
        this.name = name;
        this.description = description;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
