/*
 * Robolectric tests that take the ads library through the setup the app itself uses. Each test
 * starts from a signed-in RemoteConfig and a resumed activity, prepared in the @Before step. It
 * then drives native ads, the interstitial waterfall, the offer walls or rewarded video. Results
 * are checked through the listeners the tests pass in, AppEventsLogger entries in ShadowLog,
 * toasts and started intents. Much of the SDK work finishes off the test thread, so several tests
 * idle the main looper, sometimes in a loop with short sleeps, before they assert.
 */
package com.evsavel.adslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.brimevia.gameservice.service.user.pojo.RCAd;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;
import com.brimevia.gameservice.service.user.response.SignInResponse;
import com.evsavel.adslibrary.interstitial.AdMobInterstitial;
import com.evsavel.adslibrary.interstitial.BaseInterstitial;
import com.evsavel.adslibrary.interstitial.InterstialSandwich;
import com.evsavel.adslibrary.interstitial.listener.SandwichListener;
import com.evsavel.adslibrary.interstitial.model.AdItem;
import com.evsavel.adslibrary.interstitial.model.AdList;
import com.evsavel.adslibrary.offerwall.OfferWallConfig;
import com.evsavel.adslibrary.offerwall.OfferWallManager;
import com.evsavel.adslibrary.util.AdsConfigLoader;
import com.evsavel.adslibrary.videoads.BaseVideoAd;
import com.evsavel.adslibrary.videoads.ReadyCallback;
import com.evsavel.adslibrary.videoads.VideoAdManager;
import com.evsavel.adslibrary.widget.NativeAdView;
import com.evsavel.giftcommon.analytics.Analytics;
import com.umeng.analytics.MobclickAgent;
import com.vungle.publisher.VunglePub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AdsLibraryTest {

    /**
     * Listener callbacks append here in the order they fire. JUnit makes a new instance for each
     * test, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private AppCompatActivity activity;
    private RemoteConfig config;

    @Before
    public void signIn() throws Exception {
        // Analytics is set up on the Application that StandIn.start returns, before any ad code
        // runs.
        Analytics.init(StandIn.start("device-ads"), MobclickAgent.EScenarioType.E_UM_NORMAL);
        SignInResponse signIn = StandIn.signIn();
        // Tests read this config and may change it before loading it; the interstitial test reads
        // rcInterstitialAdConfig and the priority test disables Admob.
        config = signIn.remoteConfig;
        OfferWallConfig.userId = signIn.user.userId;
        // setup() takes the activity through create, start and resume, so ad code gets a live,
        // resumed activity.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void nativeAdViewShowsTheTopPlatformsAdAndReportsTheShow() throws Exception {
        // The native configs must be loaded before the view asks for an ad.
        AdsConfigLoader.load(activity, config.nativeAdsConfigs);
        NativeAdView view = new NativeAdView(activity, 1);
        AtomicReference<Boolean> shown = new AtomicReference<>();
        // requestAd reports through shown::set, and StandIn.await blocks until that value arrives,
        // so the assertion below checks the reported outcome rather than a null.
        view.setPlacementKey("setting_page").requestAd("", shown::set);
        assertTrue(StandIn.await(shown));
        String title = ((TextView) view.findViewById(R.id.ad_title_tv)).getText().toString();
        // Expected title is "Ad " followed by the first placement id that Admob lists for
        // setting_page, which shows that the Admob config served this placement.
        assertEquals("Ad " + config.nativeAdsConfigs.get("Admob").placementMap.get("setting_page").get(0), title);
        // The show report is logged as placement, platform and "default" joined by underscores,
        // for example setting_page_Admob_default.
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").toString().contains("action=setting_page_Admob_default"));
    }

    @Test
    public void priorityFetchHearsEachAdAndGetAdTakesTheBestEnabledPlatform() {
        // Admob is switched off before loading, so the priority fetch must skip it.
        config.nativeAdsConfigs.get("Admob").enable = false;
        AdsConfigLoader.load(activity, config.nativeAdsConfigs);
        // With FETCH_TYPE_WITH_PRIORITY the callback fires once for each ad that arrives, and the
        // platform name of each ad is recorded.
        AdsManager.getInstance().fetchNativeAd("loading", "FETCH_TYPE_WITH_PRIORITY", ad -> events.add(ad.getPlatform().name()));
        // Ad deliveries are posted to the main looper, and idling runs them before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // More than one ad must have arrived and none from the disabled platform; on failure the
        // message shows the list.
        assertTrue(events.toString(), events.size() > 1 && !events.contains("Admob"));
        // With Admob disabled, getAd is expected to return the Facebook ad as the best remaining
        // platform.
        assertEquals(AdsPlatform.Facebook, AdsManager.getInstance().getAd("loading").getPlatform());
    }

    @Test
    public void interstitialWaterfallShowsTheFirstReadyAd() {
        List<AdItem> items = new ArrayList<>();
        // Each remote-config ad becomes an AdItem: name goes into adId, placementId into title,
        // the enable flag into clicked and order into weight.
        for (RCAd ad : config.rcInterstitialAdConfig.rcAdList) {
            AdItem item = new AdItem();
            item.adId = ad.name;
            // The first by weight has no placement, so it fails to load.
            item.title = ad.name.equals("FACEBOOK") ? "" : ad.placementId;
            item.clicked = ad.enable;
            item.weight = ad.name.equals("FACEBOOK") ? 0 : ad.order;
            items.add(item);
        }
        // loadAdapters returns the sandwich itself, so the listener can be set on the result.
        InterstialSandwich sandwich = InterstialSandwich.getInstance().loadAdapters(activity, new AdList(true, items));
        sandwich.setListener(new SandwichListener() {
            // Named as the sandwich hands the adapters' events on (see InterstialSandwich).
            public void onClosed(BaseInterstitial ad) { events.add("dismissed " + ad.getClass().getSimpleName()); }
            public void onLoaded(BaseInterstitial ad) { events.add("loaded " + ad.getClass().getSimpleName()); }
            public void onOpened(BaseInterstitial ad) { events.add("opened " + ad.getClass().getSimpleName()); }
            public void onFailedToLoad(BaseInterstitial ad) { events.add("failed " + ad.getClass().getSimpleName()); }
            public void onClicked(BaseInterstitial ad) { events.add("clicked " + ad.getClass().getSimpleName()); }
        });
        // Idling lets every adapter's load attempt report before the ready check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sandwich.hasReadyAd());
        // Only after a ready ad exists does showReadyAd have something to open.
        sandwich.showReadyAd();
        shadowOf(Looper.getMainLooper()).idle();
        // Both a failure from the first, placement-less item and an open from the AdMob adapter
        // must appear, showing that the waterfall moved past the failed ad.
        assertTrue(events.toString(), events.contains("failed FacebookInterstitial"));
        assertTrue(events.toString(), events.contains("opened " + AdMobInterstitial.class.getSimpleName()));
    }

    @Test
    public void offerWallManagerOpensTheReadyWallsAndToastsForOneWithoutOffers() throws Exception {
        // The keys as the app sets them (HomePresenter2.initOfferWall).
        OfferWallConfig.userIdPrefix = "donaldcoins";
        // All the SDK keys are set before initialize is called.
        OfferWallConfig.fyberAppId = "fyber-app";
        OfferWallConfig.fyberSecurityToken = "fyber-token";
        OfferWallConfig.ironSourceAppKey = "ironsource-key";
        OfferWallConfig.tapjoySdkKey = "tapjoy-key";
        OfferWallConfig.nativeXAppId = "nativex-app";
        OfferWallConfig.obrorioAppKey = "obrorio-key";
        OfferWallConfig.obrorioEventId = "OfferWall";
        OfferWallConfig.tapResearchApiKey = "tapresearch-key";
        OfferWallManager walls = OfferWallManager.getInstance();
        walls.initialize(activity);
        // Right after initialize no Obrorio offers have arrived yet, so asking to show it gives
        // the not-ready toast.
        walls.showObrorio();
        assertEquals(activity.getString(R.string.obrorio_is_not_ready), ShadowToast.getTextOfLatestToast());

        // Twenty rounds of idling with 5 ms sleeps, about 100 ms, give the walls time to get
        // ready.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        walls.showIronSource();
        walls.showTapjoy();
        walls.showNativeX();
        walls.showFyber();
        shadowOf(Looper.getMainLooper()).idle();
        String logged = ShadowLog.getLogsForTag("AppEventsLogger").toString();
        // Each of these walls logs "<NAME>=openOfferWall" when it opens.
        for (String wall : new String[]{"IRONSOURCE", "TAPJOY", "NATIVEX"}) {
            assertTrue(wall, logged.contains(wall + "=openOfferWall"));
        }
        // Fyber is checked through the intent it starts instead of a log entry.
        assertEquals("com.fyber.action.OFFER_WALL", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void rewardedVideoPlaysAndTellsTheAppsListenerItClosed() throws Exception {
        VideoAdManager.getInstance().init(activity);
        VideoAdManager.getInstance().loadVideo(config.videoConfigs);
        // Loops until both the manager and the Vungle SDK report a playable video, or 10 seconds
        // pass. No assertion is made here; a timeout shows up as a failure further on.
        for (long end = System.currentTimeMillis() + 10000; !(VideoAdManager.getInstance().isVideoReady() && VunglePub.getInstance().isAdPlayable()) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        final AtomicReference<String> closed = new AtomicReference<>();
        // The manager's own observers hear of the close too.
        VideoAdManager.getInstance().addObserver(new ReadyCallback() {
            public void onReady() { events.add("observer told"); }
            public void onAvailabilityChanged(boolean isAdCached) { }
        });
        VideoAdManager.getInstance().showVideo(new BaseVideoAd.VideoAdListener() {
            public void onAdLoaded(BaseVideoAd video) { }
            public void onAdOpened(BaseVideoAd video) { events.add("opened " + video.getVideoName()); }
            public void onAdClosed(BaseVideoAd video) { closed.set("closed " + video.getVideoName()); }
            public void onAdError(BaseVideoAd video) { events.add("error " + video.getVideoName()); }
            public void onAdClicked(BaseVideoAd video) { }
        }, true);
        assertEquals("closed VUNGLE", StandIn.await(closed));
        // The exact list proves the order: the open came before the observer was told, and no
        // error was reported.
        assertEquals("[opened VUNGLE, observer told]", events.toString());
    }
}
