/* Stand-in for the Google Mobile Ads SDK (not served by any registry): a native content ad, as
 * AdLoader hands it to the OnContentAdLoadedListener. performClick is how NativeContentAdView
 * reports a click on one of its asset views. */
package com.google.android.gms.ads.formats;

import android.os.Bundle;

import java.util.List;

public abstract class NativeContentAd extends NativeAd {

    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract NativeAd.Image getLogo();

    public abstract List<NativeAd.Image> getImages();

    public abstract CharSequence getCallToAction();

    public abstract void performClick(Bundle clickData);

    public interface OnContentAdLoadedListener {

        void onContentAdLoaded(NativeContentAd ad);
    }
}
