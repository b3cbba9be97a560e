/* Stand-in for the Google Mobile Ads SDK (not served by any registry): the container view of a
 * native content ad. It is a plain FrameLayout (inflated from layouts) that keeps the ad and the
 * asset views the caller assigns; a click on an asset view is reported to the content ad shown at
 * that moment (performClick), whichever of setNativeAd and the asset setters came first. */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {

    private NativeAd nativeAd;
    private View headlineView;
    private View bodyView;
    private View logoView;
    private View callToActionView;

    private final View.OnClickListener assetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (nativeAd instanceof NativeContentAd) {
                ((NativeContentAd) nativeAd).performClick(new Bundle());
            }
        }
    };

    public NativeContentAdView(Context context) {
        super(context);
    }

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        this.nativeAd = ad;
    }

    public void setHeadlineView(View view) {
        this.headlineView = listenTo(view);
    }

    public void setBodyView(View view) {
        this.bodyView = listenTo(view);
    }

    public void setLogoView(View view) {
        this.logoView = listenTo(view);
    }

    public void setCallToActionView(View view) {
        this.callToActionView = listenTo(view);
    }

    /** Makes the asset view report its clicks to the ad; a null view is kept as null. */
    private View listenTo(View view) {
        if (view != null) {
            view.setOnClickListener(assetClickListener);
        }
        return view;
    }
}
