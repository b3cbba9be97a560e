/*
 * Drives the home screen of a coin-mining game. It opens free and video reward chests through
 * GameService and runs their cooldown countdowns. It also advances a miner box that fills once per
 * second, and shows first-run referral and guide dialogs. Chest data flows from server responses
 * into DCApplication, and SharedPrefsStore keeps a save timestamp, so the timer and notification
 * methods can subtract the time elapsed since then from the stored cooldown. The constructor's
 * Activity and the BasePresenter view are shared by every callback, so most steps check for a null
 * view or a finishing activity first.
 */
package com.tordalix.donaldcoins.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.activity.game.DonaldActivity;
import com.tordalix.donaldcoins.common.feedback.SoundManager;
import com.tordalix.donaldcoins.common.notify.NotificationScheduler;
import com.tordalix.donaldcoins.contract.MinerView;
import com.tordalix.donaldcoins.contract.LoadListener;
import com.tordalix.donaldcoins.dialog.HolderDialog;
import com.tordalix.donaldcoins.dialog.InputReferralCodeDialog;
import com.tordalix.donaldcoins.dialog.RewardDialog;
import com.tordalix.donaldcoins.dialog.TipsDialog;
import com.tordalix.donaldcoins.holder.ad.AdViewFactory;
import com.tordalix.donaldcoins.widget.TrumpCollectCoinsView;
import com.tordalix.donaldcoins.widget.dialog.DismissListener;
import com.tordalix.donaldcoins.widget.dialog.GuideDialog;
import com.evsavel.adslibrary.offerwall.OfferWallConfig;
import com.evsavel.adslibrary.util.AdEventReporter;
import com.evsavel.adslibrary.videoads.BaseVideoAd;
import com.evsavel.adslibrary.videoads.NoopVideoAdListener;
import com.evsavel.adslibrary.videoads.ReadyCallback;
import com.evsavel.adslibrary.videoads.VideoAdManager;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.prefs.SettingsPrefs;
import com.evsavel.giftcommon.util.SharedPrefsStore;
import com.evsavel.giftcommon.util.TimeFormatter;
import com.evsavel.giftcommon.util.TimeUtil;
import com.evsavel.giftcommon.widget.LoadingDialog;
import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.response.MinerLevelResponse;
import com.brimevia.gameservice.service.game.response.RewardResponse;
import com.brimevia.gameservice.service.game.response.VideoChestResponse;
import com.brimevia.gameservice.service.game.pojo.FreeChest;
import com.brimevia.gameservice.service.game.pojo.MinerGameStatus;
import com.brimevia.gameservice.service.game.pojo.MinerLevel;
import com.brimevia.gameservice.service.game.pojo.VideoChest;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;
import com.brimevia.gameservice.service.user.pojo.UiParamsConfig;
import com.brimevia.gameservice.service.user.pojo.VideoConfigs;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The attached view is cast to Activity in several places, so it has to be an Activity instance as
 * well as a MinerView.CoinsView.
 */
public class HomePresenter2 extends BasePresenter<MinerView.CoinsView> {
    private AppCompatActivity activity = null;

    /**
     * Tracks the guide this presenter last opened: -1 for none, 0 for the first guide, 1 for the
     * second and 2 for the third. guideListener forwards it to view.setCoins.
     */
    private int guideStep = -1;

    /**
     * Holds the second or third guide so that the layout Runnable in showNextGuide can position it
     * later. guideListener resets it to null when the dialog closes.
     */
    private GuideDialog guideDialog = null;
    /**
     * Every guide dialog uses this listener. It undoes the hideLoading and setVisible(false) done
     * when a guide opens. If a guide was shown, guideStep reaches setCoins; for example, closing
     * the third guide calls setCoins(2).
     */
    private DismissListener guideListener = new DismissListener() {
        @Override
        public void onDismiss() {
            if (view != null) {
                view.showLoading();

                if (guideStep != -1) {
                    view.setCoins(guideStep);
                }

                view.setVisible(true);
                guideDialog = null;
            }
        }
    };

    /**
     * The redeem check can only update the view if one is already attached. initAds reads the
     * activity's resources and hands it to VideoAdManager, so the activity passed here must not be
     * null.
     */
    public HomePresenter2(AppCompatActivity activity) {
        this.activity = activity;

        checkRedeemConfig();

        initAds();
    }

    /**
     * The referral prompt is skipped once inputReferralDialogKey is set, or when no view is
     * attached. Hiding the loading state first keeps it from showing behind the dialog.
     */
    public void showReferralDialog() {
        if (!SettingsPrefs.getBoolean(SettingsPrefs.inputReferralDialogKey) && view != null) {
            view.hideLoading();

            InputReferralCodeDialog inputReferralCodeDialog = new InputReferralCodeDialog((Activity) view);
            // The dialog's LoadListener callbacks map onto analytics outcomes: onLoading is logged
            // as a skip, and onSuccess and onFailure as a commit result.
            inputReferralCodeDialog.setReferralCallback(new LoadListener() {
                @Override
                public void onLoading() {
                    Analytics.logEvent("home", "referral_code", "skip");
                }

                @Override
                public void onSuccess() {
                    Analytics.logEvent("home", "referral_code", "commit_succ");
                }

                @Override
                public void onFailure() {
                    Analytics.logEvent("home", "referral_code", "commit_fail");
                }
            });
            inputReferralCodeDialog.show();

            // Closing the referral dialog leads into the first guide if it has not been shown yet.
            // Otherwise it restores the loading state hidden above.
            inputReferralCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!SettingsPrefs.getBoolean(SettingsPrefs.firstGuideShownKey)) {
                        showFirstGuide();
                    } else if (view != null) {
                        view.showLoading();
                    }
                }
            });

            // The flag is set right after show(), not on dismiss. A session that ends with the
            // dialog still open therefore still counts it as shown.
            SettingsPrefs.setBoolean(SettingsPrefs.inputReferralDialogKey, true);
        }
    }

    /**
     * The countdowns are kept in fields so that starting a new one can cancel the old one first;
     * otherwise two timers would overwrite the same message.
     */
    private CountDownTimer videoChestTimer;

    private CountDownTimer freeChestTimer;

    /**
     * The two ready flags are set true by showVideoChestReady and showFreeChestReady, and false by
     * the start methods for the countdowns. The click handlers check them before doing any work.
     */
    private boolean videoChestReady;

    private boolean freeChestReady;

    /**
     * A single loading dialog is shared by the free chest, the video chest and openGuideActivity.
     * It is created lazily when first needed.
     */
    private LoadingDialog loadingDialog;

    /**
     * An ad plays only when the chest is ready and VideoAdManager has a video loaded. Both failure
     * paths show a TipsDialog, but each logs its own reason.
     */
    public void onVideoChestClicked() {
        if (videoChestReady) {
            if (isVideoAdReady()) {
                Analytics.logEvent("home", "video_chest", "play");

                playVideoChestAd();
            } else {
                TipsDialog dialog = null;
                if (activity != null && !activity.isFinishing()) {
                    dialog = new TipsDialog(activity);
                    dialog.show();
                }
                Analytics.logEvent("home", "video_chest", "video_ad_not_ready");
            }
        } else {
            Analytics.logEvent("home", "video_chest", "chest_not_ready");
            if (activity != null && !activity.isFinishing()) {
                TipsDialog dialog = new TipsDialog(activity);
                dialog.show();
            }

        }
    }

    public void openFreeChest() {
        if (freeChestReady) {

            if (activity != null && !activity.isFinishing()) {
                loadingDialog = new LoadingDialog(activity);
                loadingDialog.show();
            }

            // The ad view is built before the request, so it can be placed in the reward dialog as
            // soon as the response arrives.
            final View adView = AdViewFactory.createAdView(activity);

            // The freeChest object from the game config is updated in place with the response's
            // counters, then stored through setFreeChest.
            final FreeChest freeChest = DCApplication.getInstance().getGameConfig().freeChest;

            ServiceFactory.getService(GameService.class).getFreeChest(DCApplication.getInstance().getUserInfo().userId, new ActionCallback<RewardResponse>() {
                @Override
                public void onSuccess(RewardResponse response) {
                    if (activity != null && !activity.isFinishing() && loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                    if (response != null) {
                        Analytics.logEvent("home", "free_chest", "success");

                        Analytics.logEvent("reward", "type", "free_chest");

                        if (view != null) {
                            HolderDialog dialog =new HolderDialog(activity);
                            // Subtracting the reward from the new balance gives the balance before
                            // the reward. For example, 1200 coins with a reward of 200 shows 1000
                            // stars, and progress and count of 200.
                            dialog.setStars(response.user.coins - response.reward);
                            dialog.setMessage("Free Chest");
                            dialog.setProgress(response.reward);
                            dialog.setCount(response.reward);
                            dialog.setButtonEnabled(false);
                            dialog.setCustomView(adView);
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (loadingDialog != null) {
                                        loadingDialog.hide();
                                    }
                                }
                            });
                            dialog.show();

                        }

                        // Only the stack count and the cooldown are taken from the response; the
                        // rest of the configured free chest stays as it was.
                        freeChest.gameItem.availableStackTimes = response.gameItem.availableStackTimes;
                        freeChest.gameItem.coolDownRemainTime = response.gameItem.coolDownRemainTime;

                        DCApplication.getInstance().setFreeChest(freeChest);

                        // The save time is written together with the new coolDownRemainTime, so
                        // refreshFreeChestTimer measures elapsed time from this moment.
                        SharedPrefsStore.getInstance().setFreeChestConfigSaveTime(Calendar.getInstance().getTimeInMillis());

                        DCApplication.getInstance().setCoins(response.user.coins);

                        if (view != null) {
                            view.refreshCoins();
                        }

                        // The timer is restarted from the new cooldown. The failure path does the
                        // same, so the ready or countdown text matches the stored chest either
                        // way.
                        refreshFreeChestTimer();
                    }

                    Analytics.logEvent("mobile_get_service", "method", "freechest", "result", "succ");
                }

                @Override
                public void onFailure(ActionException e) {
                    if (activity != null && !activity.isFinishing() && loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                    Analytics.logEvent("home", "free_chest", "fail", "free_chest_error", e.getErrorCode());

                    refreshFreeChestTimer();

                    Analytics.logEvent("mobile_get_service", "method", "freechest", "result", e.getErrorCode());
                }
            });
        } else {
            Analytics.logEvent("home", "free_chest", "not_ready");
            // Unlike the ready branch, this dialog takes the view cast to Activity, not the
            // activity field.
            TipsDialog dialog = new TipsDialog((Activity) view);
            dialog.show();

        }
    }

    /**
     * Remaining cooldown equals the stored coolDownRemainTime minus the milliseconds since the
     * save time. For example, a cooldown of 3,600,000 saved 600,000 ms ago starts a 3,000,000 ms
     * countdown. Saved 4,000,000 ms ago, it gives -400,000, so the chest shows as ready. Nothing
     * changes when the application holds no free chest.
     */
    public void refreshFreeChestTimer() {
        long currentTime = Calendar.getInstance().getTimeInMillis();

        DCApplication application = DCApplication.getInstance();

        long saveTime = SharedPrefsStore.getInstance().getFreeChestConfigSaveTime();

        if (application.getFreeChest() != null) {
            long coolDownRemainingTimes = application.getFreeChest().gameItem.coolDownRemainTime - (currentTime - saveTime);

            if (coolDownRemainingTimes <= 0) {
                showFreeChestReady(false);
            } else {
                startFreeChestCountdown(coolDownRemainingTimes);
            }
        }
    }

    public void refreshVideoChestTimer() {
        long currentTime = Calendar.getInstance().getTimeInMillis();

        DCApplication application = DCApplication.getInstance();

        long saveTime = SharedPrefsStore.getInstance().getVideoChestConfigSaveTime();

        VideoChest videoChest = application.getVideoChest();

        if (videoChest != null) {
            // Uses the same elapsed-time subtraction as the free chest, but with the video chest's
            // own save time. For example, 5,000 ms left with stackTimes 1 still marks the chest
            // ready; with stackTimes 0 it starts a 5-second countdown.
            long coolDownRemainingTimes = videoChest.gameItem.coolDownRemainTime - (currentTime - saveTime);

            int stackTimes = videoChest.gameItem.availableStackTimes;

            // The chest stays closed only while cooling down with no stacked opens left
            if (coolDownRemainingTimes > 0 && stackTimes <= 0) {
                startVideoChestCountdown(coolDownRemainingTimes);
            } else {
                showVideoChestReady(false);
            }
        }
    }

    /**
     * Tries the fallback ad first, then a regular video, and shows a TipsDialog only when neither
     * is ready. Sound is paused before either ad plays and resumed by that ad's own callbacks.
     */
    public void showNewGameAd() {
        if (VideoAdManager.getInstance().isFallbackAdReady()) {
            SoundManager.getInstance().pause();
            VideoAdManager.getInstance().showFallbackAd();

            // A new observer is registered each time the fallback ad is shown. Its onReady call is
            // what resumes the sound for this path.
            VideoAdManager.getInstance().addObserver(new ReadyCallback() {
                @Override
                public void onAvailabilityChanged(boolean b) {

                }

                @Override
                public void onReady() {
                    SoundManager.getInstance().play();
                }
            });

            Analytics.logEvent("home", "new_game", "show_playable_ad");
        } else if (VideoAdManager.getInstance().isVideoReady()) {
            SoundManager.getInstance().pause();
            // For the regular video, sound resumes on close or on error, so a failed ad does not
            // leave the game silent.
            VideoAdManager.getInstance().showVideo(new NoopVideoAdListener() {

                @Override
                public void onAdError(BaseVideoAd baseVideoAd) {
                    SoundManager.getInstance().play();
                }

                @Override
                public void onAdClosed(BaseVideoAd baseVideoAd) {
                    SoundManager.getInstance().play();
                }
            }, true);

            Analytics.logEvent("home", "new_game", "show_video_ad");
        } else if (activity != null) {
            TipsDialog dialog = new TipsDialog(activity);
            dialog.show();
            Analytics.logEvent("home", "new_game", "not_ready");
        }
    }

    /**
     * The chest reward is requested only in onAdClosed, so the server call comes after the ad has
     * finished. Open, click and error events are reported under the video's name.
     */
    private void playVideoChestAd() {
        BaseVideoAd.VideoAdListener videoAdListener = new BaseVideoAd.VideoAdListener() {
            @Override
            public void onAdLoaded(BaseVideoAd baseVideoAd) {

            }

            @Override
            public void onAdOpened(BaseVideoAd baseVideoAd) {
                AdEventReporter.reportVideoShow("HomeActivity", "video_chest", baseVideoAd.getVideoName().name());
            }

            @Override
            public void onAdClosed(BaseVideoAd baseVideoAd) {
                // Reuses the loading dialog from any earlier flow, and only creates one if none
                // exists yet.
                if (activity != null && !activity.isFinishing()) {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(activity);
                    }
                    loadingDialog.show();
                }

                final VideoChest videoChest = DCApplication.getInstance().getVideoChest();

                final View adView = AdViewFactory.createAdView(activity);

                // luckyDraw returns the new balance, the reward and the chest's updated game item.
                // These feed the dialog, the stored chest and the coin count in that order.
                ServiceFactory.getService(GameService.class).luckyDraw(DCApplication.getInstance().getUserInfo().userId, new ActionCallback<VideoChestResponse>() {
                    @Override
                    public void onSuccess(VideoChestResponse response) {
                        if (activity != null && !activity.isFinishing() && loadingDialog != null) {
                            loadingDialog.hide();
                        }

                        if (response != null) {
                            if (view != null) {
                                RewardDialog dialog = new RewardDialog((Activity) view);
                                // Same arithmetic as the free chest: the new coins minus the
                                // reward gives the balance shown before the reward is added.
                                dialog.setCoinCount(response.user.coins - response.reward);
                                dialog.setMessage("Video Chest");
                                dialog.setProgress(response.reward);
                                dialog.setTitleRes(response.reward);
                                if (adView != null) {
                                    dialog.setCustomView(adView);
                                }

                                dialog.setCancelOnTouch(false);
                                dialog.show();
                            }

                            // The whole gameItem is replaced, unlike the free chest, which copies
                            // two fields. Stack count and cooldown both come from the server.
                            videoChest.gameItem = response.gameItem;

                            DCApplication.getInstance().setVideoChest(videoChest);

                            // The new timestamp anchors refreshVideoChestTimer and
                            // notifyVideoChest to the cooldown that was just received.
                            SharedPrefsStore.getInstance().setVideoChestConfigSaveTime(Calendar.getInstance().getTimeInMillis());

                            DCApplication.getInstance().setCoins(response.user.coins);

                            if (view != null) {
                                view.refreshCoins();
                            }

                            refreshVideoChestTimer();
                        }

                        Analytics.logEvent("home", "video_chest", "succ");

                        Analytics.logEvent("mobile_get_service", "method", "playVideoChest", "result", "succ");
                    }

                    @Override
                    public void onFailure(ActionException e) {
                        com.orhanobut.logger.Logger.d("video chest:" + e.getErrorCode());

                        if (activity != null && !activity.isFinishing() && loadingDialog != null) {
                            loadingDialog.hide();
                        }

                        // Even after a failed draw, the timer is refreshed from the stored chest,
                        // so the button text returns to ready or to a countdown.
                        refreshVideoChestTimer();

                        Analytics.logEvent("home", "video_chest", "fail", "video_chest_error", e.getErrorCode());

                        Analytics.logEvent("mobile_get_service", "method", "playVideoChest", "result", e.getErrorCode());
                    }
                });
            }

            @Override
            public void onAdClicked(BaseVideoAd baseVideoAd) {
                AdEventReporter.reportVideoClick("HomeActivity", "video_chest", baseVideoAd.getVideoName().name());
            }

            @Override
            public void onAdError(BaseVideoAd baseVideoAd) {
                AdEventReporter.reportVideoError("HomeActivity", "video_chest", baseVideoAd.getVideoName().name());
            }
        };
        VideoAdManager.getInstance().showVideo(videoAdListener, true);
    }

    /**
     * Marks the video chest openable and writes the open text through showError. This is the same
     * channel the countdown writes to, so it replaces the last "Next in" text.
     */
    public void showVideoChestReady(boolean needSave) {
        videoChestReady = true;
        if (activity != null && !activity.isFinishing()) {
            if (view != null) {
                view.showError(activity.getString(R.string.main_video_chest_content_open));
            }
        }
    }

    /**
     * Cancels any running video countdown so that only one timer writes to showError. It then
     * ticks once per second until onFinish marks the chest ready.
     */
    public void startVideoChestCountdown(long times) {
        videoChestReady = false;
        if (videoChestTimer != null) {
            videoChestTimer.cancel();
        }

        videoChestTimer = new CountDownTimer(times, 1000) {
            @Override
            public void onTick(long millis) {
                // The int cast applies to millis before the division. For example, 90,500 ms
                // becomes 90 seconds before formatting.
                String time = TimeFormatter.formatDuration((int) millis / 1000);
                if (view != null) {
                    view.showError("Next" + " in " + time);
                }
            }

            @Override
            public void onFinish() {
                HomePresenter2.this.showVideoChestReady(true);
            }
        };
        videoChestTimer.start();
    }

    /**
     * The free chest reports through setMessage, unlike the video chest's showError, so the two
     * texts stay separate. The string is read through the view cast to Activity.
     */
    public void showFreeChestReady(boolean needSave) {
        freeChestReady = true;
        if (view != null) {
            view.setMessage(((Activity) view).getString(R.string.main_free_chest_content_open));
        }
    }

    /**
     * Mirrors startVideoChestCountdown: it cancels the previous timer, updates the text each
     * second, and marks the chest ready when the countdown finishes.
     */
    public void startFreeChestCountdown(long times) {
        freeChestReady = false;
        if (freeChestTimer != null) {
            freeChestTimer.cancel();
        }

        freeChestTimer = new CountDownTimer(times, 1000) {
            @Override
            public void onTick(long millis) {
                String time = TimeFormatter.formatDuration((int) millis / 1000);
                if (view != null) {
                    view.setMessage("Next" + " in " + time);
                }
            }

            @Override
            public void onFinish() {
                HomePresenter2.this.showFreeChestReady(true);
            }
        };
        freeChestTimer.start();
    }

    public boolean isVideoAdReady() {
        return VideoAdManager.getInstance().isVideoReady();
    }

    /**
     * Returns whether the redeem button should show, and passes the same answer to view.setEnabled
     * when a view is attached. With no redeem config the answer is false. With show set, it is
     * true.
     */
    public boolean checkRedeemConfig() {
        RemoteConfig config = DCApplication.getInstance().getRemoteConfigValue();

        boolean showRedeemBtn = false;

        if (config != null && config.uiParamsConfig != null && config.uiParamsConfig.redeemConfig != null) {
            UiParamsConfig.RedeemConfig redeemConfig = config.uiParamsConfig.redeemConfig;
            if (!redeemConfig.show) {
                // When show is false, the answer depends on installtime. If
                // TimeUtil.isHoursElapsed returns true for it and the stored install time, the
                // button is enabled whatever the balance.
                int installTime = redeemConfig.installtime;

                if (!TimeUtil.isHoursElapsed(installTime, SettingsPrefs.getInstallTime())) {
                    // Before that point, a balance above redeemConfig.coins still enables the
                    // button; for example, a threshold of 5000 with 6000 coins returns true. At or
                    // below the threshold, only isMoneyUser decides.
                    if (DCApplication.getInstance().getCoins() <= redeemConfig.coins) {
                        //是money用户再显示
                        if (DCApplication.getInstance().getRemoteConfigValue().uiParamsConfig.isMoneyUser) {
                            showRedeemBtn = true;
                            if (view != null) {
                                view.setEnabled(true);
                            }
                        } else {
                            if (view != null) {
                                view.setEnabled(false);
                            }
                        }
                    } else {
                        if (view != null) {
                            view.setEnabled(true);
                        }
                        showRedeemBtn = true;
                    }
                } else {
                    if (view != null) {
                        view.setEnabled(true);
                    }
                    showRedeemBtn = true;
                }
            } else {
                if (view != null) {
                    view.setEnabled(true);
                }
                showRedeemBtn = true;
            }
        } else {

            if (view != null) {
                view.setEnabled(false);
            }
        }

        return showRedeemBtn;
    }

    /**
     * Runs only when the free chest reminder setting is on. At most one notification is scheduled
     * per call, and the free chest takes precedence over the video chest.
     */
    public void scheduleChestNotifications() {
        if (SettingsPrefs.isRemindFreeChest()) {
            UiParamsConfig uiParamsConfig = DCApplication.getInstance().getRemoteConfigValue().uiParamsConfig;

            if (uiParamsConfig.chestConfig.freeChest.show) {
                notifyFreeChest();
            } else if (uiParamsConfig.chestConfig.videoChest.show) {
                notifyVideoChest();
            }
        }
    }

    /**
     * Uses the same remaining-time formula as refreshFreeChestTimer. For example, a cooldown of
     * 600,000 saved 200,000 ms ago schedules after 400,000. An expired cooldown is scheduled after
     * 1000 instead of zero or a negative delay.
     */
    private void notifyFreeChest() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        DCApplication application = DCApplication.getInstance();
        long saveTime = SharedPrefsStore.getInstance().getFreeChestConfigSaveTime();
        if (application.getFreeChest() != null) {
            long leftTime = application.getFreeChest().gameItem.coolDownRemainTime - (currentTime - saveTime);

            if (leftTime <= 0) {
                NotificationScheduler.scheduleFreeChest(1000, R.drawable.home_img_videochest_opened);
            } else {
                NotificationScheduler.scheduleFreeChest(leftTime, R.drawable.home_img_videochest_opened);
            }
        }
    }

    /**
     * Unlike refreshVideoChestTimer, the delay here depends only on the cooldown; available stack
     * times are not considered.
     */
    private void notifyVideoChest() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        DCApplication application = DCApplication.getInstance();
        long saveTime = SharedPrefsStore.getInstance().getVideoChestConfigSaveTime();
        VideoChest videoChest = application.getVideoChest();
        if (videoChest != null) {
            long leftTime = videoChest.gameItem.coolDownRemainTime - (currentTime - saveTime);
            if (leftTime <= 0) {
                NotificationScheduler.scheduleVideoChest(1000, R.drawable.home_img_videochest_opened);
            } else {
                NotificationScheduler.scheduleVideoChest(leftTime, R.drawable.home_img_videochest_opened);
            }
        }
    }

    /**
     * Runs once from the constructor. Offer wall settings are written before the video ad manager
     * is set up.
     */
    public void initAds() {
        initOfferWall();
        initVideoAds();
    }

    /**
     * The manager is initialised with the activity before loadVideo receives the remotely
     * configured video sources.
     */
    private void initVideoAds() {
        VideoAdManager.getInstance().init(activity);

        VideoConfigs videoConfigs = DCApplication.getInstance().getRemoteConfigValue().videoConfigs;

        VideoAdManager.getInstance().loadVideo(videoConfigs);
    }

    /**
     * Writes static OfferWallConfig fields that apply to the whole process. It reads the app's
     * client name resource and the current user id, so the user info must already be loaded.
     */
    private void initOfferWall() {
        OfferWallConfig.userIdPrefix = activity.getResources().getString(R.string.app_client_name);
        OfferWallConfig.fyberAppId = "YOUR_OFFERWALL_APP_ID";
        OfferWallConfig.ironSourceAppKey = "YOUR_OFFERWALL_APP_SECRET";
        OfferWallConfig.tapjoySdkKey = "YOUR_REWARD_ID";
        OfferWallConfig.nativeXAppId = "YOUR_REWARD_SECRET";
        OfferWallConfig.obrorioEventId = "OfferWall";
        OfferWallConfig.obrorioAppKey = "YOUR_OFFERWALL_SECRET";
        OfferWallConfig.fyberSecurityToken = "YOUR_OFFERWALL_TOKEN";
        OfferWallConfig.userId = DCApplication.getInstance().getUserInfo().userId;

        OfferWallConfig.tapResearchApiKey = "YOUR_SANDWICH_KEY";
    }

    /**
     * The last miner level fetched from the server. The production timer changes it in place, and
     * saveMinerGame copies it into DCApplication.
     */
    private MinerLevel minerLevel;

    /**
     * A java.util.Timer runs its task on a background thread, not the UI thread.
     */
    private Timer minerTimer;

    /**
     * Stops any running production before reloading. The cached level is shown at once, then
     * replaced by the server's level when the request succeeds.
     */
    public void loadMinerStatus() {
        if (minerTimer != null) {
            minerTimer.cancel();
        }

        // The view is used here without a null check, so it must be attached before this is
        // called.
        if (DCApplication.getInstance().getMinerLevel() != null) {
            view.setLevel(DCApplication.getInstance().getMinerLevel());
        }

        ServiceFactory.getService(GameService.class).getGameDefault(DCApplication.getInstance().getUserInfo().userId, new ActionCallback<MinerLevelResponse>() {
            @Override
            public void onSuccess(MinerLevelResponse response) {
                // Production starts only when the response has a miner level; a failure keeps
                // showing the cached level with no timer running.
                if (view != null && response != null && response.minerLevel != null) {
                    view.setLevel(response.minerLevel);
                    minerLevel = response.minerLevel;

                    startMinerProduction();
                }

                Analytics.logEvent("home", "get_miner_status", "succ");

                Analytics.logEvent("mobile_get_service", "method", "getMinerGameStatus", "result", "succ");
            }

            @Override
            public void onFailure(ActionException e) {
                Analytics.logEvent("home", "get_miner_status", "fail", "get_miner_status_error", e.getErrorCode());

                Analytics.logEvent("mobile_get_service", "method", "getMinerGameStatus", "result", e.getErrorCode());
            }
        });
    }

    /**
     * Adds productionSpeed to the box every 1000 ms, starting immediately, until the box reaches
     * boxCapacity.
     */
    private void startMinerProduction() {
        if (minerLevel != null) {
            if (minerTimer != null) {
                minerTimer.cancel();
            }
            minerTimer = new Timer();
            minerTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Once the activity is finishing, the task and its Timer are both cancelled so
                    // no further ticks run.
                    if (activity != null && activity.isFinishing()) {
                        cancel();
                        minerTimer.cancel();
                        return;
                    }
                    MinerGameStatus minerGameStatus = minerLevel.minerGameStatus;
                    // Values above the capacity are clipped. For example, 95 coins with speed 10
                    // and capacity 100 becomes 105, then 100, and later ticks skip the update
                    // because the box is full.
                    if (minerGameStatus.currentBoxCoins < minerGameStatus.boxCapacity) {
                        minerGameStatus.currentBoxCoins += minerGameStatus.productionSpeed;

                        if (minerGameStatus.currentBoxCoins > minerGameStatus.boxCapacity) {
                            minerGameStatus.currentBoxCoins = minerGameStatus.boxCapacity;
                        }

                        if (activity != null) {
                            // View updates have to run on the UI thread, so the refresh is posted
                            // there from the Timer thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (view != null && minerLevel != null) {
                                        view.setLevel(minerLevel);
                                    }
                                }
                            });
                        }
                    }
                }
            }, 0, 1000);

        }
    }

    /**
     * Shows the loading dialog while the guide activity starts, passing position as the
     * "guidePosition" extra. The dialog is hidden after 4000 ms if the activity is still running.
     */
    public void openGuideActivity(int position) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.show();

        Intent intent = new Intent(activity, DonaldActivity.class);
        intent.putExtra("guidePosition", position);
        activity.startActivity(intent);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing() && loadingDialog != null) {
                    loadingDialog.hide();
                }
            }
        }, 4000);
    }

    /**
     * Sets guideStep to 0 so that closing this guide calls setCoins(0). The dialog is a local
     * variable, not guideDialog, so positionGuides is never called for it.
     */
    private void showFirstGuide() {
        if (!SettingsPrefs.getBoolean(SettingsPrefs.firstGuideShownKey)) {
            guideStep = 0;
            GuideDialog dialog = new GuideDialog(activity, GuideDialog.GuideDialogType.FIRST_GUIDE);
            dialog.setDismissListener(guideListener);
            dialog.show();

            if (view != null) {
                view.hideLoading();
            }

            Analytics.logEvent("home", "show_guide", "FIRST_GUIDE");
        }
    }

    /**
     * Requires the fetched minerLevel. At most one of the two conditions below can hold, because
     * the second guide requires its flag to be unset and the third requires it to be set.
     */
    public void showNextGuide() {
        if (minerLevel != null) {
            if (SettingsPrefs.getBoolean(SettingsPrefs.firstGuideShownKey) && !SettingsPrefs.getBoolean(SettingsPrefs.secondGuideShownKey)) {
                guideDialog = new GuideDialog(activity, GuideDialog.GuideDialogType.SECOND_GUIDE);
                guideStep = 1;

                Analytics.logEvent("home", "show_guide", "SECOND_GUIDE");
            }

            // The third guide needs the box to be exactly full. The production timer reaches this
            // when it clips currentBoxCoins to boxCapacity.
            if (SettingsPrefs.getBoolean(SettingsPrefs.firstGuideShownKey) && SettingsPrefs.getBoolean(SettingsPrefs.secondGuideShownKey)
                    && !SettingsPrefs.getBoolean(SettingsPrefs.thirdGuideShownKey)
                    && minerLevel.minerGameStatus.currentBoxCoins == minerLevel.minerGameStatus.boxCapacity) {
                guideDialog = new GuideDialog(activity, GuideDialog.GuideDialogType.THIRD_GUIDE);
                guideStep = 2;

                Analytics.logEvent("home", "show_guide", "THIRD_GUIDE");
            }

            if (guideDialog != null) {
                guideDialog.setDismissListener(guideListener);
                guideDialog.show();

                if (view != null) {
                    view.hideLoading();
                    view.setVisible(false);

                    final TrumpCollectCoinsView collectView = view.getCollectCoinsView();
                    // Posting to the view delays the measurement until after layout, so the
                    // on-screen location and measured size are real values and not zero.
                    collectView.post(new Runnable() {
                        @Override
                        public void run() {
                            int[] position = new int[2];
                            collectView.getLocationOnScreen(position);
                            int leftPadding = position[0];
                            int topPadding = position[1];

                            int width = collectView.getMeasuredWidth();
                            int height = collectView.getMeasuredHeight();

                            // Builds the screen rectangle of the collect view. For example, a
                            // location of (40, 300) with width 200 and height 150 gives left 40,
                            // top 300, right 240 and bottom 450.
                            int left = leftPadding;
                            int top = topPadding;
                            int right = leftPadding + width;
                            int bottom = topPadding + height;

                            guideDialog.positionGuides(left, top, right, bottom);
                        }
                    });
                }
            }

        }
    }

    /**
     * Stores the locally produced miner state in DCApplication, so the next loadMinerStatus can
     * show it before the server responds.
     */
    public void saveMinerGame() {
        if (minerLevel != null) {
            DCApplication.getInstance().setMinerLevel(minerLevel);
        }
    }


}
