/* Stand-in for the Fyber SDK (not served by any registry): the offer wall requester,
 * create(callback) then request(context). The request finds the local wall at once and hands the
 * callback an intent for it on the main thread; the intent names an action no activity handles,
 * so starting it opens nothing. */
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class OfferWallRequester {

    private static final String ACTION_OFFER_WALL = "com.fyber.action.OFFER_WALL";

    private final RequestCallback callback;

    private OfferWallRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    public void request(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (context == null) {
                    callback.onRequestError(new RequestError("No context"));
                    return;
                }
                callback.onAdAvailable(new Intent(ACTION_OFFER_WALL));
            }
        });
    }
}
