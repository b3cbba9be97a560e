/*
 * Runs the splash screen: a background ticker moves the arc progress bar, sign-in starts config
 * loading, an optional native ad and SDK setup, and a timeout decides when to leave. Navigation
 * needs two flags in shared state: resumed, set when sign-in completes, and timedOut, set by
 * timeoutTask. Both onSignedIn and timeoutTask call navigateNext, so whichever comes second does
 * the navigation. Progress updates, the timeout and the ad display all run as messages or
 * Runnables on the one handler. onDestroy clears that handler so none of them run after the screen
 * is gone.
 */
package com.tordalix.donaldcoins.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.duapps.ad.base.DuAdNetwork;
import com.tellevio.offerquest.model.AdPlacement;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.gson.Gson;
import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.activity.game.DonaldActivity;
import com.tordalix.donaldcoins.contract.Lifecycle;
import com.tordalix.donaldcoins.common.feedback.SoundManager;
import com.tordalix.donaldcoins.holder.ActivityHolder;
import com.tordalix.donaldcoins.presenter.BasePresenter;
import com.tordalix.donaldcoins.presenter.LoadingPresenter;
import com.tordalix.donaldcoins.widget.loadingprogress.ArcProgress;
import com.tordalix.donaldcoins.widget.loadingprogress.ArcProgressTextDrawer;
import com.evsavel.ResultCallback;
import com.evsavel.adslibrary.AdsManager;
import com.evsavel.adslibrary.AdsPlatform;
import com.evsavel.adslibrary.nativead.AbstractNativeAd;
import com.evsavel.adslibrary.nativead.AdmobNativeAd;
import com.evsavel.adslibrary.util.AdEventReporter;
import com.evsavel.adslibrary.util.AdsConfigLoader;
import com.evsavel.adslibrary.interstitial.InterstialSandwich;
import com.evsavel.adslibrary.interstitial.model.AdItem;
import com.evsavel.adslibrary.interstitial.model.AdList;
import com.evsavel.adslibrary.offerwall.OfferWallUtils;
import com.evsavel.giftcommon.ads.AdIdHelper;
import com.evsavel.giftcommon.prefs.SettingsPrefs;
import com.evsavel.giftcommon.util.ImageUtils;
import com.evsavel.giftcommon.util.SharedPrefsStore;
import com.evsavel.giftcommon.widget.RoundCornerImageView;
import com.brimevia.gameservice.common.thread.TaskExecutor;
import com.brimevia.gameservice.service.user.pojo.DuappOfferQuestConfig;
import com.brimevia.gameservice.service.user.pojo.RCAd;
import com.brimevia.gameservice.service.user.pojo.RCInterstitialAdConfig;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.kiip.sdk.Kiip;

public class LoadingActivity extends BaseActivity implements Lifecycle{
    /**
     * The handler is built with the looper of the thread creating the activity, so progress
     * messages (what == 100, progress value in arg1) reach updateProgress on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (100 == msg.what) {
                updateProgress(msg.arg1);
            }
        }
    };
    private ArcProgress progressBar;
    /**
     * Set after the first ad fetch result arrives, so only that first result can schedule the
     * delayed showAdTask.
     */
    private boolean adFetched;
    /**
     * Navigation needs both flags: resumed is set once sign-in has finished, and timedOut once
     * timeoutTask has run.
     */
    private boolean resumed, timedOut = false;
    private RemoteConfig remoteConfig;
    private LinearLayout adWordsLayout = null;
    private LinearLayout adChoicesContainer = null;

    private TextView closeButton;

    /**
     * Holds the ad taken from AdsManager; while it is non-null, a later primary-platform result
     * does not trigger another immediate show.
     */
    private AbstractNativeAd loadingAd;


    // 后台推进加载进度
    private class ProgressTicker implements Runnable {
        /**
         * Counts from 0 to 98 with a 50 ms sleep per step, so the bar reaches 98 after about 5 s
         * (99 steps × 50 ms); only the timeout ever sets 100.
         */
        int curPos = 0;
        @Override
        public void run() {
            // Stops early once the activity is finishing, so no more messages are queued for a
            // closing screen.
            while (curPos <= 98 && !isFinishing()) {
                Message msgMessage = new Message();
                msgMessage.what = 100;
                msgMessage.arg1 = curPos;

                SystemClock.sleep(50);

                handler.sendMessage(msgMessage);
                curPos++;
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        ((LoadingPresenter) presenter).initGiftCommon();
        AppsFlyerLib.getInstance().sendDeepLinkData(this);

        ((LoadingPresenter) presenter).registerAttributionListener();

        SoundManager.getInstance().init(DCApplication.getInstance());
    }

    private void initViews() {
        progressBar=(ArcProgress) findViewById(R.id.loading_progress_bar);
        adWordsLayout = (LinearLayout) findViewById(R.id.loading_page_ad_word_ll);
        adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
        closeButton = (TextView) findViewById(R.id.loading_ad_close_iv);

        ArcProgressTextDrawer textDrawer = new ArcProgressTextDrawer(this);
        textDrawer.setTextColor("#ffffff");
        progressBar.setOnCenterDraw(textDrawer);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingActivity.this.findViewById(R.id.containerLoadingAd).setVisibility(View.INVISIBLE);
                closeButton.setVisibility(View.INVISIBLE);
            }
        });

        // The ticker loop sleeps, so it runs on TaskExecutor and reports back only through handler
        // messages.
        TaskExecutor.execute(new ProgressTicker());
    }

    private void updateProgress(int curPos) {
        // Values outside 0..100 are dropped; after timeout any late ticker value is replaced by
        // 100, so a queued message carrying 40 cannot pull the bar back down.
        if (curPos < 0 || curPos > 100) {
            return;
        }
        if (timedOut) {
            progressBar.setProgress(100);
        } else {
            progressBar.setProgress(curPos);
        }
    }

    @Override
    protected ActivityHolder createHolder(View convertView) {
        return null;
    }

    protected LoadingPresenter newPresenter() {
        return new LoadingPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loading;
    }

    @Override
    public void onSignedIn() {
        // Runs first so that native ad configs are passed to AdsConfigLoader before loadAd asks
        // AdsManager for an ad.
        loadRemoteConfig();
        // The ad is requested only after the first guide was shown or when remote config forces
        // it; that case gets an 8 s timeout, otherwise leaving happens after 3 s with no ad.
        if(SettingsPrefs.getBoolean(SettingsPrefs.firstGuideShownKey) || SharedPrefsStore.getInstance().getRemoteConfig().switchConfig.showLoadingAdAnytime){
            loadAd();
            handler.postDelayed(timeoutTask, 8000L);
        }else{
            handler.postDelayed(timeoutTask, 3000L);
        }

        initSdks();
        updateAdWords();

        // Returns at once unless timeoutTask has already run; otherwise the later timeout performs
        // the navigation.
        resumed = true;
        navigateNext();
    }

    // 如果timedout并且resumed则跳转到下一页
    private void navigateNext() {
        // Both conditions must hold, so an early timeout waits for sign-in and sign-in waits for
        // the timeout.
        if (! timedOut || ! resumed) {
            return;
        }

        // A first login at level 0 goes to StartSpinActivity; otherwise HomeActivity is chosen for
        // money users or when enableGoHome is on, and DonaldActivity in all other cases.
        if( SharedPrefsStore.getInstance().isFirstLogin() && DCApplication.getInstance().getUserInfo().level == 0) {
            startActivity(new Intent(LoadingActivity.this, StartSpinActivity.class));
            UMGameAgent.startLevel("0"); // 友盟统计
        } else {
            if (DCApplication.getInstance().getRemoteConfigValue().uiParamsConfig.isMoneyUser) {
                startActivity(new Intent(LoadingActivity.this, HomeActivity.class));
            } else {
                if (DCApplication.getInstance().getRemoteConfigValue().switchConfig.enableGoHome) {
                    startActivity(new Intent(LoadingActivity.this, HomeActivity.class));
                }else{
                    startActivity(new Intent(LoadingActivity.this, DonaldActivity.class));
                }
            }
        }

        // Finishing removes the loading screen, so back from the next screen does not return here.
        finish();
    }

    /**
     * Posted from onSignedIn and re-posted by showAdContent; it pins the bar at 100 before trying
     * to navigate.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            timedOut = true;
            updateProgress(100);

            navigateNext();
        }
    };

    private void loadAd() {
        // The primary platform is captured when the request is made, and each result is compared
        // against it.
        final AdsPlatform type = AdsManager.getInstance().getPrimaryPlatform();
        AdsManager.getInstance().fetchNativeAd("loading", "FETCH_TYPE_WITH_PRIORITY", new ResultCallback<AbstractNativeAd>() {
            @Override
            public void onResult(AbstractNativeAd param) {
                if (!isFinishing()) {
                    // A result from the primary platform shows the ad at once, cancelling any
                    // pending delayed show; e.g. a secondary result at 1 s schedules a show at 4
                    // s, but a primary result at 2 s shows immediately.
                    if (type != null && type.equals(param.getPlatform()) && loadingAd == null) {
                        handler.removeCallbacks(showAdTask);
                        handler.post(showAdTask);
                    } else if (!adFetched) {
                        // The first non-primary result waits 3 s, which gives the primary platform
                        // time to answer first.
                        handler.postDelayed(showAdTask, 3000);
                    }
                    adFetched = true;
                }
            }
        });
    }

    private final Runnable showAdTask = new Runnable() {
        @Override
        public void run() {
            // Takes whatever AdsManager now holds under "loading", not necessarily the callback's
            // ad, then starts loading its images.
            loadingAd = AdsManager.getInstance().getAd("loading");
            loadAdCover();
        }
    };

    private void loadAdCover() {
        // With no ad, or an empty image URL, nothing is shown and the timeout already posted still
        // governs navigation.
        if (loadingAd != null) {
            String pkName = getPackageName();
            if ("com.glottery.trilobite".equals(pkName) ) {
                RoundCornerImageView ivLoadingAdIcon = (RoundCornerImageView) findViewById(R.id.ivLoadingAdIcon);
                ImageUtils.loadImageNoCache(this, loadingAd.getIconUrl(), 0, ivLoadingAdIcon);
            }
            final ImageView coverImageView = (ImageView) findViewById(R.id.ivLoadingAdCover);
            if (!TextUtils.isEmpty(loadingAd.getImageUrl())) {
                // The cover is loaded without using or storing Picasso's memory cache; the ad
                // panel appears only when that load succeeds, and a failed load leaves the screen
                // unchanged.
                Picasso.with(this)
                        .load(loadingAd.getImageUrl())
                        .fit().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(coverImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        showAdContent(coverImageView);
                    }

                    @Override
                    public void onError() {
                    }
                });
            }
        }
    }

    private void showAdContent(ImageView coverImageView) {
        if (!isFinishing()) {
            // Restarts the timeout at 3 s from now so the ad stays up long enough to be seen; an
            // image ready at 6 s moves navigation from 8 s to 9 s, one ready at 1 s moves it to 4
            // s.
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, 3000L);
            TextView originTitleTv = (TextView) findViewById(R.id.tvLoadingAdTitle);
            TextView originDescriptionTv = (TextView) findViewById(R.id.tvLoadingAdDesc);

            TextView originDownloadBtn = (TextView) findViewById(R.id.btnLoadingAdDownload);
            findViewById(R.id.containerLoadingAd).setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);

            originTitleTv.setText(loadingAd.getTitle());
            originDescriptionTv.setText(loadingAd.getDescription());
            originDownloadBtn.setText(loadingAd.getCallToAction());
            // The ad's media view goes into this container; INVISIBLE keeps the layout space when
            // the ad has none.
            if (null != adChoicesContainer) {
                adChoicesContainer.removeAllViews();
                View adChoices = loadingAd.getMediaView();
                if (null != adChoices) {
                    adChoicesContainer.addView(adChoices);
                    adChoicesContainer.setVisibility(View.VISIBLE);
                } else {
                    adChoicesContainer.setVisibility(View.INVISIBLE);
                }
            }

            loadingAd.setClickListener(new AbstractNativeAd.ClickListener() {
                @Override
                public void onClick() {
                    AdEventReporter.reportNativeClick("LoadingActivity", loadingAd.getExtra(), loadingAd.getPlatform().name());
                }
            });
            // Admob ads must be bound through NativeContentAdView; other platforms register the
            // container with the cover, title and button as click targets.
            if (loadingAd.getPlatform() == AdsPlatform.Admob) {
                AdmobNativeAd admobNativeAd = (AdmobNativeAd) loadingAd;
                NativeContentAdView admobView =
                        (NativeContentAdView) findViewById(R.id.nativeContentAdView);
                admobView.setNativeAd(admobNativeAd.getNativeAd());
                admobView.setHeadlineView(originTitleTv);
                admobView.setBodyView(coverImageView);
                admobView.setCallToActionView(originDownloadBtn);
            } else {
                List<View> clickView = new ArrayList();
                clickView.add(coverImageView);
                clickView.add(originTitleTv);
                clickView.add(originDownloadBtn);
                AdsManager.getInstance().registerViewForInteraction(loadingAd, findViewById(R.id.containerLoadingAd), clickView);

            }
            // The ad is marked shown and the impression is reported only after its views are
            // bound.
            AdsManager.getInstance().markAdShown(loadingAd);
            AdEventReporter.reportNativeShow("LoadingActivity", loadingAd.getExtra(), loadingAd.getPlatform().name());

        }
    }

    private void initSdks() {
        // Kiip
        Kiip.init(DCApplication.getInstance(), "YOUR_KIIP_APP_KEY", "YOUR_KIIP_APP_SECRET");
        // Kiip is given the user id with the offer-wall prefix added.
        Kiip.getInstance().setUserId(OfferWallUtils.buildUserKeyWithPrefix(DCApplication.getInstance().getUserInfo().userId));

        // duappdk
        DuappOfferQuestConfig config = DCApplication.getInstance().getRemoteConfigValue().miscConfig.duappOfferQuestConfig;
        // DuAdNetwork is set up only when the remote config enables it and gives a non-empty
        // placement id; the same id is registered under both the "native" and "list" keys of the
        // JSON map.
        if(config != null && config.enable && !TextUtils.isEmpty(config.placementId)) {
            String placementId = config.placementId;
            Map<String, List<AdPlacement>> placementIds = new HashMap<>();
            List<AdPlacement> nativePlacementIds = new ArrayList<>();
            nativePlacementIds.add(new AdPlacement(placementId));
            List<AdPlacement> listPlacementIds = new ArrayList<>();
            listPlacementIds.add(new AdPlacement(placementId));
            placementIds.put("native", nativePlacementIds);
            placementIds.put("list", listPlacementIds);
            DuAdNetwork.init(this, new Gson().toJson(placementIds));
        }

        RCInterstitialAdConfig rcInterstitialAdConfig = DCApplication.getInstance().getRemoteConfigValue().rcInterstitialAdConfig;
        // toAdList returns null when the interstitial config is missing, and that null is what
        // gets passed to loadAdapters.
        InterstialSandwich.getInstance().loadAdapters(DCApplication.getInstance(), toAdList(rcInterstitialAdConfig));
        InterstialSandwich.getInstance().clearListener();
    }

    private AdList toAdList(RCInterstitialAdConfig rcInterstitialAdConfig) {
        if(rcInterstitialAdConfig == null){
            return null;
        }
        List<AdItem> adItems = new ArrayList<>();
        // Each remote RCAd becomes one AdItem in list order, with its fields copied across as
        // assigned below.
        for (RCAd ad : rcInterstitialAdConfig.rcAdList) {
            AdItem item = new AdItem();
            item.adId = ad.name;
            item.title = ad.placementId;
            item.weight = ad.order;
            item.clicked = ad.enable;
            item.loaded = ad.needReload;
            adItems.add(item);
        }
        AdList adList = new AdList(rcInterstitialAdConfig.enable,adItems);
        return adList;
    }

    @Override
    public void onSignInFailed() {}

    @Override
    public void onClick(View view) {}

    private void updateAdWords() {
        RemoteConfig remoteConfig = DCApplication.getInstance().getRemoteConfigValue();
        // 是否显示loading下面的文字
        adWordsLayout.setVisibility((remoteConfig.uiParamsConfig != null && remoteConfig.uiParamsConfig.mISNotShowAdWords) ? View.GONE : View.VISIBLE);
    }

    @Nullable
    private void loadRemoteConfig() {
        // Stores the config and, when native ad configs exist, tags AdsManager with the
        // advertising id before loading those configs.
        remoteConfig = DCApplication.getInstance().getRemoteConfigValue();
        if(remoteConfig != null){
            if(remoteConfig.nativeAdsConfigs != null){
                AdsManager.getInstance().setTag(AdIdHelper.getInstance().getAdId());
                AdsConfigLoader.loadWithMarquee(DCApplication.getInstance(),remoteConfig.nativeAdsConfigs);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending "loading" ad callback, and the null token removes every queued
        // message and Runnable, so neither timeoutTask nor showAdTask can fire after destroy.
        AdsManager.getInstance().cancelCallback("loading");
        handler.removeCallbacksAndMessages(null);
    }
}
