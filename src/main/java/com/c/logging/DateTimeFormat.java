/*
 * Formatter piece that renders the current time with a SimpleDateFormat built once in the
 * constructor and shared by every call under its own lock.
 */
package com.c.logging;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeFormat extends Formatter {
    private final SimpleDateFormat formatter;

    public DateTimeFormat(int minLength, int maxLength, String patternStr) {
        super(minLength, maxLength);

        if (patternStr != null) {
            formatter = new SimpleDateFormat(patternStr);
        } else {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        }
    }

    @Override
    protected String format(StackTraceElement element, String tag, LogLevel level) {
        // SimpleDateFormat is not thread-safe, and one printer may log from several threads.
        synchronized (formatter) {
            return formatter.format(new Date());
        }
    }
}
