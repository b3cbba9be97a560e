/* Stand-in for the Google Mobile Ads SDK (not served by any registry): the container view of a
 * native content ad. It is a plain FrameLayout (inflated from layouts) that keeps the ad and the
 * asset views the caller assigns. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {

    private NativeAd nativeAd;
    private View headlineView;
    private View bodyView;
    private View logoView;
    private View callToActionView;

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        this.nativeAd = ad;
    }

    public void setHeadlineView(View view) {
        this.headlineView = view;
    }

    public void setBodyView(View view) {
        this.bodyView = view;
    }

    public void setLogoView(View view) {
        this.logoView = view;
    }

    public void setCallToActionView(View view) {
        this.callToActionView = view;
    }
}
