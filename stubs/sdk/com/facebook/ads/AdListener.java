/* Stand-in for Facebook Audience Network (not served by any registry): the events of a native ad,
 * as set with NativeAd.setAdListener. */
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
