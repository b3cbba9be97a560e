/* Stand-in for the Google Mobile Ads SDK (not served by any registry): a native ad, as handed to
 * NativeContentAdView.setNativeAd, and its image asset. */
package com.google.android.gms.ads.formats;

import android.net.Uri;

public abstract class NativeAd {

    /** An image asset of a native ad, by its address. */
    public abstract static class Image {

        public abstract Uri getUri();
    }
}
