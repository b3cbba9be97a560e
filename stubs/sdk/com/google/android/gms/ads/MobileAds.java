/* Stand-in for the Google Mobile Ads SDK (not served by any registry): hands out the one rewarded
 * video ad of the app. Its ads are local: a load for an ad unit succeeds without network, and a
 * show reports opened, started, reward and closed to the listener on the main thread. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Hands out one shared rewarded video ad and ignores the context; unlike the real SDK, any
 * non-empty ad unit loads without network, and show plays nothing, firing opened, started, reward
 * and closed in one main-thread post.
 */
public class MobileAds {

    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new LocalRewardedVideoAd();
        }
        return rewardedVideoAd;
    }

    private static class LocalRewardedVideoAd implements RewardedVideoAd {

        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;
        private String loadedAdUnitId;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(final String adUnitId, AdRequest request) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(adUnitId)) {
                        loadedAdUnitId = null;
                        if (listener != null) {
                            // Code 1 is what the real SDK reports for an invalid request.
                            listener.onRewardedVideoAdFailedToLoad(1);
                        }
                        return;
                    }
                    loadedAdUnitId = adUnitId;
                    if (listener != null) {
                        listener.onRewardedVideoAdLoaded();
                    }
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loadedAdUnitId != null;
        }

        @Override
        public void show() {
            if (loadedAdUnitId == null) {
                return;
            }
            final String adUnitId = loadedAdUnitId;
            loadedAdUnitId = null;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    listener.onRewardedVideoAdOpened();
                    listener.onRewardedVideoStarted();
                    listener.onRewarded(new LocalRewardItem(adUnitId));
                    listener.onRewardedVideoAdClosed();
                }
            });
        }
    }

    private static class LocalRewardItem implements RewardItem {

        private final String adUnitId;

        LocalRewardItem(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        @Override
        public String toString() {
            return "reward for " + adUnitId;
        }
    }
}
