package com.github.quavira.volan.model.timetable;

/**
 * A stop's id as the timetable files give it; the id may be null where no stop was kept.
 */
public class StopId {
    private final String id;

    public StopId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StopId && (id == null ? ((StopId) o).id == null : id.equals(((StopId) o).id));
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
