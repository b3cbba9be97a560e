/* Stand-in for the CloudTech (YeahMobi) ads SDK (not served by any registry): init takes the app
 * id; getAdvanceNative "loads" a local ad for the slot, with no network, and reports it on the main
 * thread (it fails before init or without a slot id). */
package com.cloudtech.ads.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class CTService {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile String appId;

    private CTService() {
    }

    public static void init(Context context, String id) {
        appId = id;
    }

    public static void getAdvanceNative(final String slotId, Context context,
                                        CTImageRatioType ratioType, final CTAdEventListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (appId == null || TextUtils.isEmpty(slotId)) {
                    listener.onAdviewGotAdFail(new CTNative(slotId));
                    return;
                }
                listener.onAdviewGotAdSucceed(new CTAdvanceNative(slotId, listener));
            }
        });
    }
}
