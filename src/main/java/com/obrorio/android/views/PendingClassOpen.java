package com.obrorio.android.views;

/**
 * Queued markActivityCreated call, replayed by setDelegate against the delegate it has just set.
 */
final class PendingClassOpen implements Runnable {

    private ViewBridge owner;
    private Class type;

    PendingClassOpen(ViewBridge owner, Class theType) {
        this.owner = owner;
        type = theType;
    }

    @Override
    public final void run() {
        this.owner.delegate.markActivityCreated(type);
    }

}
