/*
 * Final, immutable box holding one object reference, returned as is by get.
 */
package com.github.quavira.value;

public final class ValueHolder {
    private final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }

    public Object get() {
        return value;
    }
}
