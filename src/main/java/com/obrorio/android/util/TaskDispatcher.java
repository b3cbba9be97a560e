package com.obrorio.android.util;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks off the UI thread, on a pool shared by every dispatcher.
 */
public final class TaskDispatcher {
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    public TaskDispatcher(Activity activity) {
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }
}
