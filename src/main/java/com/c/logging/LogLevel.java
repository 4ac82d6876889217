package com.c.logging;

import android.util.Log;

/**
 * Levels in ascending order of severity; toString() is the level's name.
 */
public enum LogLevel {
    VERBOSE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR);

    private final int androidPriority;

    LogLevel(int androidPriority) {
        this.androidPriority = androidPriority;
    }

    /**
     * True when level is at or above this level, used as a filter.
     */
    public boolean isEnabledFor(LogLevel level) {
        return level.compareTo(this) >= 0;
    }

    public int getAndroidPriority() {
        return androidPriority;
    }
}
