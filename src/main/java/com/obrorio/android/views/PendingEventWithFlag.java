/*
 * Queued three-argument sendEvent call, replayed by setDelegate on the delegate's event sink. Only
 * the key and value are kept, because the boolean is not stored.
 */
package com.obrorio.android.views;

final class PendingEventWithFlag implements Runnable {

    private ViewBridge.ForwardingCallbacks forwarder;
    private String key;
    private String value;

    PendingEventWithFlag(ViewBridge.ForwardingCallbacks callbacks, String key, String value) {
        this.forwarder = callbacks;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        // The flag is always false here, matching what ForwardingCallbacks forwards when a
        // delegate exists.
        this.forwarder.outer.delegate.getEventSink().sendEvent(key, value, false);
    }

}
