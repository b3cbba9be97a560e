package com.calsalin.weather.util;

import android.util.Log;

/**
 * The weather module's log; debug lines only outside release builds.
 */
public class Logger {

    public static boolean isDebug() {
        return !AppConfig.isRelease;
    }

    public static void debug(String tag, String message) {
        if (isDebug()) {
            Log.d(tag, message);
        }
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
