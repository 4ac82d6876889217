/*
 * Sends log records to the Android system log. A level filter gates each call, then the message is
 * built from the text and any throwable. A tag and a message prefix are rendered by Formatters
 * parsed once in the constructor, and a null formatter renders as empty text. The result goes to
 * android.util.Log.println; printf formats its arguments only after the level check, then hands
 * off to println.
 */
package com.c.logging;

public class AndroidLogPrinter implements Printer {
    private final LogLevel filter;
    private final String tag;
    private final Formatter tagFormatter;
    private final String messagePrefix;
    private final Formatter messageFormatter;

    public AndroidLogPrinter(LogLevel filter, String tag, String messagePrefix) {
        this.filter = filter;
        this.tag = tag;
        this.tagFormatter = Formatter.parse(tag);
        this.messagePrefix = messagePrefix;
        this.messageFormatter = Formatter.parse(messagePrefix);
    }

    @Override
    public boolean isLoggable(LogLevel level) {
        // A null filter or null level disables logging instead of throwing.
        return filter != null && level != null && filter.isEnabledFor(level);
    }

    @Override
    public void println(String tag, LogLevel level, Throwable throwable, String msg) {
        if (isLoggable(level)) {
            // No text and no throwable gives an empty line, a throwable alone gives its stack
            // trace, and both give the text, then the trace on a new line.
            if (msg == null) {
                if (throwable == null) {
                    msg = "";
                } else {
                    msg = android.util.Log.getStackTraceString(throwable);
                }
            } else {
                if (throwable != null) {
                    msg += "\n" + android.util.Log.getStackTraceString(throwable);
                }
            }

            StackTraceElement element = null;
            // Finding the caller means walking the stack, so it is done only when a formatter asks
            // for caller info; otherwise the formatters get null.
            if ((tagFormatter != null && tagFormatter.requiresCallerInfo())
                    || (messageFormatter != null && messageFormatter.requiresCallerInfo())) {
                element = LogUtils.getCallerStackTraceElement();
            }

            String theTag = tagFormatter == null ? "" : tagFormatter.formatMessage(element, tag, level);
            String prefix = messageFormatter == null ? "" : messageFormatter.formatMessage(element, tag, level);
            // A space separates prefix and message unless the prefix already ends in whitespace: a
            // prefix of [main] becomes "[main] ", while one ending in a tab is kept as is.
            if (prefix.length() > 0 && !Character.isWhitespace(prefix.charAt(prefix.length() - 1))) {
                prefix += " ";
            }
            msg = prefix + msg;
            android.util.Log.println(level.getAndroidPriority(), theTag, msg);
        }
    }

    @Override
    public void printf(String tag, LogLevel level, Throwable throwable, String fmt, Object... args) {
        if (isLoggable(level)) {
            // This check runs only after the level test, so a disabled level never throws here.
            if (fmt == null && (args != null && args.length > 0)) {
                // format string is not set but arguments are presented
                throw new IllegalArgumentException("message format is not set but arguments are presented");
            }
            String msg = (fmt == null ? null : String.format(fmt, args));
            println(tag, level, throwable, msg);
        }
    }
}
