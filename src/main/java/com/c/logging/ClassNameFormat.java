package com.c.logging;

public class ClassNameFormat extends Formatter {
    private int p1, p2;

    public ClassNameFormat(int minLength, int maxLength, int p1, int p2) {
        super(minLength, maxLength);
        this.p1 = p1;
        this.p2 = p2;
    }

    /**
     * Abbreviates the logger tag, not the caller's class, with p1 as omit and p2 as keep.
     */
    @Override
    protected String format(StackTraceElement cs, String tag, LogLevel level) {
        return LogUtils.abbreviatePackage(tag, p1, p2);
    }
}
