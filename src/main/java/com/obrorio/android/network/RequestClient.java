package com.obrorio.android.network;

import android.app.Activity;

import com.obrorio.android.api.ApiClient;
import com.obrorio.android.logging.Logger;
import com.obrorio.android.util.IoUtils;
import com.obrorio.android.util.PlatformInfo;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's JSON requests: a GET of a named address of the config, whose JSON answer goes to
 * the callback on the dispatcher thread.
 */
public final class RequestClient {
    private final UrlBuilder urlBuilder;
    private final Logger log = Logger.getInstance().withTag(this);

    public RequestClient(Activity activity, UrlBuilder urlBuilder) {
        this.urlBuilder = urlBuilder;
    }

    /**
     * query (already encoded) is added to the address's own parameters; it may be null. Throws
     * IllegalStateException while the config has no such address.
     */
    public final void get(String name, String query, final ApiClient.ApiCallback callback) {
        String url = urlBuilder.build(name);
        if (url == null) {
            throw new IllegalStateException("no address for " + name + " in the config yet");
        }
        if (query != null) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        NetworkContext connection = new NetworkContext(null);
        StreamDownloader download = new StreamDownloader(connection);
        download.setCallback(new StreamDownloader.StreamCallback() {
            @Override
            public boolean onResponse(String url, InputStream stream) {
                if (stream == null) {
                    log.warn("no answer from " + url);
                    return true;
                }
                try {
                    final JSONObject answer = new JSONObject(new String(IoUtils.read(stream), "UTF-8"));
                    PlatformInfo.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(answer);
                        }
                    });
                    return true;
                } catch (IOException e) {
                    log.exception(e);
                } catch (JSONException e) {
                    log.exception(e);
                }
                return false;
            }
        });
        download.fetch(name, url, connection.getTimeout());
    }
}
