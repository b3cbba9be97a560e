/*
 * Queued addObserver call. It holds the ResultObserver until setDelegate replays the registration
 * on the newly set delegate.
 */
package com.obrorio.android.views;

import com.obrorio.android.controller.ViewController;

final class PendingObserverAdd implements Runnable {

    private ViewBridge owner;
    private ViewController.ResultObserver observer;

    PendingObserverAdd(ViewBridge owner, ViewController.ResultObserver observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public final void run() {
        this.owner.delegate.addObserver(observer);
    }

}
