/* Stand-in for the DU Ad SDK (not served by any registry): the listener of a DU offer's native
 * ad (entity.b.NativeAd). */
package com.duapps.ad;

public interface DuAdDataCallBack {

    void onAdClick();

    void onAdLoaded(com.duapps.ad.entity.b.NativeAd ad);

    void onAdError(AdError error);
}
