package com.evsavel.adslibrary.nativead;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.evsavel.adslibrary.AdsPlatform;

import java.util.List;

/**
 * An Audience Network native ad. The placement is fixed at construction; the id passed to load is
 * only what getPlacementId reports.
 */
public class FacebookNativeAd extends AbstractNativeAd {

    private Context context;
    private NativeAd nativeAd;

    public FacebookNativeAd(Context context, String placementId) {
        this.context = context;
        nativeAd = new NativeAd(context, placementId);
    }

    @Override
    public void load(String placementId) {
        // Stored first so it is reported with either result.
        this.placementId = placementId;
        // Set again on every load, replacing the listener from the previous call.
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("ReformedNativeAd", "Facebook : " + adError);
                if (listener != null) {
                    listener.onAdFailed(FacebookNativeAd.this);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (listener != null) {
                    listener.onAdLoaded(FacebookNativeAd.this);
                    Log.e("nativeAd", "facebook_load");
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("nativeAd", "facebook_impression");
            }
        });
        nativeAd.loadAd();
    }

    @Override
    public String getTitle() {
        // The content getters return null until a load succeeds.
        return nativeAd.getAdTitle();
    }

    @Override
    public String getDescription() {
        return nativeAd.getAdBody();
    }

    @Override
    public String getIconUrl() {
        // An ad may come without an icon or a cover image; their urls are then null.
        NativeAd.Image icon = nativeAd.getAdIcon();
        return icon == null ? null : icon.getUrl();
    }

    @Override
    public String getImageUrl() {
        NativeAd.Image cover = nativeAd.getAdCoverImage();
        return cover == null ? null : cover.getUrl();
    }

    @Override
    public View getMediaView() {
        // The AdChoices view of this ad, a new one on each call.
        return new com.facebook.ads.AdChoicesView(context, nativeAd);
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
        return nativeAd.getAdCallToAction();
    }

    @Override
    public AdsPlatform getPlatform() {
        return AdsPlatform.Facebook;
    }

    @Override
    public void registerView(View view, List<View> list) {
        // Any earlier registration is dropped first, so the ad counts clicks on these views only.
        nativeAd.unregisterView();
        nativeAd.registerViewForInteraction(view, list);
    }

    @Override
    public void destroy() {
        // Left empty like the other networks.
    }
}
