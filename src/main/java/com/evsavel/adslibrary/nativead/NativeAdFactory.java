/*
 * Maps an AdsPlatform value to the matching native ad implementation through a lazily created
 * shared factory. Callers obtain the factory with getInstance and then call create with a context,
 * placement id and platform. The returned ad still needs its listeners and a load call.
 */
package com.evsavel.adslibrary.nativead;

import android.content.Context;

import com.evsavel.adslibrary.AdsPlatform;

public class NativeAdFactory {

    private static NativeAdFactory instance;

    public static NativeAdFactory getInstance() {
        if (instance == null) {
            instance = new NativeAdFactory();
        }
        return instance;
    }

    /**
     * Builds a new, unloaded ad on each call. A platform not listed here, or null, falls through
     * every comparison and yields null, so callers must check the result.
     */
    public AbstractNativeAd create(Context context, String placementId, AdsPlatform platform) {
        AbstractNativeAd ad = null;
        if (platform == AdsPlatform.Facebook) {
            ad = new FacebookNativeAd(context, placementId);
        } else if (platform == AdsPlatform.MoPub) {
            ad = new MoPubNativeAd(context, placementId);
        } else if (platform == AdsPlatform.Altamob) {
            ad = new AltamobNativeAd(context, placementId);
        } else if (platform == AdsPlatform.DuApp) {
            ad = new DuAppNativeAd(context, placementId);
        } else if (platform == AdsPlatform.YeahMobi) {
            ad = new YeahMobiNativeAd(context, placementId);
        } else if (platform == AdsPlatform.Appnext) {
            ad = new AppnextNativeAd(context, placementId);
        } else if (platform == AdsPlatform.Weinisi) {
            ad = new WeinisiNativeAd(context, placementId);
        } else if (platform == AdsPlatform.Mobvista) {
            ad = new MobvistaNativeAd(context, placementId);
        } else if (platform == AdsPlatform.Admob) {
            ad = new AdmobNativeAd(context, placementId);
        }
        return ad;
    }
}
