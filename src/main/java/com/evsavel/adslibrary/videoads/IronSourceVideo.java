/*
 * Drives ironSource rewarded video, which the SDK loads on its own after init. initialize
 * validates the integration, sets a log listener that discards output, and registers a
 * rewarded-video listener that maps opened, closed, show-failed and availability-true onto the
 * base callbacks. It then sets the advertiser id as the user id and initializes the SDK with the
 * slot's appId for offerwall and rewarded video. load and reload are empty because availability
 * arrives through the listener, and show and isReady both ask the SDK whether a video is
 * available.
 */
package com.evsavel.adslibrary.videoads;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * iron source 视频
 *
 */

public class IronSourceVideo extends BaseVideoAd {

    @Override
    public void initialize() {
        // validate integration
        IntegrationHelper.validateIntegration(activityRef.get());

        IronSource.setLogListener(new LogListener() {
            @Override
            public void onLog(IronSourceLogger.IronSourceTag ironSourceTag, String s, int i) {

            }
        });

        // use advertiser id as user id
        String userId = IronSource.getAdvertiserId(activityRef.get());
        // add RewardedVideoListener
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {
                onAdOpened();
            }

            @Override
            public void onRewardedVideoAdClosed() {
                onAdClosed();
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {

                // Only a change to available counts as loaded; a change to unavailable raises no
                // event and leaves the base flag as it was, but isReady here asks the SDK instead
                // of reading that flag.
                if (available) {
                    onAdLoaded();
                }
            }

            @Override
            public void onRewardedVideoAdStarted() {

            }

            @Override
            public void onRewardedVideoAdEnded() {

            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {

            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                onAdError();
            }
        });
        IronSource.setUserId(userId);
        // Uses the slot's appId; placementId is not read by this adapter.
        IronSource.init(activityRef.get(), ad.appId, IronSource.AD_UNIT.OFFERWALL, IronSource.AD_UNIT.REWARDED_VIDEO);
    }

    @Override
    public void load() {
    }

    @Override
    public void show() {
        if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {

            // Here we will launch the Rewarded Video from ironSource
            if (IronSource.isRewardedVideoAvailable()) {
                IronSource.showRewardedVideo();
            }
        }
    }

    @Override
    public void reload() {
    }

    @Override
    public boolean isReady() {
        return IronSource.isRewardedVideoAvailable();
    }

    @Override
    public void configureType() {
        videoName = VideoSandwich.VideoName.IRONSOURCE;
    }

}
