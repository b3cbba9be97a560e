/*
 * Declares a callback with one readiness method and one for changes in whether an ad is cached.
 */
package com.evsavel.adslibrary.videoads;

/**
 * 回调接口
 *
 */

public interface ReadyCallback {

    void onReady();

    void onAvailabilityChanged(boolean isAdCached);

}
