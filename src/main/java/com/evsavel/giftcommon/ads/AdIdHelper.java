/*
 * Caches the device's advertising ID and limit-ad-tracking flag behind a lazily created singleton.
 * fetchAdId runs the Play services lookup as a TaskExecutor task, stores the result in the two
 * fields and then reports to the caller's listener. getAdId returns whatever a finished lookup
 * last stored, which is the empty string until a lookup succeeds.
 */
package com.evsavel.giftcommon.ads;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.brimevia.gameservice.common.thread.TaskExecutor;
import com.evsavel.giftcommon.analytics.Analytics;

public class AdIdHelper {

    private static AdIdHelper instance;

    /**
     * Written only from the fetch task. It is reset to empty when the lookup returns null, but
     * left unchanged when the lookup throws.
     */
    private String adId = "";

    private boolean limitAdTracking;

    public static AdIdHelper getInstance() {
        if (instance == null) {
            instance = new AdIdHelper();
        }
        return instance;
    }

    private AdIdHelper() {
    }

    /**
     * A null listener skips the lookup entirely, so nothing is cached. getAdvertisingIdInfo blocks
     * and throws on the main thread, so it runs inside TaskExecutor.
     */
    public void fetchAdId(final Context context, final AdIdListener listener) {
        if (listener == null) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient
                            .getAdvertisingIdInfo(context);
                    if (adInfo != null) {
                        adId = adInfo.getId();
                        limitAdTracking = adInfo.isLimitAdTrackingEnabled();
                        listener.onSuccess(adId, limitAdTracking);
                    } else {
                        // A null result clears both cached values before reporting the error.
                        adId = "";
                        limitAdTracking = false;
                        listener.onError();
                    }
                } catch (Exception e) {
                    // A thrown lookup keeps any previously cached values and sends the exception
                    // message to analytics along with device info.
                    Analytics.logEventWithDeviceInfo("get_advertising_id_failed", e
                            .getMessage());
                    listener.onError();
                }
            }
        });
    }

    /**
     * Returns the cached value at once and never starts a lookup, so call fetchAdId first and wait
     * for the listener.
     */
    public String getAdId() {
        return adId;
    }


}
