/* Stand-in for the MoPub native ads SDK (not served by any registry): a loaded native ad, holding
 * its format-specific ad and the listener for its impression and clicks. */
package com.mopub.nativeads;

import android.view.View;

public class NativeAd {

    private final BaseNativeAd baseNativeAd;
    private MoPubNativeEventListener eventListener;

    NativeAd(BaseNativeAd baseNativeAd) {
        this.baseNativeAd = baseNativeAd;
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }

    public void destroy() {
        baseNativeAd.destroy();
        eventListener = null;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.eventListener = listener;
    }

    void reportImpression(View view) {
        if (eventListener != null) {
            eventListener.onImpression(view);
        }
    }

    void reportClick(View view) {
        if (eventListener != null) {
            eventListener.onClick(view);
        }
    }

    public interface MoPubNativeEventListener {

        void onImpression(View view);

        void onClick(View view);
    }
}
