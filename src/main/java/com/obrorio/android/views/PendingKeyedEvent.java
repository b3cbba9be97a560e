/*
 * Queued sendEvent call that carries an ApiCallback. It keeps the key and the callback so that
 * setDelegate can replay both on the delegate's event sink.
 */
package com.obrorio.android.views;

import com.obrorio.android.api.ApiClient;

final class PendingKeyedEvent implements Runnable {

    private ViewBridge.ForwardingCallbacks forwarder;
    private ApiClient.ApiCallback callback;
    private String key;

    PendingKeyedEvent(ViewBridge.ForwardingCallbacks callbacks, String key, ApiClient.ApiCallback callback) {
        this.forwarder = callbacks;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The same callback object that was queued is passed on, so it gets whatever result the
        // delegate's sink reports.
        this.forwarder.outer.delegate.getEventSink().sendEvent(key, callback);
    }

}
