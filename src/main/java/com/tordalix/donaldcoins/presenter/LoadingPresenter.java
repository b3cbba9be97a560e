/*
 * Drives the loading screen: it gets the advertising id, signs the user in with it, applies the
 * returned state, and separately listens for install attribution. initGiftCommon asks AdIdHelper
 * for the ad id and passes it to signIn, or passes null if the lookup fails. On success, signIn
 * persists the response, applies remote config and calls the view's onSignedIn on the UI thread;
 * on failure, an error dialog retries signIn with the same id. registerAttributionListener
 * attaches an AppsFlyer conversion listener only while no media type is stored, and every callback
 * feeds reportMediaSource, which logs one load-time event per presenter instance.
 */
package com.tordalix.donaldcoins.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.contract.Callback;
import com.tordalix.donaldcoins.contract.Lifecycle;
import com.tordalix.donaldcoins.dialog.ErrorDialogFactory;
import com.tordalix.donaldcoins.util.AppUnityBridge;
import com.orhanobut.logger.Logger;
import com.evsavel.giftcommon.ads.AdIdHelper;
import com.evsavel.giftcommon.ads.AdIdListener;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.model.ValueHolder;
import com.evsavel.giftcommon.util.SharedPrefsStore;
import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.common.util.DeviceInfoUtil;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.service.user.AdvertiseIdSource;
import com.brimevia.gameservice.service.user.UserService;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;
import com.brimevia.gameservice.service.user.request.SignInRequest;
import com.brimevia.gameservice.service.user.response.SignInResponse;

import java.util.Calendar;
import java.util.Map;

public class LoadingPresenter extends BasePresenter<Lifecycle> {

    /**
     * Set by the first reportMediaSource call, so later attribution callbacks on this instance log
     * no further appsflyer_load event.
     */
    private boolean reportedMediaSource = false;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Sign-in never waits on a usable ad id, because the error path signs in with null. On success
     * the id is also saved through setOfferQuestKiipSandwich, after sign-in has been started.
     */
    public void initGiftCommon() {
        AdIdHelper.getInstance().fetchAdId(DCApplication.getInstance(), new AdIdListener() {
            @Override
            public void onSuccess(final String adId, boolean showLAT) {
                signIn(adId);
                SharedPrefsStore.getInstance().setOfferQuestKiipSandwich(adId);
            }

            @Override
            public void onError() {
                signIn(null);
            }
        });
    }

    /**
     * Registration happens only while no media type is stored. Once an earlier conversion has
     * saved one, the else branch unregisters instead. startTime is taken here so reportMediaSource
     * can log the milliseconds between registration and the first callback.
     */
    public void registerAttributionListener() {
        if (TextUtils.isEmpty(SharedPrefsStore.getInstance().getAppFlyerMediaType())) {
            final long startTime = Calendar.getInstance().getTimeInMillis();
            AppsFlyerLib.getInstance().registerConversionListener(DCApplication
                    .getInstance(), new AppsFlyerConversionListener() {
                @Override
                public void onInstallConversionDataLoaded(Map<String, String> map) {
                    // Users already flagged as money users skip this whole block, so their stored
                    // media type and flag are never rewritten.
                    if (!SharedPrefsStore.getInstance().isMoneyUser()) {
                        String media_source = "";
                        // media_source wins; af_status is only a fallback
                        for (String key : map.keySet()) {
                            // The break stops the scan at media_source whatever the map order. If
                            // af_status comes first and media_source later, the later value
                            // overwrites it.
                            if ("media_source".equals(key)) {
                                media_source = map.get(key);
                                break;
                            } else if ("af_status".equals(key)) {
                                media_source = map.get(key);
                            }
                        }
                        // A non-empty source stores the raw value and whether DeviceInfoUtil
                        // accepts it, then stops listening. An empty one is logged as "unknown"
                        // and leaves the stored media type empty, so the listener is registered
                        // again next time.
                        if (!TextUtils.isEmpty(media_source)) {
                            boolean isMoneyUser = DeviceInfoUtil.isMediaSourceValid(media_source);
                            SharedPrefsStore.getInstance().setAppFlyerMediaType(media_source);
                            SharedPrefsStore.getInstance().setMoneyUser(isMoneyUser);
                            // Only a source that DeviceInfoUtil accepts is passed on to Unity,
                            // wrapped in a ValueHolder.
                            if (isMoneyUser) {
                                AppsFlyerLib.getInstance().unregisterConversionListener();
                                ValueHolder holder = new ValueHolder();
                                holder.value = media_source;
                                AppUnityBridge.getInstance().onGetMediaSourceEvent(holder);
                            }
                            // This unregisters whether or not the source was accepted. Together
                            // with the stored media type, it keeps later
                            // registerAttributionListener calls from registering again.
                            AppsFlyerLib.getInstance().unregisterConversionListener();
                            Analytics.logEvent("appsflyer", "media_source",
                                    media_source);
                            reportMediaSource(media_source,startTime);
                        } else {
                            Analytics.logEvent("appsflyer", "media_source", "unknown");
                            reportMediaSource("unknown",startTime);
                        }
                    }
                }

                // Failure callbacks store nothing, so a later registerAttributionListener call
                // registers the listener again.
                @Override
                public void onInstallConversionFailure(final String s) {
                    Analytics.logEvent("appsflyer", "onInstallConversionFailure", s);
                    reportMediaSource("conversion_fail",startTime);
                }

                @Override
                public void onAppOpenAttribution(final Map<String, String> map) {
                    Logger.t("LoadingPresenter").d((Object) ("onAppOpenAttribution"));
                    Analytics.logEvent("appsflyer", "onAppOpenAttribution", map.toString());
                    reportMediaSource("open_attribution",startTime);
                }

                @Override
                public void onAttributionFailure(final String s) {
                    Logger.t("LoadingPresenter").d((Object) ("onAttributionFailure"));
                    Analytics.logEvent("appsflyer", "onAttributionFailure", s);
                    reportMediaSource("attribution_failure",startTime);
                }
            });
        } else {
            AppsFlyerLib.getInstance().unregisterConversionListener();
        }
    }

    /**
     * gameIdList tells the server which games' data to return with the sign-in. The ad id reaches
     * the service through an AdvertiseIdSource that returns the captured value, which can be null.
     */
    private void signIn(final String advertiseId) {
        SignInRequest request = new SignInRequest();
        request.gameIdList = "FreeChest,LuckyDraw,LuckySpinLevel,SlotsLevel";

        ServiceFactory.getService(UserService.class).signIn(new AdvertiseIdSource() {
            @Override
            public String getAdvertiseId() {
                return advertiseId;
            }
        }, request, new ActionCallback<SignInResponse>() {
            @Override
            public void onSuccess(final SignInResponse response) {
                // If the view is gone when the response arrives, nothing is applied and no success
                // event is logged. The view is cast to Activity to reach runOnUiThread, so the
                // attached view has to be an Activity.
                if (view != null) {
                    ((Activity) view).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null response leaves the screen without an onSignedIn call.
                            if (response != null) {
                                // The state is persisted and the config applied before onSignedIn,
                                // so the view already sees the updated application state when it
                                // is notified.
                                DCApplication.getInstance().persistUserState(response);
                                applyUserConfig(response);
                                // Checked again because the view can detach between posting the
                                // Runnable and running it.
                                if (view != null) {
                                    view.onSignedIn();
                                }
                            }
                        }
                    });
                    Analytics.logEvent("mobile_get_service", "method", "signUp", "result", "succ");
                }
            }

            @Override
            public void onFailure(final ActionException reason) {
                // The same view, cast to Activity, hosts the error dialog. Its callback calls
                // signIn with the same advertiseId, so every retry sends the whole request again.
                if (view != null) {
                    view.onSignInFailed();
                }
                Analytics.logEvent("signin", "result", "failure", "fail_reason", reason.getErrorMessage());
                ErrorDialogFactory.createErrorDialog((Activity) view, true, reason, new Callback() {
                    @Override
                    public void execute() {
                        signIn(advertiseId);
                    }
                });

                Analytics.logEvent("mobile_get_service", "method", "signUp", "result", reason
                        .getErrorMessage());
            }
        });
    }

    /**
     * remoteConfig and its videoConfigs are each optional, and a missing part leaves the
     * application's current flags alone. needRetationAds feeds setReady and needShowGameWall feeds
     * setPaused.
     */
    private void applyUserConfig(SignInResponse response) {
        DCApplication application = DCApplication.getInstance();
        RemoteConfig remoteConfig = response.remoteConfig;
        if (remoteConfig != null) {
            application.updateRemoteConfig(remoteConfig);
            if(remoteConfig.videoConfigs != null){
                application.setReady(remoteConfig.videoConfigs.needRetationAds);
                application.setPaused(remoteConfig.videoConfigs.needShowGameWall);
            }
        }
        // The user info and the three save timestamps are written only when gameInfo is present.
        // Each timestamp reads the clock separately, so they can differ by a few milliseconds.
        if (response.gameInfo != null) {
            application.updateUserInfo(response.user);

            // Remember when the free chest, video chest and scratch configs were saved
            SharedPrefsStore.getInstance().setFreeChestConfigSaveTime(Calendar.getInstance()
                    .getTimeInMillis());

            SharedPrefsStore.getInstance().setVideoChestConfigSaveTime(Calendar.getInstance()
                    .getTimeInMillis());

            SharedPrefsStore.getInstance().setScratchConfigSaveTime(Calendar.getInstance()
                    .getTimeInMillis());
        }
    }

    /**
     * The logged value is the current time minus startTime, cast to int. For example, a callback
     * 2500 ms after registration logs 2500.
     */
    private void reportMediaSource(String media_source,long startTime) {
        if (!reportedMediaSource) {
            Analytics.logEvent("appsflyer_load", "media_source",
                    media_source,
                    (int)(Calendar.getInstance().getTimeInMillis() - startTime));
            reportedMediaSource = true;
        }
    }

}
