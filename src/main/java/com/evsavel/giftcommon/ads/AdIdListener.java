package com.evsavel.giftcommon.ads;

/**
 * Result callback for AdIdHelper.fetchAdId, invoked from inside its TaskExecutor task.
 */
public interface AdIdListener {
    void onSuccess(String adId, boolean limitAdTracking);

    void onError();
}
