/*
 * Queued removeEvent call. It is stored while ViewBridge has no delegate and replayed by
 * setDelegate on the delegate's event sink.
 */
package com.obrorio.android.views;

final class PendingEventRemove implements Runnable {

    private ViewBridge.ForwardingCallbacks forwarder;
    private String key;

    PendingEventRemove(ViewBridge.ForwardingCallbacks callbacks, String key) {
        this.forwarder = callbacks;
        this.key = key;
    }

    @Override
    public final void run() {
        this.forwarder.outer.delegate.getEventSink().removeEvent(key);
    }

}
