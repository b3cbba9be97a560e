package com.evsavel.adslibrary.nativead;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.evsavel.adslibrary.AdsPlatform;

import java.util.List;

/**
 * An AdMob native content ad. The ad unit is fixed at construction; the id passed to load is only
 * what getPlacementId reports. Its views are registered by the caller through a
 * NativeContentAdView given getNativeAd(), not through registerView.
 */
public class AdmobNativeAd extends AbstractNativeAd {

    private AdLoader adLoader;
    private NativeContentAd contentAd;

    public AdmobNativeAd(Context context, String adUnitId) {
        adLoader = new AdLoader.Builder(context, adUnitId)
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        contentAd = ad;
                        if (listener != null) {
                            listener.onAdLoaded(AdmobNativeAd.this);
                            Log.e("nativeAd", "admob_load");
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("ReformedNativeAd", "Admob : " + errorCode);
                        if (listener != null) {
                            listener.onAdFailed(AdmobNativeAd.this);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        if (clickListener != null) {
                            clickListener.onClick();
                        }
                    }
                })
                .build();
    }

    @Override
    public void load(String placementId) {
        // Stored first so it is reported with either result.
        this.placementId = placementId;
        // Sends a default request. The ad unit comes from the constructor.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The loaded content ad, for NativeContentAdView.setNativeAd. Null until a load succeeds.
     */
    public NativeAd getNativeAd() {
        return contentAd;
    }

    @Override
    public String getTitle() {
        // contentAd is null until a load succeeds, so the content getters throw before then.
        return toText(contentAd.getHeadline());
    }

    @Override
    public String getDescription() {
        return toText(contentAd.getBody());
    }

    @Override
    public String getIconUrl() {
        // The logo stands for the icon; an ad without one has no icon url.
        return toUrl(contentAd.getLogo());
    }

    @Override
    public String getImageUrl() {
        // Only the first image is used.
        List<NativeAd.Image> images = contentAd.getImages();
        if (images == null || images.isEmpty()) {
            return null;
        }
        return toUrl(images.get(0));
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
        return toText(contentAd.getCallToAction());
    }

    @Override
    public AdsPlatform getPlatform() {
        return AdsPlatform.Admob;
    }

    @Override
    public void registerView(View view, List<View> list) {
        // Nothing to do: AdMob counts clicks on the asset views of the NativeContentAdView that
        // shows the ad, which the caller sets up.
    }

    @Override
    public void destroy() {
        // Left empty like the other networks.
    }

    private static String toText(CharSequence text) {
        return text == null ? null : text.toString();
    }

    private static String toUrl(NativeAd.Image image) {
        if (image == null) {
            return null;
        }
        Uri uri = image.getUri();
        return uri == null ? null : uri.toString();
    }
}
