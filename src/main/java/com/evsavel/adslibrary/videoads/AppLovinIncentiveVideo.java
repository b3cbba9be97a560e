/*
 * Wraps an AppLovin incentivized interstitial as a BaseVideoAd. initialize creates the ad and a
 * single load listener, but only while the activity is alive. load and reload both preload with
 * that listener, which reports receipt or failure to the base callbacks. show displays the ad only
 * when the SDK reports it ready, logging a watch event and raising opened; hiding the ad raises
 * closed, and the base onAdClosed then preloads again through reload. isReady keeps the base
 * loaded flag, which onAdLoaded sets and opening or an error clears.
 */
package com.evsavel.adslibrary.videoads;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.evsavel.giftcommon.analytics.Analytics;

/**
 * applovin 视频广告
 *
 */

public class AppLovinIncentiveVideo extends BaseVideoAd {

    private AppLovinIncentivizedInterstitial incentivizedAd;
    private AppLovinAdLoadListener loadListener;

    @Override
    public void showWithProgress() {
        super.showWithProgress();
    }

    @Override
    public boolean isReady() {
        return super.isReady();
    }

    @Override
    public void initialize() {
        // When the activity is missing or finishing, nothing is created; load and reload expect
        // incentivizedAd to exist, so they rely on this branch having run.
        if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
            incentivizedAd = AppLovinIncentivizedInterstitial.create(activityRef.get());
            loadListener = new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    onAdLoaded();
                }

                @Override
                public void failedToReceiveAd(int i) {
                    onAdError();
                }
            };
        }
    }

    @Override
    public void load() {
        incentivizedAd.preload(loadListener);
    }

    @Override
    public void show() {
        if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
            // If the ad is not ready, show does nothing and no event reaches the listener.
            if (incentivizedAd.isAdReadyToDisplay()) {
                // Only display events are listened to here; the other callback arguments are
                // passed as null.
                incentivizedAd.show(activityRef.get(), null, null, new AppLovinAdDisplayListener() {
                    @Override
                    public void adDisplayed(AppLovinAd appLovinAd) {
                        Analytics.logEvent("watch_video", "platform", "applvoin");
                        onAdOpened();
                    }

                    @Override
                    public void adHidden(AppLovinAd appLovinAd) {
                        onAdClosed();
                    }
                }, null);
            }
        }
    }

    @Override
    public void reload() {
        incentivizedAd.preload(loadListener);
    }

    @Override
    public void configureType() {
        videoName = VideoSandwich.VideoName.APPLOVIN;
    }

    @Override
    public VideoSandwich.VideoName getVideoName() {
        return super.getVideoName();
    }
}
