package com.obrorio.android;

import android.net.Uri;

import com.obrorio.android.api.ApiClient;
import com.obrorio.android.logging.Logger;
import com.obrorio.android.network.RequestClient;

import org.json.JSONObject;

/**
 * The user's session with the server: it opens it ("session" with the app key and SID), passes
 * SID changes on, and sends the session's other requests.
 */
public final class SessionDispatcher {

    /**
     * The session calls the session tasks make, done by target.
     */
    static final class Actions {
        SessionDispatcher target;
    }

    private final RequestClient client;
    private final Logger log = Logger.getInstance().withTag(this);
    private final ApiClient.ApiCallback logAnswer = new ApiClient.ApiCallback() {
        @Override
        public void onResult(JSONObject result) {
            log.dump("session", result);
        }
    };
    private String appKey = "";

    public SessionDispatcher(RequestClient client) {
        this.client = client;
    }

    /**
     * Throws IllegalStateException while the config has no session address yet.
     */
    public final void init(String appKey, String sid, boolean recreatePayloads) {
        this.appKey = appKey;
        client.get("session", "app_id=" + Uri.encode(appKey) + "&sid=" + Uri.encode(sid)
                + "&recreate_payloads=" + recreatePayloads, logAnswer);
    }

    public final void setSid(String sid) {
        client.get("session", "app_id=" + Uri.encode(appKey) + "&sid=" + Uri.encode(sid), logAnswer);
    }

    public final void onSidChanged(String sid) {
        setSid(sid);
    }

    /**
     * A request to the named address of the config; see RequestClient.get.
     */
    public final void send(String name, String query, ApiClient.ApiCallback callback) {
        client.get(name, query, callback);
    }
}
