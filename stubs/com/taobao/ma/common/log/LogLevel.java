package com.taobao.ma.common.log;

import android.util.Log;

/**
 * Stand-in for the code SDK's log level (the SDK is not served): the levels unnamed.Logger filters
 * on, each with its android.util.Log priority.
 */
public enum LogLevel {
    TRACE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR);

    private final int androidLogLevel;

    LogLevel(int androidLogLevel) {
        this.androidLogLevel = androidLogLevel;
    }

    public int getAndroidLogLevel() {
        return androidLogLevel;
    }
}
