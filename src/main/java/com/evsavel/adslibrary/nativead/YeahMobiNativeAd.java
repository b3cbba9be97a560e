/*
 * Adapts the CloudTech native SDK to AbstractNativeAd. The constructor initializes CTService with
 * the string it receives. load requests an advance native ad with a 19:10 image ratio; the
 * callback keeps the returned CTAdvanceNative, records the placement id and reports success or
 * failure. Getters and registerView read that stored ad, so they require a successful load.
 */
package com.evsavel.adslibrary.nativead;

import android.content.Context;
import android.view.View;

import com.cloudtech.ads.core.CTAdvanceNative;
import com.cloudtech.ads.core.CTImageRatioType;
import com.cloudtech.ads.core.CTNative;
import com.cloudtech.ads.core.CTService;
import com.evsavel.adslibrary.AdsPlatform;
import com.evsavel.adslibrary.listener.EmptyAdEventListener;

import java.util.List;

public class YeahMobiNativeAd extends AbstractNativeAd {

    private Context context;
    private CTAdvanceNative nativeAd;

    /**
     * The factory passes the placement id as this argument, and CTService.init runs again on every
     * construction.
     */
    public YeahMobiNativeAd(Context context, String appId) {
        this.context = context;
        CTService.init(context, appId);
    }

    @Override
    public void load(final String placementId) {
        // The callback extends EmptyAdEventListener, so only the failure, click and success events
        // are overridden here.
        CTService.getAdvanceNative(placementId, context, CTImageRatioType.RATIO_19_TO_10, new EmptyAdEventListener() {
            @Override
            public void onAdviewGotAdFail(CTNative ctNative) {
                // The placement id is stored only when a result arrives, so getPlacementId returns
                // the previous value, or null, while a request is pending.
                YeahMobiNativeAd.this.placementId = placementId;
                if (listener != null) {
                    listener.onAdFailed(YeahMobiNativeAd.this);
                }
            }

            @Override
            public void onAdviewClicked(CTNative ctNative) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }

            @Override
            public void onAdviewGotAdSucceed(CTNative ctNative) {
                YeahMobiNativeAd.this.placementId = placementId;
                // A success callback without an ad is reported as a failure and leaves nativeAd
                // unchanged.
                if (ctNative == null) {
                    if (listener != null) {
                        listener.onAdFailed(YeahMobiNativeAd.this);
                    }
                    return;
                }
                nativeAd = (CTAdvanceNative) ctNative;
                if (listener != null) {
                    listener.onAdLoaded(YeahMobiNativeAd.this);
                }
            }
        });
    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }

    @Override
    public String getDescription() {
        return nativeAd.getDesc();
    }

    @Override
    public String getIconUrl() {
        return nativeAd.getIconUrl();
    }

    @Override
    public String getImageUrl() {
        return nativeAd.getImageUrl();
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
        return nativeAd.getButtonStr();
    }

    @Override
    public AdsPlatform getPlatform() {
        return AdsPlatform.YeahMobi;
    }

    @Override
    public void registerView(View view, List<View> list) {
        // The whole view becomes the SDK's click area, and clicks come back through
        // onAdviewClicked.
        nativeAd.registeADClickArea(view);
    }

    @Override
    public void destroy() {

    }
}
