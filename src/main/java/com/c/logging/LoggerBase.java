/*
 * Holds the tag and routes Logger's two calls to the abstract log method: debug passes the message
 * with no throwable, error the throwable with no message.
 */
package com.c.logging;

public abstract class LoggerBase implements Logger {
    private final String tag;

    public LoggerBase(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public abstract boolean isLoggable(LogLevel level);

    public abstract void log(LogLevel level, String msg, Throwable throwable);

    public abstract void log(LogLevel level, Throwable throwable, String fmt, Object... args);

    @Override
    public void debug(String msg) {
        log(LogLevel.DEBUG, msg, null);
    }

    @Override
    public void error(Throwable throwable) {
        log(LogLevel.ERROR, null, throwable);
    }
}
