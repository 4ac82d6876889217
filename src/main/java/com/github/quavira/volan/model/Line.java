/*
 * A line list entry that is its own builder: each setter changes this object and returns it.
 */
package com.github.quavira.volan.model;

/**
 * A line of the lines list; toString() is what the list shows.
 */
public class Line {
    private String number;
    private String name;
    private String description;

    public Line setNumber(String number) {
        this.number = number;
        return this;
    }

    public Line setName(String name) {
        this.name = name;
        return this;
    }

    public Line setDescription(String description) {
        this.description = description;
        return this;
    }

    /**
     * Returns this same instance, not a copy, so later setter calls still change the returned
     * line.
     */
    public Line build() {
        return this;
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

    @Override
    public String toString() {
        return number + " " + name;
    }
}
