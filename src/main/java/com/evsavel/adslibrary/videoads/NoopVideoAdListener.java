/*
 * Implements every VideoAdListener callback as an empty method, for places where a listener is
 * required but nothing needs to happen.
 */
package com.evsavel.adslibrary.videoads;

/**
 * 空的视频监听实现
 *
 */

public class NoopVideoAdListener implements BaseVideoAd.VideoAdListener {
    @Override
    public void onAdLoaded(BaseVideoAd ad) {

    }

    @Override
    public void onAdOpened(BaseVideoAd ad) {

    }

    @Override
    public void onAdClosed(BaseVideoAd ad) {

    }

    @Override
    public void onAdClicked(BaseVideoAd ad) {

    }

    @Override
    public void onAdError(BaseVideoAd ad) {

    }
}
