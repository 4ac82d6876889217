/*
 * Output sink for tagged, levelled messages, given as finished text or as a format with arguments.
 */
package com.c.logging;

public interface Printer {
    boolean isLoggable(LogLevel level);

    void println(String tag, LogLevel level, Throwable throwable, String msg);

    void printf(String tag, LogLevel level, Throwable throwable, String fmt, Object... args);
}
