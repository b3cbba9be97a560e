package com.obrorio.android.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's task dispatcher: one queue of Runnables run in order on the main looper. The config,
 * its listeners and the events all live on this thread; network work runs elsewhere and posts
 * its results here.
 */
public final class PlatformInfo {
    private static PlatformInfo instance;

    private Handler handler;

    public static synchronized PlatformInfo getInstance() {
        if (instance == null) {
            instance = new PlatformInfo();
        }
        return instance;
    }

    /**
     * Binds the dispatcher to the main looper; later calls keep the same queue.
     */
    public synchronized void prepare() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public void start() {
        prepare();
    }

    /**
     * Drops every task still queued. The next post prepares a fresh queue.
     */
    public synchronized void shutdown() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void post(Runnable task) {
        handler().post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler().postDelayed(task, delayMillis);
    }

    public void remove(Runnable task) {
        handler().removeCallbacks(task);
    }

    /**
     * Queues the task after everything already queued.
     */
    public void enqueue(Runnable task) {
        handler().post(task);
    }

    /**
     * Checked only where Java assertions are on (tests); on a device the call is free.
     */
    public void assertThread() {
        assert Looper.myLooper() == Looper.getMainLooper() : "not on the SDK's dispatcher thread";
    }

    private synchronized Handler handler() {
        prepare();
        return handler;
    }
}
