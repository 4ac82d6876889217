package com.c.logging;

public final class LoggerFactory {
    /**
     * Tag: the class name cut from the left to at most 23 characters ("*.AppPreferences");
     * message prefix: thread name and level, e.g. "[main] DEBUG".
     */
    private static final Printer printer = new AndroidLogPrinter(LogLevel.DEBUG, "%c{0,-23}", "[%t] %-5l");

    private LoggerFactory() {
    }

    public static Logger getLogger(Class<?> cls) {
        return new LoggerAdapter(cls.getName(), printer);
    }
}
