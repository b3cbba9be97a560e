/*
 * Builds and runs a priority-ordered set of video ad adapters from remote config. When the config
 * is enabled, the constructor looks up each supported network by its VideoName and wraps each
 * enabled one with its config in an AdSlot. It then sorts the slots by ascending config order and
 * starts each adapter with the activity and the constructor's listener. loadAll asks every adapter
 * to load, isAnyLoaded reports whether any is ready, showNext shows the first ready adapter in
 * priority order, and setListener can later add a second listener to every adapter.
 */
package com.evsavel.adslibrary.videoads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.brimevia.gameservice.service.user.pojo.RCAd;
import com.brimevia.gameservice.service.user.pojo.VideoConfigs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 按优先级顺序播放的视频广告集合
 *
 */
public class VideoSandwich {

    private List<AdSlot> ads = new ArrayList<>();
    private BaseVideoAd.VideoAdListener listener;
    private VideoConfigs configs;   //远程配置实体
    /**
     * Holds a separate reference to the Tapjoy slot when it is enabled; the same slot is also kept
     * in ads.
     */
    private AdSlot tapjoySlot;  //tapjoy广告实体
    private int currentIndex = 0;   //当前广告的index

    /**
     * Pairs an adapter with its remote config; slots are ordered by config.order.
     */
    public class AdSlot implements Comparable{

        public BaseVideoAd handler;
        public RCAd config;

        public AdSlot(BaseVideoAd handler, RCAd config) {
            this.handler = handler;
            this.config = config;
        }

        @Override
        public int compareTo(Object o) {
            return compareByOrder((AdSlot) o);
        }

        public int compareByOrder(AdSlot slot) {
            // Subtraction gives ascending order; for example, order 1 against order 3 yields -2,
            // so the order-1 slot sorts first.
            return this.config.order - slot.config.order;
        }
    }


    /**
     * Names used to look up each network in VideoConfigs through name() and to tag analytics
     * events; the constructor builds no slot for ADCOLONY or YOUAPPI.
     */
    public enum VideoName {
        VUNGLE,
        ADCOLONY,
        APPLOVIN,
        YOUAPPI,
        IRONSOURCE,
        ADMOB_MEDIATION,
        TAPJOY,
        LOVINPLAYADS,
        MOBVISTA
    }

    /**
     * context must be an AppCompatActivity, since it is cast for each start call; when
     * configs.enable is false, ads stays empty and the other methods do nothing.
     */
    public VideoSandwich(Context context, VideoConfigs configs, @NonNull BaseVideoAd.VideoAdListener listener) {
        this.configs = configs;
        this.listener = listener;
        if (configs.enable) {
            RCAd vungleAd = configs.getIntersitialAdByName(VideoName.VUNGLE.name());
            if (vungleAd != null && vungleAd.enable) {
                AdSlot slot = new AdSlot(new VungleAdProvider(), vungleAd);
                ads.add(slot);
            }

            RCAd applovinAd = configs.getIntersitialAdByName(VideoName.APPLOVIN.name());
            if (applovinAd != null && applovinAd.enable) {
                AdSlot slot = new AdSlot(new AppLovinIncentiveVideo(), applovinAd);
                ads.add(slot);
            }

            RCAd admobAd = configs.getIntersitialAdByName(VideoName.ADMOB_MEDIATION.name());
            if (admobAd != null && admobAd.enable) {
                AdSlot slot = new AdSlot(new AdMobRewardedVideo(), admobAd);
                ads.add(slot);
            }

            RCAd tapjoyAd = configs.getIntersitialAdByName(VideoName.TAPJOY.name());
            if (tapjoyAd != null && tapjoyAd.enable) {
                tapjoySlot = new AdSlot(new TapjoyVideo(), tapjoyAd);
                ads.add(tapjoySlot);
            }

            RCAd applovinPlayAds = configs.getIntersitialAdByName(VideoName.LOVINPLAYADS.name());
            if (applovinPlayAds!= null && applovinPlayAds.enable) {
                AdSlot slot = new AdSlot(new AppLovinInterstitialVideo(), applovinPlayAds);
                ads.add(slot);
            }

            RCAd mobvistaAd = configs.getIntersitialAdByName(VideoName.MOBVISTA.name());
            if (mobvistaAd != null && mobvistaAd.enable) {
                AdSlot slot = new AdSlot(new MobvistaVideo(), mobvistaAd);
                ads.add(slot);
            }

            RCAd ironSourceAd = configs.getIntersitialAdByName(VideoName.IRONSOURCE.name());
            if (ironSourceAd != null && ironSourceAd.enable) {
                AdSlot slot = new AdSlot(new IronSourceVideo(), ironSourceAd);
                ads.add(slot);
            }

            //升序排列
            Collections.sort(ads);

            //初始化
            for (AdSlot slot : ads) {
                // Each adapter's initialize runs here, in priority order, with the constructor's
                // listener.
                slot.handler.start((AppCompatActivity) context, slot.config, listener);
            }
        }
    }

    /**
     * 检测是否有可用的视频
     */
    public boolean isAnyLoaded() {
        boolean b = false;
        for (AdSlot slot : ads) {
            // Relies on each adapter's isReady, which is the base loaded flag for some adapters
            // and the SDK's live state for others.
            if (slot.handler.isReady()) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * 加载所有的广告
     */
    public void loadAll() {
        for (AdSlot slot : ads) {
            slot.handler.load();
        }
    }

    /**
     * 按优先级播放第一个已加载的视频
     */
    public void showNext() {
        if (ads.isEmpty()) {
            return;
        }
        int pos = currentIndex % ads.size();
        for (int i = 0; i < ads.size(); i++) {
            AdSlot slot = ads.get(i);
            // Example: with slots A, B and C where only B and C are ready, B is shown and C is not
            // tried; if none are ready, nothing is shown and no listener is called.
            if (slot.handler != null && slot.handler.isReady()) {
                slot.handler.showWithProgress();
                break;
            }
        }
    }

    /**
     * Gives every handler the given listener beside the one set by the constructor, which keeps
     * hearing every event; with null, the handlers have the constructor's listener alone.
     */
    public void setListener(final BaseVideoAd.VideoAdListener listener) {
        if (ads == null || (ads != null && ads.size() == 0)) {

        }
        final BaseVideoAd.VideoAdListener own = this.listener;
        // The combined listener calls the constructor's listener first and then the new one for
        // each event.
        BaseVideoAd.VideoAdListener both = listener == null ? own : new BaseVideoAd.VideoAdListener() {
            @Override
            public void onAdLoaded(BaseVideoAd ad) {
                own.onAdLoaded(ad);
                listener.onAdLoaded(ad);
            }

            @Override
            public void onAdOpened(BaseVideoAd ad) {
                own.onAdOpened(ad);
                listener.onAdOpened(ad);
            }

            @Override
            public void onAdClosed(BaseVideoAd ad) {
                own.onAdClosed(ad);
                listener.onAdClosed(ad);
            }

            @Override
            public void onAdClicked(BaseVideoAd ad) {
                own.onAdClicked(ad);
                listener.onAdClicked(ad);
            }

            @Override
            public void onAdError(BaseVideoAd ad) {
                own.onAdError(ad);
                listener.onAdError(ad);
            }
        };
        // Replaces each adapter's listener; a second call pairs the constructor's listener with
        // the newer one and drops the earlier extra listener.
        for (AdSlot slot : ads) {
            if (slot != null && slot.handler != null)
                slot.handler.setListener(both);
        }
    }

}
