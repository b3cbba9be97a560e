package com.obrorio.android.api;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Client of the SDK's API. Answers come back through ApiCallback; close() ends the client and its
 * connection when the SDK shuts down.
 */
public final class ApiClient {

    public interface ApiCallback {
        void onResult(JSONObject result);
    }

    /**
     * The client's connection, bound to the application of the activity that opened it.
     */
    public static final class Connection {
        private Activity activity;

        public Connection(Activity activity) {
            this.activity = activity;
        }

        final void close() {
            activity = null;
        }
    }

    private final Connection connection;

    public ApiClient(Connection connection, Activity activity) {
        this.connection = connection;
    }

    public final void close() {
        connection.close();
    }
}
