/*
 * Minimal logging interface: a debug message or an error throwable.
 */
package com.c.logging;

public interface Logger {
    void debug(String msg);

    void error(Throwable throwable);
}
