/*
 * Shows AppLovin interstitials through the shared SDK instance. initialize obtains the SDK from
 * the application context when the activity is alive. load asks the ad service for the next
 * interstitial and maps receipt or failure onto the base callbacks. show builds a new dialog on
 * each call, attaches a display listener for opened and closed, and shows the dialog only if the
 * SDK reports an interstitial ready. reload is empty, so after a close the base onAdClosed
 * requests nothing, and a new ad comes only from another load call.
 */
package com.evsavel.adslibrary.videoads;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

/**
 * applovin 视频广告
 *
 */

public class AppLovinInterstitialVideo extends BaseVideoAd {

    private AppLovinSdk sdk;

    @Override
    public void initialize() {
        if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
            sdk = AppLovinSdk.getInstance(activityRef.get().getApplicationContext());
        }
    }

    @Override
    public void load() {
        // sdk stays null when initialize found no live activity, and then load does nothing.
        if (sdk != null) {
            sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    onAdLoaded();
                }

                @Override
                public void failedToReceiveAd(int i) {
                    onAdError();
                }
            });
        }
    }

    @Override
    public void show() {
        if (sdk != null) {
            // When no interstitial is ready, no dialog is created and no event is raised.
            if (AppLovinInterstitialAd.isAdReadyToDisplay(activityRef.get())) {
                AppLovinInterstitialAdDialog interstitialAd = AppLovinInterstitialAd.create(sdk, activityRef.get());
                interstitialAd.setAdDisplayListener(new AppLovinAdDisplayListener() {
                    @Override
                    public void adDisplayed(AppLovinAd appLovinAd) {
                        onAdOpened();
                    }

                    @Override
                    public void adHidden(AppLovinAd appLovinAd) {
                        onAdClosed();
                    }
                });
                interstitialAd.show();
            }
        }
    }

    @Override
    public void reload() {

    }

    @Override
    public void configureType() {
        videoName = VideoSandwich.VideoName.LOVINPLAYADS;
    }

}
