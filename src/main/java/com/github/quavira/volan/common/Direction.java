package com.github.quavira.volan.common;

/**
 * The two directions of a line; toString() is name(), so valueOf reads it back.
 */
public enum Direction {
    TO,
    BACK
}
