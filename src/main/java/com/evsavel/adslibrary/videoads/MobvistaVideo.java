/*
 * Adapts the Mobvista rewarded-video handler for one placement. initialize builds the handler,
 * registers a connectivity receiver once, and maps load success, load or show failure, show, close
 * and click onto the base callbacks, logging each one. load and reload request a video; show plays
 * it when ready and otherwise starts a new load. A close triggers the base onAdClosed, whose
 * reload call fetches the next video. isReady reads the handler's own state and returns false
 * before a handler exists.
 */
package com.evsavel.adslibrary.videoads;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.mobvista.msdk.out.MVRewardVideoHandler;
import com.mobvista.msdk.out.RewardVideoListener;
import com.mobvista.msdk.videocommon.download.NetStateOnReceive;

/**
 * mobvista 视频广告
 *
 */

public class MobvistaVideo extends BaseVideoAd {

    private NetStateOnReceive netReceiver;
    private MVRewardVideoHandler videoHandler;

    @Override
    public void initialize() {
        // With no live activity, videoHandler stays null; load and isReady check for that, while
        // show and reload assume initialize has built it.
        if (activityRef.get() != null) {
            videoHandler = new MVRewardVideoHandler(activityRef.get(), ad.placementId);

            // Registered at most once per instance, on the application context, for connectivity changes.
            if (netReceiver == null){
                netReceiver = new NetStateOnReceive();
                IntentFilter mIntentFilter = new IntentFilter();
                mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                activityRef.get().getApplicationContext().registerReceiver(netReceiver, mIntentFilter);
            }

            videoHandler.setRewardVideoListener(new RewardVideoListener() {
                @Override
                public void onVideoLoadSuccess(String placementId) {
                    Log.e("MobvistaVideo", "onVideoLoadSuccess");
                    onAdLoaded();
                }

                @Override
                public void onVideoLoadFail(String msg) {
                    Log.e("MobvistaVideo", "onVideoLoadFail=" + msg);
                    onAdError();
                }

                @Override
                public void onShowFail(String errorMsg) {
                    Log.e("MobvistaVideo", "onShowFail=" + errorMsg);
                    onAdError();
                }

                @Override
                public void onAdShow() {
                    Log.e("MobvistaVideo", "onAdShow");
                    onAdOpened();
                }

                @Override
                public void onAdClose(boolean rewarded, String placementId, float rewardAmount) {
                    Log.e("MobvistaVideo", "reward info :" + "RewardName:" + placementId + "RewardAmout:" + rewardAmount);
                    onAdClosed();
                }

                @Override
                public void onVideoAdClicked(String s) {
                    Log.e("MobvistaVideo", "onVideoAdClicked");
                    onAdClicked();
                }
            });
        }
    }

    @Override
    public void load() {
        Log.e("MobvistaVideo", "mobvista video load");
        if (videoHandler != null){
            videoHandler.load();
        }
    }

    @Override
    public void show() {
        // When no video is ready, show starts a load instead; onAdLoaded then reaches the
        // listener, but the video is not played until show is called again.
        if (videoHandler.isReady()){
            videoHandler.show("rewardid");
        }
        else {
            videoHandler.load();
        }
    }

    @Override
    public void reload() {
        Log.e("MobvistaVideo", "mobvista video reloadAds");
        videoHandler.load();
    }

    @Override
    public void configureType() {
        videoName = VideoSandwich.VideoName.MOBVISTA;
    }

    @Override
    public boolean isReady() {
        if (videoHandler != null){
            return videoHandler.isReady();
        }
        else return false;
    }
}
