/*
 * Wraps a MoPub native request so it fits AbstractNativeAd. The constructor builds the MoPubNative
 * with a network listener and registers a renderer, and load only starts the request. The listener
 * then stores the StaticNativeAd, records the placement id and reports the result to the load
 * listener. Getters read that stored ad, so they work only after a successful load. destroy
 * releases both the ad and the request object.
 */
package com.evsavel.adslibrary.nativead;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.StaticNativeAd;
import com.evsavel.adslibrary.AdsPlatform;

import java.util.List;

public class MoPubNativeAd extends AbstractNativeAd {

    private StaticNativeAd staticAd;
    private MoPubNative moPubNative;

    /**
     * The placement id captured here is the one used for every request. It is copied into the
     * inherited field only when a load result arrives, so getPlacementId returns null before that.
     */
    public MoPubNativeAd(Context context, final String placementId) {
        moPubNative = new MoPubNative(context, placementId, new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                // Only StaticNativeAd results are used. Any other type is reported through
                // onAdFailed.
                BaseNativeAd baseAd = nativeAd.getBaseNativeAd();
                if (baseAd instanceof StaticNativeAd) {
                    // Impressions are only logged. Clicks go to the click listener, which is read
                    // at click time, so it may be set after loading.
                    nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                        @Override
                        public void onImpression(View view) {
                            Log.e("nativeAd", "mopub_impression");
                        }

                        @Override
                        public void onClick(View view) {
                            if (clickListener != null) {
                                clickListener.onClick();
                            }
                        }
                    });
                    staticAd = (StaticNativeAd) baseAd;
                    MoPubNativeAd.this.placementId = placementId;
                    if (listener != null) {
                        listener.onAdLoaded(MoPubNativeAd.this);
                        Log.e("nativeAd", "mopub_load");
                    }
                } else {
                    // The unsupported ad is destroyed at once because staticAd is not set to it,
                    // and the load is reported as a failure.
                    nativeAd.destroy();
                    MoPubNativeAd.this.placementId = placementId;
                    if (listener != null) {
                        listener.onAdFailed(MoPubNativeAd.this);
                    }
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                MoPubNativeAd.this.placementId = placementId;
                Log.e("ReformedNativeAd", "MoPub : " + errorCode.toString());
                if (listener != null) {
                    listener.onAdFailed(MoPubNativeAd.this);
                }
            }
        });
        // This renderer accepts every ad type but builds and fills no view; views are bound later
        // through registerView and prepare.
        moPubNative.registerAdRenderer(new MoPubAdRenderer() {
            @Override
            @NonNull
            public View createAdView(@NonNull Context context, @Nullable ViewGroup viewGroup) {
                return null;
            }

            @Override
            public void renderAdView(@NonNull View view, @NonNull BaseNativeAd baseNativeAd) {

            }

            @Override
            public boolean supports(@NonNull BaseNativeAd baseNativeAd) {
                return true;
            }
        });
    }

    @Override
    public void load(String placementId) {
        // The argument is ignored: the request uses the placement id given to the constructor,
        // with default request parameters.
        moPubNative.makeRequest(new RequestParameters.Builder().build());
    }

    @Override
    public String getTitle() {
        return staticAd.getTitle();
    }

    @Override
    public String getDescription() {
        return staticAd.getText();
    }

    @Override
    public String getIconUrl() {
        return staticAd.getIconImageUrl();
    }

    @Override
    public String getImageUrl() {
        return staticAd.getMainImageUrl();
    }

    @Override
    public View getMediaView() {
        return null;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public String getCallToAction() {
        return staticAd.getCallToAction();
    }

    @Override
    public AdsPlatform getPlatform() {
        return AdsPlatform.MoPub;
    }

    @Override
    public void registerView(View container, List<View> list) {
        // staticAd is null until onNativeLoad accepts a StaticNativeAd, so this must only follow
        // onAdLoaded.
        staticAd.prepare(container);
    }

    @Override
    public void destroy() {
        // staticAd is null when no load succeeded, hence the check; moPubNative is always created
        // by the constructor.
        if (staticAd != null) {
            staticAd.destroy();
        }
        moPubNative.destroy();
    }
}
