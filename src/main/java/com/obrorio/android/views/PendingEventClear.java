/*
 * Queued clearEvent call. ViewBridge's event sink stores it while no delegate is set, and
 * setDelegate runs it against the new delegate's sink.
 */
package com.obrorio.android.views;

final class PendingEventClear implements Runnable {

    private ViewBridge.ForwardingCallbacks forwarder;
    private String key;

    PendingEventClear(ViewBridge.ForwardingCallbacks callbacks, String key) {
        this.forwarder = callbacks;
        this.key = key;
    }

    @Override
    public final void run() {
        this.forwarder.outer.delegate.getEventSink().clearEvent(key);
    }

}
