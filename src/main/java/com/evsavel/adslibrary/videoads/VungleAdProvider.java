/*
 * Adapts the Vungle publisher SDK to the BaseVideoAd callbacks. initialize builds an event
 * listener that maps Vungle events onto onAdLoaded, onAdOpened, onAdClosed, onAdClicked and
 * onAdError. load initializes the SDK and attaches that listener on the UI thread, and show plays
 * an ad there after logging an analytics event. initialize must run before load, otherwise load
 * attaches a null eventListener.
 */
package com.evsavel.adslibrary.videoads;

import com.evsavel.giftcommon.analytics.Analytics;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class VungleAdProvider extends BaseVideoAd {

    private VunglePub vunglePub;
    private EventListener eventListener;

    @Override
    public void initialize() {

        eventListener = new EventListener() {
            @Override
            public void onAdEnd(boolean b, boolean b1) {
                if (b) {
                    onAdClosed();
                } else {
                    onAdError();
                }

                if (b1) {
                    onAdClicked();
                }
            }

            @Override
            public void onAdStart() {
                onAdOpened();
            }

            @Override
            public void onAdUnavailable(String s) {
                onAdError();
            }

            @Override
            public void onVideoView(boolean b, int i, int i1) {

            }

            @Override
            public void onAdPlayableChanged(boolean b) {
                if (b) {
                    onAdLoaded();
                }
            }
        };
    }

    @Override
    public void load() {
        if (activityRef == null || activityRef.get() == null)
            return;

        // The SDK setup runs on the UI thread, and vunglePub stays null until this runnable has
        // run, so isReady returns false until then.
        activityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Initializes the SDK with the appId held by ad.
                String package_id = ad.appId;
                vunglePub = VunglePub.getInstance();
                vunglePub.init(activityRef.get(), package_id);
                vunglePub.setEventListeners(eventListener);
            }
        });
    }

    @Override
    public void show() {
        if (activityRef == null || activityRef.get() == null)
            return;

        activityRef.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Analytics.logEvent("watch_video", "platform", "vungle");
                vunglePub.playAd();
            }
        });
    }

    @Override
    public void reload() {

    }

    @Override
    public boolean isReady() {
        // Ready requires that load's UI-thread step has run and that the SDK reports an ad as
        // playable.
        return vunglePub != null && vunglePub.isAdPlayable();
    }

    @Override
    public void configureType() {
        videoName = VideoSandwich.VideoName.VUNGLE;
    }
}
