/* Stand-in for the DU Ad SDK (not served by any registry): the events of a native ad, under the
 * obfuscated names its callers use: a(ad, error) = onError, a(ad) = onClick, b(ad) = onAdLoaded. */
package com.duapps.ad;

public interface DuAdListener {

    void a(DuNativeAd ad, AdError error);

    void a(DuNativeAd ad);

    void b(DuNativeAd ad);
}
