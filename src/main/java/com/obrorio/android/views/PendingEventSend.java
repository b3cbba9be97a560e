/*
 * Queued single-key sendEvent call. It is held in ViewBridge's pending list until setDelegate runs
 * it on the delegate's event sink.
 */
package com.obrorio.android.views;

final class PendingEventSend implements Runnable {

    private ViewBridge.ForwardingCallbacks forwarder;
    private String key;

    PendingEventSend(ViewBridge.ForwardingCallbacks callbacks, String key) {
        this.forwarder = callbacks;
        this.key = key;
    }

    @Override
    public final void run() {
        this.forwarder.outer.delegate.getEventSink().sendEvent(key);
    }

}
