/*
 * Receives each loaded native ad along with the tracker's configured concurrency value.
 */
package com.evsavel.adslibrary.pool;

import com.evsavel.adslibrary.nativead.AbstractNativeAd;

public interface AdLoadCallback {
    void onAdReady(AbstractNativeAd ad, int maxConcurrent);
}
