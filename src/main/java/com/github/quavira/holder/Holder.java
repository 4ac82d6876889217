/*
 * Immutable box for one object of any type; FavoritesDao.deleteByCity receives a City this way.
 */
package com.github.quavira.holder;

public class Holder {
    private final Object value;

    public Holder(Object value) {
        this.value = value;
    }

    public Object get() {
        return value;
    }
}
