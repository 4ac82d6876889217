/*
 * Logger that stamps each call with the tag held by LoggerBase and hands it to one Printer. With a
 * null printer it reports nothing as loggable and drops every message.
 */
package com.c.logging;

public class LoggerAdapter extends LoggerBase {
    private final Printer printer;

    public LoggerAdapter(String tag, Printer printer) {
        super(tag);
        this.printer = printer;
    }

    @Override
    public boolean isLoggable(LogLevel level) {
        return printer != null && printer.isLoggable(level);
    }

    @Override
    public void log(LogLevel level, String msg, Throwable throwable) {

        if (printer != null) {
            printer.println(getTag(), level, throwable, msg);
        }
    }

    @Override
    public void log(LogLevel level, Throwable throwable, String fmt, Object... args) {
        if (printer != null) {
            printer.printf(getTag(), level, throwable, fmt, args);
        }
    }
}
