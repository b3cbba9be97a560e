/*
 * Runs one Tapjoy placement as a rewarded video. initialize connects the SDK with the offerwall
 * user id and key when it is not connected yet, and a successful connection calls load. load
 * creates the placement with this object as its listener, attaches a video listener for start,
 * error and completion, and requests content. Content ready raises onAdLoaded and a failed request
 * raises onAdError. Video completion raises onAdClosed; because reload is empty, each dismissal
 * builds and requests a fresh placement instead. show plays content only when it is both available
 * and ready.
 */
package com.evsavel.adslibrary.videoads;

import com.evsavel.adslibrary.offerwall.OfferWallConfig;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

/**
 * tapjoy 视频广告
 *
 */

public class TapjoyVideo extends BaseVideoAd implements TJPlacementListener{

    private String placementName = "RewardVideo";
    private TJPlacement placement;

    @Override
    public void initialize() {
        // The user id is read from OfferWallConfig as it stands at this moment, so it has to be
        // set before start.
        Hashtable<String, Object> connectFlags = new Hashtable<>();
        connectFlags.put("TJC_OPTION_USER_ID", OfferWallConfig.userId);
        // When the SDK is already connected, no connect call is made and nothing here calls load;
        // a later load call from the caller builds the placement.
        if (activityRef.get() != null && !Tapjoy.isConnected()) {
            Tapjoy.connect(activityRef.get(), OfferWallConfig.tapjoySdkKey, connectFlags, new TJConnectListener() {
                @Override
                public void onConnectSuccess() {
                    load();
                }

                @Override
                public void onConnectFailure() {

                }
            });
        }
    }

    @Override
    public void load() {
        // Before the connection completes, load does nothing; onConnectSuccess calls it again once
        // the connection is made.
        if (Tapjoy.isConnected()) {
            placement = new TJPlacement(activityRef.get(), placementName, this);
            placement.setVideoListener(new TJPlacementVideoListener() {
                @Override
                public void onVideoStart(TJPlacement tjPlacement) {
                    onAdOpened();
                }

                // Video errors on this placement are reported, as on the placement made after a
                // dismissal.
                @Override
                public void onVideoError(TJPlacement tjPlacement, String s) {
                    onAdError();
                }

                @Override
                public void onVideoComplete(TJPlacement tjPlacement) {
                    // Completion of the video, not dismissal, is what reports closed;
                    // onContentDismiss only prepares the next placement.
                    onAdClosed();
                }
            });
            placement.requestContent();
        }
    }

    @Override
    public void show() {
        // Unless both checks pass, nothing is shown and no event is raised.
        if (placement != null && placement.isContentAvailable() && placement.isContentReady()) {
            placement.showContent();
        }
    }

    @Override
    public void reload() {

    }

    @Override
    public void configureType() {
        videoName = VideoSandwich.VideoName.TAPJOY;
    }

    @Override
    public void onRequestSuccess(TJPlacement tjPlacement) {
    }

    @Override
    public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
        onAdError();
    }

    @Override
    public void onContentReady(TJPlacement tjPlacement) {
        onAdLoaded();
    }

    @Override
    public void onContentShow(TJPlacement tjPlacement) {
    }

    @Override
    public void onContentDismiss(TJPlacement tjPlacement) {
        // Builds the same kind of placement that load does, so the next video is requested right
        // after each dismissal; unlike load, it does not check Tapjoy.isConnected first.
        placement = new TJPlacement(activityRef.get(), placementName, this);
        placement.setVideoListener(new TJPlacementVideoListener() {
            @Override
            public void onVideoStart(TJPlacement tjPlacement) {
                onAdOpened();
            }

            @Override
            public void onVideoError(TJPlacement tjPlacement, String s) {
                onAdError();
            }

            @Override
            public void onVideoComplete(TJPlacement tjPlacement) {
                onAdClosed();
            }
        });
        placement.requestContent();
    }

    @Override
    public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {

    }

    @Override
    public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {

    }

}
