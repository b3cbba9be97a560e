package com.obrorio.android.views;

import android.app.Activity;

/**
 * Queued markActivityFinished call. It holds the Activity until setDelegate runs it.
 */
final class PendingActivityOpen implements Runnable {

    private ViewBridge owner;
    private Activity activity;

    PendingActivityOpen(final ViewBridge owner, final Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.owner.delegate.markActivityFinished(activity);
    }

}
