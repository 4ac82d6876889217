/*
 * Formatter piece that renders the log level through its toString, ignoring caller and tag.
 */
package com.c.logging;

public class ToStringFormat extends Formatter {
    public ToStringFormat(int minLength, int maxLength) {
        super(minLength, maxLength);
    }

    @Override
    protected String format(StackTraceElement element, String tag, LogLevel level) {
        return level.toString();
    }
}
