/* Stand-in for the Google Mobile Ads SDK (not served by any registry): a native ad, as handed to
 * NativeContentAdView.setNativeAd. */
package com.google.android.gms.ads.formats;

public abstract class NativeAd {
}
