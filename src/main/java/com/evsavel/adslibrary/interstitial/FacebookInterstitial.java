/*
 * Adapts the Facebook interstitial SDK to the BaseInterstitial contract. createAd builds the ad
 * with config.title as its id and maps the SDK callbacks onto the InterstitialListener. Unlike the
 * AdMob adapter, an error is only reported and not retried, and impressions are ignored. show,
 * load and isReady use the ad without a null check, so attach must first run with a non-null
 * config.
 */
package com.evsavel.adslibrary.interstitial;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitial extends BaseInterstitial {
    private InterstitialAd ad;

    @Override
    protected void createAd() {
        ad = new InterstitialAd(context, config.title);
        //设置博览网络广告设置广告侦听器
        ad.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (null != listener) {
                    listener.onFailedToLoad(FacebookInterstitial.this);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (null != listener) {
                    listener.onLoaded(FacebookInterstitial.this);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                if (null != listener) {
                    listener.onClicked(FacebookInterstitial.this);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad arg0) {
                if (null != listener) {
                    listener.onOpened(FacebookInterstitial.this);
                }
            }

            @Override
            public void onInterstitialDismissed(Ad arg0) {
                // The reload goes through load() and reuses the same ad object. It starts before
                // the listener is told of the dismissal.
                if (config.loaded) {
                    load();
                }
                if (null != listener) {
                    listener.onDismissed(FacebookInterstitial.this);
                }
            }
        });
    }


    @Override
    public void show() {
        //展示博览网络广告
        ad.show();
    }

    @Override
    public void load() {
        //加载博览网络广告
        ad.loadAd();
    }

    /**
     * Returns the SDK's own loaded flag for the single ad object built in createAd.
     */
    @Override
    public boolean isReady() {
        //博览网络广告是否已加载
        return ad.isAdLoaded();
    }

    @Override
    public InterstialSandwich.InterstialName getType() {
        return InterstialSandwich.InterstialName.FACEBOOK;
    }
}
