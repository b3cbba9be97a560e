/*
 * Posts delayed tasks to a Handler bound to the activity's main looper, so each task runs on that
 * thread after the given delay.
 */
package com.obrorio.android.util;

import android.app.Activity;
import android.os.Handler;

/**
 * Runs tasks on the activity's UI thread.
 */
public final class UiHandler {
    private final Handler handler;

    public UiHandler(Activity activity) {
        handler = new Handler(activity.getMainLooper());
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
