/*
 * Queued removeListener call. It runs in queue order, so a remove queued after its add takes
 * effect after that add.
 */
package com.obrorio.android.views;

import com.obrorio.android.controller.ViewController;

final class PendingListenerRemove implements Runnable {

    private ViewBridge owner;
    private ViewController.ActionListener listener;

    PendingListenerRemove(ViewBridge owner, ViewController.ActionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.owner.delegate.removeListener(listener);
    }

}
