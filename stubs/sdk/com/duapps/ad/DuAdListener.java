/* Stand-in for the DU Ad SDK (not served by any registry): the events of a native ad. */
package com.duapps.ad;

public interface DuAdListener {

    void onError(DuNativeAd ad, AdError error);

    void onClick(DuNativeAd ad);

    void onAdLoaded(DuNativeAd ad);
}
