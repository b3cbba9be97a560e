/*
 * Queued sendJson call. ViewBridge holds it until setDelegate runs it, and then it forwards the
 * stored JSONObject to the delegate.
 */
package com.obrorio.android.views;

import org.json.JSONObject;

final class PendingJsonSend implements Runnable {

    private ViewBridge owner;
    private JSONObject json;

    PendingJsonSend(ViewBridge owner, JSONObject json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public final void run() {
        this.owner.delegate.sendJson(json);
    }

}
