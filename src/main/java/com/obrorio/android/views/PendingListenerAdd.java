/*
 * Queued addListener call. It holds the ActionListener until setDelegate runs it, so that
 * registering before a delegate exists is not lost.
 */
package com.obrorio.android.views;

import com.obrorio.android.controller.ViewController;

final class PendingListenerAdd implements Runnable {

    private ViewBridge owner;
    private ViewController.ActionListener listener;

    PendingListenerAdd(ViewBridge owner, ViewController.ActionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.owner.delegate.addListener(listener);
    }

}
