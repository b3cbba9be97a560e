/*
 * Runs on RequestQueue's single worker thread. It builds the URL from the server address, the path
 * and the encoded API token and user identifier, then sends a POST with the JSON body when there
 * is a body and a plain GET otherwise. Any non-2xx status or any exception while sending, reading
 * or parsing becomes the failure. The outcome is then posted to the main thread, and exactly one
 * of the two callback methods is called.
 */
package com.fenlania.internal.network.requests;

import android.os.Handler;
import android.os.Looper;

import com.fenlania.internal.SdkManager;
import com.fenlania.internal.network.RequestCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * One call to the survey server: a path under its address, with the API token and user, and an
 * optional JSON body. The answer goes to the callback on the main thread.
 */
public class ApiRequest implements Runnable {

    private final String path;
    private final JSONObject body;
    private final RequestCallback callback;

    public ApiRequest(String path, JSONObject body, RequestCallback callback) {
        this.path = path;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public void run() {
        JSONObject response = null;
        Throwable error = null;
        try {
            SdkManager sdk = SdkManager.getInstance();
            // The joiner depends on the path: "offers" gets "?api_token=…", while
            // "offer?offer_identifier=x" already has a query, so "&api_token=…" is used.
            HttpURLConnection connection = (HttpURLConnection) new URL(sdk.getServerUrl() + path
                    + (path.contains("?") ? "&" : "?") + "api_token="
                    + URLEncoder.encode(String.valueOf(sdk.getApiToken()), "UTF-8")
                    + "&user_identifier="
                    + URLEncoder.encode(String.valueOf(sdk.getUserIdentifier()), "UTF-8")).openConnection();
            // Without a body, the connection keeps its default method, GET.
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
            }
            int code = connection.getResponseCode();
            // The status is sorted by integer division: 204 / 100 is 2 and passes, while 302 / 100
            // is 3 and fails.
            if (code / 100 != 2) {
                connection.disconnect();
                throw new IllegalStateException("HTTP " + code + " for " + path);
            }
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // The loop stops when read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
            }
            // A body that is not a JSON object throws JSONException here, which the catch below
            // turns into a failure.
            response = new JSONObject(text.toString("UTF-8"));
        } catch (Exception e) {
            error = e;
        }
        // The values are copied into final locals so the anonymous Runnable can capture them.
        final JSONObject result = response;
        final Throwable failure = error;
        // The handler is built on the main looper, so the callback always runs on the main thread,
        // whichever thread ran this request.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    callback.onSuccess(ApiRequest.this, result);
                } else {
                    callback.onFailure(ApiRequest.this, failure);
                }
            }
        });
    }
}
