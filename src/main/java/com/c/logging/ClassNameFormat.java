package com.c.logging;

public class ClassNameFormat extends Formatter {
    private int omit, keep;

    public ClassNameFormat(int minLength, int maxLength, int omit, int keep) {
        super(minLength, maxLength);
        this.omit = omit;
        this.keep = keep;
    }

    /**
     * Abbreviates the logger tag, not the caller's class, by LogUtils.abbreviatePackage.
     */
    @Override
    protected String format(StackTraceElement element, String tag, LogLevel level) {
        return LogUtils.abbreviatePackage(tag, omit, keep);
    }
}
