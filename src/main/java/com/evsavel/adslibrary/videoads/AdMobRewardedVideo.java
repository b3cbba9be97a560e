/*
 * Adapts the Google Mobile Ads rewarded-video singleton to BaseVideoAd. initialize fetches the
 * instance and, on the UI thread, attaches a listener that forwards loaded, opened, closed and
 * failed-to-load events to the base class callbacks. load posts a request for the slot's
 * placementId to the UI thread, while reload requests on the calling thread; the base onAdClosed
 * calls reload, so a new ad is fetched after each viewing. initialize must run before load, show,
 * reload or isReady, since each of them uses rewardedAd.
 */
package com.evsavel.adslibrary.videoads;

import android.support.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * admob 视频
 *
 */

public class AdMobRewardedVideo extends BaseVideoAd  {

    private RewardedVideoAd rewardedAd;

    @Override
    public void initialize() {
        // The instance is fetched right away on the calling thread, so rewardedAd is already set
        // when the posted runnable reads it to register the listener.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(activityRef.get());
        activityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        onAdLoaded();
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {
                        onAdOpened();
                    }

                    // Video start, reward and leaving the app raise no base callback, so the
                    // listener hears nothing for them.
                    @Override
                    public void onRewardedVideoStarted() {
                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        onAdClosed();
                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {

                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {

                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int i) {
                        onAdError();
                    }
                });
            }
        });
    }

    @Override
    public void load() {
        activityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardedAd.loadAd(ad.placementId, buildAdRequest());
            }
        });
    }

    @Override
    public void show() {
        rewardedAd.show();
    }

    @Override
    public void reload() {
        rewardedAd.loadAd(ad.placementId, buildAdRequest());
    }

    @Override
    public void configureType() {
        videoName = VideoSandwich.VideoName.ADMOB_MEDIATION;
    }

    @Override
    public boolean isReady() {
        // Answers from the SDK's own state instead of the base loaded flag.
        return rewardedAd.isLoaded();
    }

    @NonNull
    private AdRequest buildAdRequest() {
        // Each call builds a fresh request carrying the same fixed list of test device
        // identifiers.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("F1578CFE057EFD8E8862DA7A9D8B0066")
                .addTestDevice("B545F671DCF64DC06F1CD8FEB7E5CBD9")
                .addTestDevice("BB0689FF8AB2D7B0418FCEDBCF7E7CB1")
                .build();
        return adRequest;
    }
}
