/*
 * Wraps the AdMob interstitial so the sandwich can drive it through the BaseInterstitial contract.
 * createAd runs from attach once a config exists. It builds the ad and a listener that passes SDK
 * events on to the InterstitialListener. After a close, and after each of the first three load
 * failures, a fresh request is built and loaded again, but only when config.loaded is set. show,
 * load and isReady check for a missing ad first, so before attach they do nothing or report not
 * ready.
 */
package com.evsavel.adslibrary.interstitial;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitial extends BaseInterstitial {
    private InterstitialAd interstitial;
    private AdRequest request;
    /**
     * Load failures seen so far by this adapter, compared against the retry cap in
     * onAdFailedToLoad.
     */
    private int failedLoads;

    @Override
    protected void createAd() {
        interstitial = new InterstitialAd(context);
        // config.title is used as the ad unit id.
        interstitial.setAdUnitId(config.title);

        request = new AdRequest.Builder().build();
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The reload starts before the dismissal is passed on, so a new ad is already
                // requested when the listener hears of the close. Each load gets a newly built
                // request object.
                if (config.loaded) {
                    request = new AdRequest.Builder().build();
                    if (null != interstitial) {
                        interstitial.loadAd(request);
                    }
                }
                if (null != listener) {
                    listener.onDismissed(AdMobInterstitial.this);
                }

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (null != listener) {
                    listener.onFailedToLoad(AdMobInterstitial.this);
                }

                // 最多重试 3 次
                if (++failedLoads <= 3) {
                    if (config.loaded) {
                        request = new AdRequest.Builder().build();
                        if (null != interstitial) {
                            interstitial.loadAd(request);
                        }
                    }
                }

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                if (null != listener) {
                    listener.onLeftApplication(AdMobInterstitial.this);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (null != listener) {
                    listener.onLoaded(AdMobInterstitial.this);
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (null != listener) {
                    listener.onOpened(AdMobInterstitial.this);
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                if (null != listener) {
                    listener.onClicked(AdMobInterstitial.this);
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.e("nativeAd", "admoob_impressiion");
            }
        });
    }

    @Override
    public void show() {
        if (null != interstitial) {
            interstitial.show();
        }
    }

    @Override
    public void load() {
        // Reuses the last built request, which comes from createAd or from the latest reload.
        if (null != interstitial) {
            interstitial.loadAd(request);
        }
    }

    @Override
    public boolean isReady() {
        return (null != interstitial && interstitial.isLoaded());
    }

    @Override
    public InterstialSandwich.InterstialName getType() {
        //插页广告类型是 admob
        return InterstialSandwich.InterstialName.ADMOB;
    }
}
