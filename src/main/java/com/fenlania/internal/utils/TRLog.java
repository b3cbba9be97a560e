/*
 * Writes the SDK's messages to the Android log at debug, warning and error level, all under one
 * shared tag.
 */
package com.fenlania.internal.utils;

import android.util.Log;

/**
 * The SDK's log, under the tag "TapResearch".
 */
public class TRLog {

    private static final String TAG = "TapResearch";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
