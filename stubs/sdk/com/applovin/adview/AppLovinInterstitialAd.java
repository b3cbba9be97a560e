/* Stand-in for the AppLovin SDK (not served by any registry): interstitials over the SDK's ad
 * service. An interstitial shows the ad the service holds ready (loading one first if none is),
 * drawing nothing: it reports displayed, playback began and ended, and hidden on the main thread. */
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {

    private AppLovinInterstitialAd() {
    }

    public static boolean isAdReadyToDisplay(Context context) {
        return AppLovinSdk.getInstance(context).getAdService()
                .hasPreloadedAd(AppLovinAdSize.INTERSTITIAL);
    }

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new LocalDialog(sdk.getAdService());
    }

    private static class LocalDialog implements AppLovinInterstitialAdDialog {

        private final AppLovinAdService adService;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private AppLovinAdLoadListener loadListener;
        private AppLovinAdDisplayListener displayListener;
        /**
         * Clicks are never reported in this stub, since nothing is drawn to tap, unlike AppLovin,
         * which calls the click listener when the user taps the ad.
         */
        private AppLovinAdClickListener clickListener;
        private AppLovinAdVideoPlaybackListener playbackListener;

        LocalDialog(AppLovinAdService adService) {
            this.adService = adService;
        }

        @Override
        public void setAdLoadListener(AppLovinAdLoadListener listener) {
            this.loadListener = listener;
        }

        @Override
        public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
            this.displayListener = listener;
        }

        @Override
        public void setAdClickListener(AppLovinAdClickListener listener) {
            this.clickListener = listener;
        }

        @Override
        public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
            this.playbackListener = listener;
        }

        @Override
        public void show() {
            AppLovinAd ready = adService.takePreloadedAd(AppLovinAdSize.INTERSTITIAL);
            if (ready != null) {
                display(ready);
                return;
            }
            adService.loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd ad) {
                    adService.takePreloadedAd(AppLovinAdSize.INTERSTITIAL);
                    if (loadListener != null) {
                        loadListener.adReceived(ad);
                    }
                    display(ad);
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    if (loadListener != null) {
                        loadListener.failedToReceiveAd(errorCode);
                    }
                }
            });
        }

        private void display(final AppLovinAd ad) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (displayListener != null) {
                        displayListener.adDisplayed(ad);
                    }
                    if (playbackListener != null) {
                        playbackListener.videoPlaybackBegan(ad);
                        // This stub always reports 100 percent viewed and fully watched, right
                        // after playback begins, unlike AppLovin, which reports the share of the
                        // video the user actually watched.
                        playbackListener.videoPlaybackEnded(ad, 100d, true);
                    }
                    if (displayListener != null) {
                        displayListener.adHidden(ad);
                    }
                }
            });
        }
    }
}
