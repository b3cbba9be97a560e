/* Stand-in for the MoPub native ads SDK (not served by any registry): a static native ad, made
 * locally for the ad unit asked (title and text name the unit; no images). prepare() makes the
 * view clickable and reports the impression and clicks to the owning NativeAd's listener. */
package com.mopub.nativeads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class StaticNativeAd extends BaseNativeAd {

    private final String adUnitId;
    private NativeAd owner;

    StaticNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    void setOwner(NativeAd owner) {
        this.owner = owner;
    }

    public String getTitle() {
        return "Ad " + adUnitId;
    }

    public String getText() {
        return "Local MoPub ad for " + adUnitId;
    }

    public String getIconImageUrl() {
        return "";
    }

    public String getMainImageUrl() {
        return "";
    }

    public String getCallToAction() {
        return "Install";
    }

    public void prepare(final View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (owner != null) {
                    owner.reportClick(v);
                }
            }
        });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (owner != null) {
                    owner.reportImpression(view);
                }
            }
        });
    }

    @Override
    public void destroy() {
        owner = null;
    }
}
