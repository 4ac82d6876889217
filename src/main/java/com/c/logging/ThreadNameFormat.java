/*
 * Formatter piece that yields the name of the thread doing the logging, ignoring caller, tag and
 * level.
 */
package com.c.logging;

public class ThreadNameFormat extends Formatter {
    public ThreadNameFormat(int minLength, int maxLength) {
        super(minLength, maxLength);
    }

    @Override
    protected String format(StackTraceElement element, String tag, LogLevel level) {
        return Thread.currentThread().getName();
    }
}
