/* Stand-in for the Fyber SDK (not served by any registry): the offer wall requester, under its
 * obfuscated names: b_2.a(callback) = create, a(context) = request. The request finds the local
 * wall at once and hands the callback an intent for it on the main thread; the intent names an
 * action no activity handles, so starting it opens nothing. */
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class b_2 {

    private static final String ACTION_OFFER_WALL = "com.fyber.action.OFFER_WALL";

    private final c_2 callback;

    private b_2(c_2 callback) {
        this.callback = callback;
    }

    public static b_2 a(c_2 callback) {
        return new b_2(callback);
    }

    public void a(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (context == null) {
                    callback.a(new RequestError("No context"));
                    return;
                }
                callback.a(new Intent(ACTION_OFFER_WALL));
            }
        });
    }
}
