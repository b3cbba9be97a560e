/*
 * Sends a GET of the offer's impression address and ignores the answer. The callback accepts any
 * stream without reading it, so only a non-200 status or an I/O error leads to a retry.
 */
package com.obrorio.android.tracking;

import com.obrorio.android.network.NetworkContext;
import com.obrorio.android.network.StreamDownloader;
import com.obrorio.android.network.UrlBuilder;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Reports that an offer was seen, by a GET of the offer's impression_url.
 */
public final class ImpressionTracker {

    public final void track(JSONObject offer) {
        String url = offer.optString("impression_url", null);
        if (url != null) {
            NetworkContext connection = new NetworkContext(null);
            StreamDownloader download = new StreamDownloader(connection);
            download.setCallback(new StreamDownloader.StreamCallback() {
                @Override
                public boolean onResponse(String url, InputStream stream) {
                    return true;
                }
            });
            // A relative impression_url is first resolved against the config address.
            download.fetch("impression", UrlBuilder.resolve(url), connection.getTimeout());
        }
    }
}
