/*
 * Formatter piece that yields the same fixed text on every call, ignoring caller, tag and level.
 */
package com.c.logging;

public class ConstantFormat extends Formatter {
    private final String constant;

    public ConstantFormat(int minLength, int maxLength, String constant) {
        super(minLength, maxLength);
        this.constant = constant;
    }

    @Override
    protected String format(StackTraceElement element, String tag, LogLevel level) {
        return constant;
    }
}
