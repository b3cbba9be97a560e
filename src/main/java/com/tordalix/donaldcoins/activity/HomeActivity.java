/*
 * Runs the home screen. It builds a home view holder and a HomePresenter2, then reacts to the
 * presenter through the MinerView.CoinsView callbacks, to NamedValue events and to clicks, opening
 * other screens and logging analytics for each action. Call order matters: onCreate wires the
 * holder, the remote-config action buttons and a shared Handler; onResume refreshes coins, level
 * progress and native ads; onPostResume starts the chest, crane and coin animations, which onPause
 * stops again. Chest state arrives as text, and a chest is drawn open only when that text equals
 * its "open" string resource. A finished level plays a coin shower, then a countdown that fills
 * the progress bar and opens the level dialog.
 */
package com.tordalix.donaldcoins.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.OnClick;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.activity.game.LuckySpinActivity;
import com.tordalix.donaldcoins.activity.game.SlotActivity;
import com.tordalix.donaldcoins.activity.freeapps.controller.activity.SelectActivity;
import com.tordalix.donaldcoins.activity.redeem.GiftCardActivity;
import com.tordalix.donaldcoins.activity.surprise.SurpriseActivity;
import com.tordalix.donaldcoins.contract.MinerView;
import com.tordalix.donaldcoins.common.animation.AutoCancelAnimator;
import com.tordalix.donaldcoins.common.animation.BounceAnimator;
import com.tordalix.donaldcoins.common.animation.CoinShower;
import com.tordalix.donaldcoins.common.feedback.SoundManager;
import com.tordalix.donaldcoins.dialog.rateus.NewRateUsDialogFactory;
import com.tordalix.donaldcoins.holder.ActivityHolder;
import com.tordalix.donaldcoins.holder.BaseHomeHolder;
import com.tordalix.donaldcoins.holder.HolderFactory;
import com.tordalix.donaldcoins.holder.HomePageHolder;
import com.tordalix.donaldcoins.model.bean.GameEntry;
import com.tordalix.donaldcoins.model.offerquest.OfferQuestManager;
import com.tordalix.donaldcoins.model.level.LevelDialogManager;
import com.tordalix.donaldcoins.model.level.LevelInfo;
import com.tordalix.donaldcoins.model.level.LevelStats;
import com.tordalix.donaldcoins.model.level.PlayGameState;
import com.tordalix.donaldcoins.presenter.BasePresenter;
import com.tordalix.donaldcoins.presenter.HomePresenter2;
import com.tordalix.donaldcoins.util.PackageChecker;
import com.tordalix.donaldcoins.widget.TrumpCollectCoinsView;
import com.evsavel.adslibrary.util.AdsConfigLoader;
import com.evsavel.adslibrary.videoads.VideoAdManager;
import com.evsavel.adslibrary.widget.NativeAdView;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.model.NamedValue;
import com.evsavel.giftcommon.prefs.SettingsPrefs;
import com.evsavel.giftcommon.util.TimeUtil;
import com.brimevia.gameservice.service.game.pojo.MinerLevel;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;
import com.brimevia.gameservice.service.user.pojo.UiParamsConfig;
import com.brimevia.gameservice.common.thread.TaskExecutor;

import gift.bombclick.BombClickManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The holder from HolderFactory is cast to BaseHomeHolder, and to HomePageHolder for coin events.
 * The presenter is cast to HomePresenter2 throughout, so both factories must return those types.
 */
public class HomeActivity extends BaseActivity  implements MinerView.CoinsView {

    /**
     * Bounce animators for the two chest icons. showLoading treats a height of 0 as not yet built
     * and then calls createAnimator once the icon is laid out; otherwise it only restarts the
     * animator.
     */
    private BounceAnimator freeChestAnimator = null;
    private BounceAnimator videoChestAnimator = null;
    private BaseHomeHolder homeViewHolder = null;
    /**
     * Maps each action icon whose anim tag is true to its animator. It stays null until the first
     * delayed focus task builds it, so every reader checks for null first.
     */
    private Map<ImageView, AutoCancelAnimator> animatedViews = null;
    /**
     * Main-thread Handler created in onCreate. It carries the 300 ms referral-dialog delay and the
     * 5000 ms icon-animation delay in onWindowFocusChanged, so it must exist before the window
     * gains focus.
     */
    private Handler handler = null;
    /**
     * Time of the back press that last showed the exit toast. Starting at 0 makes the first press
     * always show the toast instead of exiting.
     */
    private long lastBackPressTime = 0;
    /**
     * Set on the first window focus so the BombClick user sync is queued only once per instance.
     */
    private boolean hasFocusedOnce;
    /**
     * Running xp value shown by startProgressCountdown, seeded with the level's levelId and raised
     * on each timer tick.
     */
    private int progressCount = 0;
    /**
     * Coin shower built lazily the first time a current game is found, then reused on later
     * resumes.
     */
    private CoinShower xpAnimator;
    /**
     * Static reference shared by all instances, read by getActivity and by the rate_us event.
     */
    private static Activity currentActivity;
    /**
     * False until the first onResume, so native ads are prefetched on that first resume even when
     * the per-resume flag is off.
     */
    private boolean hasResumed;

    /**
     * Returns the most recently created home screen. It returns null only after that same instance
     * finished and was destroyed.
     */
    public static Activity getActivity(){
        return currentActivity;
    }

    @Override
    protected ActivityHolder createHolder(View contentView) {
        return HolderFactory.createHomeHolder(this, contentView);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to createPresenter2. Every HomePresenter2 cast in this class relies on that
        // method returning a HomePresenter2.
        return createPresenter2();
    }

    protected HomePresenter2 createPresenter2() {
        return new HomePresenter2(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the most recently created home screen until it finishes, which getActivity returns.
        currentActivity = this;
        // initHolder runs first because refreshActionButtons and the later steps read
        // homeViewHolder.
        initHolder();
        refreshActionButtons();
        Analytics.logEvent("home", "action",
                "open");
        // Runs once per creation, so the daily coin snapshot is checked each time the home screen
        // is built.
        distributeDailyCoins();
        initAnimators();
        handler = new Handler();
        // The referral dialog waits 300 ms so it opens after the first layout pass instead of
        // during onCreate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((HomePresenter2) presenter).showReferralDialog();
            }
        }, 300);

        Analytics.logEvent("UserEnter", "action",
                "home");
    }

    private void initHolder() {
        homeViewHolder = (BaseHomeHolder) holder;
        homeViewHolder.show();
        homeViewHolder.onRefresh();
    }

    private void initAnimators() {
        freeChestAnimator = new BounceAnimator();
        videoChestAnimator = new BounceAnimator();
    }

    /**
     * Logs the current coin balance once per day, for the first fourteen days. For example, with a
     * stored upload count of 0 and more than 86,400,000 ms since the saved time, it logs
     * "coins_distribution_day1", then bumps the count and saves the time. Counts 0 through 13 pass
     * the check, so event names run from day1 to day14. A gap of exactly 24 hours does not
     * qualify, because the comparison is strict.
     */
    private void distributeDailyCoins() {
        long coinsUploadTime = SettingsPrefs.getCoinsUploadTime();
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        if (currentTimeMillis - coinsUploadTime > 24 * 60 * 60 * 1000) {
            if (SettingsPrefs.getUploadCoinsNum() <= 13) {
                Analytics.logEvent("coins_distribution_day" + (SettingsPrefs.getUploadCoinsNum() + 1),
                        DCApplication.getInstance().getCoins());
                SettingsPrefs.incrementUploadCoinsNum();
                SettingsPrefs.saveCoinsUploadTime();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coins are redrawn on every resume because other screens may have changed the balance
        // while this one was hidden.
        homeViewHolder.onResume();
        showCoins(homeViewHolder.newHeaderCoinsTv);
        // OfferQuestManager is set up lazily here, on the first resume in which it reports itself
        // uninitialized, using this activity.
        if (OfferQuestManager.getInstance().isUninitialized()) {
            OfferQuestManager.getInstance().initialize(this);
        }
        updateLevelProgress();
        ((HomePresenter2) presenter).loadMinerStatus();
        // Native ads load on the first resume. After that they reload only when the remote UI
        // config asks for it on each resume.
        if (!hasResumed || DCApplication
                .getInstance()
                .getRemoteConfigValue()
                .uiParamsConfig
                .isShowHomePageSoOnEachResume) {
            loadNativeAds();
            hasResumed = true;
        }

    }

    /**
     * Handles REFRESH_USER_TYPE. It rechecks the redeem config through the presenter, then
     * refreshes the holder, calls its onDestroy and prefetches the native ads again. Both halves
     * are skipped if their object is null.
     */
    private void refreshUserType() {
        if (presenter != null) {
            ((HomePresenter2) presenter).checkRedeemConfig();
        }

        if (homeViewHolder != null) {
            homeViewHolder.onRefresh();
            homeViewHolder.onDestroy();
            loadNativeAds();
        }
    }

    /**
     * Gives the eight hidden native ad views in the layout the placement keys so_home_1 to
     * so_home_8 and hands them to AdsConfigLoader for prefetching. All eight ids must exist in
     * activity_main, or the setPlacementKey calls dereference null.
     */
    private void loadNativeAds() {
        List<NativeAdView> list = new ArrayList<>();
        NativeAdView nativeAd1 = (NativeAdView) findViewById(R.id.native_ad_hide_1);
        NativeAdView nativeAd2 = (NativeAdView) findViewById(R.id.native_ad_hide_2);
        NativeAdView nativeAd3 = (NativeAdView) findViewById(R.id.native_ad_hide_3);
        NativeAdView nativeAd4 = (NativeAdView) findViewById(R.id.native_ad_hide_4);
        NativeAdView nativeAd5 = (NativeAdView) findViewById(R.id.native_ad_hide_5);
        NativeAdView nativeAd6 = (NativeAdView) findViewById(R.id.native_ad_hide_6);
        NativeAdView nativeAd7 = (NativeAdView) findViewById(R.id.native_ad_hide_7);
        NativeAdView nativeAd8 = (NativeAdView) findViewById(R.id.native_ad_hide_8);

        nativeAd1.setPlacementKey("so_home_1");
        nativeAd2.setPlacementKey("so_home_2");
        nativeAd3.setPlacementKey("so_home_3");
        nativeAd4.setPlacementKey("so_home_4");
        nativeAd5.setPlacementKey("so_home_5");
        nativeAd6.setPlacementKey("so_home_6");
        nativeAd7.setPlacementKey("so_home_7");
        nativeAd8.setPlacementKey("so_home_8");

        list.add(nativeAd1);
        list.add(nativeAd2);
        list.add(nativeAd3);
        list.add(nativeAd4);
        list.add(nativeAd5);
        list.add(nativeAd6);
        list.add(nativeAd7);
        list.add(nativeAd8);

        AdsConfigLoader.prefetchPlacements(list);
    }

    @Override
    protected void onPause() {
        // Pairs with onPostResume: hideLoading stops every animation that showLoading started.
        super.onPause();
        homeViewHolder.onItemsScrolled();
        hideLoading();
    }

    @Override
    protected void onPostResume() {
        // showLoading starts the chest timers and animations. The presenter then rechecks redeem
        // visibility and may show the next guide step.
        super.onPostResume();
        showLoading();
        if (presenter != null) {
            ((HomePresenter2) presenter).checkRedeemConfig();
            ((HomePresenter2) presenter).showNextGuide();
        }

    }

    @Override
    protected void handleEvent(NamedValue event) {
        // Events with no name are ignored, so the switch below never receives a null string.
        if (event == null || event.getName() == null) {
            return;
        }
        switch (event.getName()) {
            case "REFRESH_USER_TYPE": {
                refreshUserType();
                break;
            }
            case "UPDATE_COINS_EVENTBUS":
                Analytics.logEvent("home", "action",
                        "update_coins_or_exp");
                // Coins and the header are both redrawn. The header refresh casts holder to
                // HomePageHolder, so that holder type is required here.
                refreshCoins();
                ((HomePageHolder) holder).refreshHeader();
                break;
            case "COURSE_DATA_NOTIFY":
                Analytics.logEvent("home", "action",
                        "update_carousel_data");
                homeViewHolder.onRateUsCleared();
                break;
            case "PLAY_PRESS_BUTTON_VIDEO":
                Analytics.logEvent("home", "action",
                        "play_press_button_video");
                SoundManager.getInstance().playSound(0);
                break;
            case "rate_us":
                Analytics.logEvent("carousel", "click", "rate_us");
                // The dialog is opened on currentActivity, the static reference, not on this
                // instance.
                NewRateUsDialogFactory.getInstance().createDialog(currentActivity,
                        NewRateUsDialogFactory.DialogType.NewRateUsDialog);
                break;
            case "OPEN_SCRATCH_ACTIVITY":
                // The value of this event must be a GameEntry. A gameName other than "luckyspin"
                // or "slots" logs nothing and opens nothing.
                GameEntry bean = (GameEntry) event.getValue();
                if ("luckyspin".equals(bean.gameName)) {
                    Analytics.logEvent("carousel", "click", "lucky_spin");
                    startActivity(new Intent(this, LuckySpinActivity.class));
                } else if ("slots".equals(bean.gameName)) {
                    Analytics.logEvent("carousel", "click", "slot");
                    startActivity(new Intent(this, SlotActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Free-chest callback. The presenter passes the remaining-time text, and the chest counts as
     * open only when the text equals main_free_chest_content_open. For example, a countdown string
     * shows the closed image and background and stops the bounce, while the open string starts the
     * bounce and swaps in the opened art.
     */
    @Override
    public void setMessage(String message) {
        Analytics.logEvent("home", "action",
                "update_free_chest");
        homeViewHolder.freeChestRemainTimeTv.setText(message);
        // A null message is treated as closed, because it fails the null check before the
        // comparison.
        if (message != null && message.equals(getString(R.string.main_free_chest_content_open))) {
            if (freeChestAnimator != null) {
                freeChestAnimator.start();
            }
            homeViewHolder.freeChestIv.setImageResource(R.drawable.home_img_freechest_opened);
            homeViewHolder.freeChestLl.setBackground(getResources().getDrawable(R.drawable.chest_open_bg));
        } else {
            if (freeChestAnimator != null) {
                freeChestAnimator.stop();
            }
            homeViewHolder.freeChestIv.setImageResource(R.drawable.home_img_freechest_closed);
            homeViewHolder.freeChestLl.setBackground(getResources().getDrawable(R.drawable.chest_close_bg));
        }
    }

    /**
     * Video-chest counterpart of setMessage, reached through showError. It follows the same
     * open-text rule, using main_video_chest_content_open and the video chest views.
     */
    @Override
    public void showError(String message) {//update video chest remain time
        Analytics.logEvent("home", "action",
                "update_video_chest");

        homeViewHolder.videoChestRemainTimeTv.setText(message);
        if (message != null && message.equals(getString(R.string.main_video_chest_content_open))) {
            if (videoChestAnimator != null) {
                videoChestAnimator.start();
            }
            homeViewHolder.videoChestIv.setImageResource(R.drawable.home_img_videochest_opened);
            homeViewHolder.videoChestLl.setBackground(getResources().getDrawable(R.drawable.chest_open_bg));
        } else {
            if (videoChestAnimator != null) {
                videoChestAnimator.stop();
            }
            homeViewHolder.videoChestIv.setImageResource(R.drawable.home_img_videochest_closed);
            homeViewHolder.videoChestLl.setBackground(getResources().getDrawable(R.drawable.chest_close_bg));
        }
    }

    @Override
    public void refreshCoins() {
        Analytics.logEvent("home", "action",
                "update_coins");
        // Reuses the same drawing path as onResume, so both places show the balance identically.
        showCoins(homeViewHolder.newHeaderCoinsTv);
    }

    /**
     * Only enabled == true changes the view: it sets the redeem label and shows it. A false value
     * logs the event but leaves the current visibility unchanged. The redeem click in onClick
     * checks for this exact label before opening GiftCardActivity.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (homeViewHolder.redeemTv != null && enabled) {
            Analytics.logEvent("home", "show_redeem", "true");
            homeViewHolder.redeemTv.setText(R.string.home_page_redeem);
            homeViewHolder.redeemTv.setVisibility(View.VISIBLE);
        } else {
            Analytics.logEvent("home", "show_redeem", "false");
        }
    }

    /**
     * Starts the chest animations, the holder's animations, the coin collector and the claw crane
     * frame animation. A chest animator with height 0 is built inside a post to its icon, so it
     * runs after layout has sized the view; the presenter then restarts that chest's timer. The
     * claw crane drawable must be an AnimationDrawable, because it is cast without a check.
     */
    @Override
    public void showLoading() {//timer
        if (videoChestAnimator != null) {
            if (videoChestAnimator.height == 0) {
                homeViewHolder.videoChestIv.post(new Runnable() {
                    @Override
                    public void run() {
                        videoChestAnimator.createAnimator(homeViewHolder.videoChestIv);
                        ((HomePresenter2) presenter).refreshVideoChestTimer();
                    }
                });
            } else {
                videoChestAnimator.start();
            }
        }

        if (freeChestAnimator != null) {
            if (freeChestAnimator.height == 0) {
                homeViewHolder.freeChestIv.post(new Runnable() {
                    @Override
                    public void run() {
                        freeChestAnimator.createAnimator(homeViewHolder.freeChestIv);
                        ((HomePresenter2) presenter).refreshFreeChestTimer();
                    }
                });
            } else {
                freeChestAnimator.start();
            }

        }
        // The holder's onPauseAll and the coin view's startAnimations run on every call, whether
        // or not the chests were already built.
        homeViewHolder.onPauseAll();
        homeViewHolder.collectCoinsView.startAnimations();
        ((AnimationDrawable) homeViewHolder.clawCraneIcon.getDrawable()).start();
    }

    /**
     * Reverse of showLoading, called from onPause. It stops both chests, pauses every cached
     * action-icon animator, stops the holder, the coin view and the claw crane frames.
     */
    @Override
    public void hideLoading() {//stop timer
        if (freeChestAnimator != null) {
            freeChestAnimator.stop();
        }

        if (videoChestAnimator != null) {
            videoChestAnimator.stop();
        }
        // The icon animators are only paused, not released, so the next focus task can restart
        // them without rebuilding the map.
        if (animatedViews != null) {
            for (Map.Entry<ImageView, AutoCancelAnimator> entry : animatedViews.entrySet()) {
                AutoCancelAnimator animator = entry.getValue();
                if (animator != null) {
                    animator.pause();
                }
            }
        }
        homeViewHolder.onStop();
        homeViewHolder.collectCoinsView.stopAnimations();
        ((AnimationDrawable) homeViewHolder.clawCraneIcon.getDrawable()).stop();
    }

    /**
     * A value of 0 opens LuckySpinActivity directly; any other value goes to the presenter's guide
     * flow with that number.
     */
    @Override
    public void setCoins(int coins) {
        if (coins == 0) {
            startActivity(new Intent(this, LuckySpinActivity.class));
        } else {
            ((HomePresenter2) presenter).openGuideActivity(coins);
        }
    }

    @Override
    public void onClick(View v) {
        // The five action slots share one handler that dispatches on their tag. The four menu
        // icons share onMenuClicked.
        switch (v.getId()) {
            case R.id.home_action_but_ll_1:
            case R.id.home_action_but_ll_2:
            case R.id.home_action_but_ll_3:
            case R.id.home_action_but_ll_4:
            case R.id.home_action_but_ll_5:
                onActionButtonClicked(v);
                break;
            case R.id.home_page_crane_machine:
                Analytics.logEvent("home", "click", "crane_machine");
                SoundManager.getInstance().playSound(0);
                startActivity(new Intent(this, CraneMachineActivity.class));
                break;
            case R.id.home_page_redeem:
                Analytics.logEvent("home", "click", "redeem");
                SoundManager.getInstance().playSound(0);
                // The redeem tap does nothing unless setEnabled(true) has already set the redeem
                // label.
                if (homeViewHolder.redeemTv != null && getString(R.string.home_page_redeem).equals(homeViewHolder.redeemTv.getText())) {
                    startActivity(new Intent(this, GiftCardActivity.class));
                }
                break;
            case R.id.menu_balance_iv:
            case R.id.menu_news_iv:
            case R.id.menu_person_iv:
            case R.id.menu_setting_iv:
                onMenuClicked(v);
                break;
            case R.id.trump_collect_view:
                Analytics.logEvent("home", "click",
                        "trump");
                ((HomePresenter2) presenter).openGuideActivity(0);
                break;
        }
    }

    /**
     * Dispatches on the container tag that refreshActionButtons set to the button's actionId. An
     * untagged view, or an unknown id, does nothing.
     */
    private void onActionButtonClicked(View v) {
        if (v == null || v.getTag() == null) {
            return;
        }
        if (v.getTag().equals("Friends")) {//Friends
            Analytics.logEvent("home", "click", "friend");
            SoundManager.getInstance().playSound(0);
            startActivity(new Intent(this, InviteFriendsActivity.class));
        } else if (v.getTag().equals("FreeApps")) {
            Analytics.logEvent("home", "click", "app_wall");
            SoundManager.getInstance().playSound(0);
            startActivityOf(SelectActivity.class);
        } else if (v.getTag().equals("Surprise")) {
            SoundManager.getInstance().playSound(0);
            RemoteConfig remoteConfig = DCApplication.getInstance().getRemoteConfigValue();

            // A remote switch chooses between the offer-quest surprise list and SurpriseActivity.
            // The "surprise_activity" event below is logged in both cases.
            if (remoteConfig.switchConfig.surpriseIsShowOfferquest) {
                OfferQuestManager.getInstance().showSurpriseOffers();
                Analytics.logEvent("home", "click", "surprise_offerquest");
            } else {
                Analytics.logEvent("home", "click", "surprise");
                startActivity(new Intent(this, SurpriseActivity.class));
            }

            Analytics.logEvent("home", "click", "surprise_activity");
        } else if (v.getTag().equals("Special")) {//Special
            Analytics.logEvent("home", "click", "special");
            SoundManager.getInstance().playSound(0);
            startActivityOf(SpecialActivity.class);
        } else if (v.getTag().equals("NewGame")) {
            Analytics.logEvent("home", "click", "newgame");
            SoundManager.getInstance().playSound(0);
            RemoteConfig config = DCApplication.getInstance().getRemoteConfigValue();
            // With no remote config, or with any promotion check failing, the code falls through
            // to the presenter's new-game ad.
            if (config != null) {
                UiParamsConfig.NewGameBean newGame = config.uiParamsConfig.actionButtonConfig.newGame;
                if (newGame.promotion != null && newGame.promotion.enable) {
                    // The promotion link opens only when TimeUtil reports that the configured
                    // hours have passed since the stored install time and the promoted package is
                    // not installed. It then returns early, so no ad is shown.
                    if (TimeUtil.isHoursElapsed(newGame.promotion.installTime, SettingsPrefs.getInstallTime())) {
                        boolean isInstalled = PackageChecker.isPackageInstalled(getApplicationContext(), newGame.promotion.appId);
                        if (!isInstalled) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(newGame.promotion.jumpUrl));
                            startActivity(intent);
                            return;
                        }
                    }
                }
            }
            ((HomePresenter2) presenter).showNewGameAd();
        }
    }

    /**
     * 开启视频宝箱
     */
    @OnClick
    public void doVideoChest() {
        Analytics.logEvent("home", "click",
                "videochest");
        SoundManager.getInstance().playSound(0);
        ((HomePresenter2) presenter).onVideoChestClicked();
    }

    /**
     * Button handler for the free chest. It logs, plays the tap sound and asks the presenter to
     * open the chest; any result returns through setMessage.
     */
    @OnClick
    public void doFreeChest() {
        Analytics.logEvent("home", "click",
                "freechest");
        SoundManager.getInstance().playSound(0);
        ((HomePresenter2) presenter).openFreeChest();
    }

    /**
     * Returns true when the id matched the balance, news or setting icon. Any other id, including
     * menu_person_iv, falls to default and returns false without opening anything.
     */
    public boolean onMenuClicked(View v) {
        boolean isClick = true;
        switch (v.getId()) {
            case R.id.menu_balance_iv:
                Analytics.logEvent("home", "click", "setting_balance");
                SoundManager.getInstance().playSound(0);
                startActivityOf(BalanceActivity.class);
                break;
            case R.id.menu_news_iv:
                Analytics.logEvent("home", "click", "setting_news");
                SoundManager.getInstance().playSound(0);
                startActivityOf(NewsActivity.class);
                break;

            case R.id.menu_setting_iv:
                SoundManager.getInstance().playSound(0);
                startActivityOf(SettingActivity.class);
                Analytics.logEvent("home", "click", "setting_setting");
                break;
            default:
                isClick = false;
        }
        return isClick;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the video ad as rewarded whenever this screen is destroyed.
        VideoAdManager.getInstance().setRewarded(true);
        // The static reference is cleared only if it still points here and the activity is
        // finishing. A newer home instance, or a configuration-change rebuild, keeps its own
        // reference.
        if (currentActivity == this && isFinishing()) {
            currentActivity = null;
        }
        homeViewHolder.onPause();
        // Each cached icon animator is released here, unlike hideLoading, which only pauses them.
        if (animatedViews != null) {
            for (Map.Entry<ImageView, AutoCancelAnimator> entry : animatedViews.entrySet()) {
                AutoCancelAnimator animator = entry.getValue();
                if (animator != null) {
                    animator.release();
                }
            }
        }
    }

    /**
     * Fills the five action slots from the remote UI config and shows the chests that config
     * enables. A missing config or uiParamsConfig returns before any view is touched.
     */
    private void refreshActionButtons() {
        RemoteConfig remoteConfig = DCApplication.getInstance().getRemoteConfigValue();
        if (remoteConfig == null || remoteConfig.uiParamsConfig == null) {
            return;
        }
        UiParamsConfig.ActionButtonConfig actionButtonConfig = remoteConfig.uiParamsConfig.actionButtonConfig;
        List<UiParamsConfig.ActionButton> actionButtonList = new ArrayList<>();
        if (actionButtonConfig != null) {
            actionButtonList.add(actionButtonConfig.friends);
            actionButtonList.add(actionButtonConfig.appWall);
            actionButtonList.add(actionButtonConfig.special);
            actionButtonList.add(actionButtonConfig.surprise);
            actionButtonList.add(actionButtonConfig.newGame);
            // Buttons absent from the config are dropped, so the list holds between 0 and 5
            // entries.
            actionButtonList.removeAll(Collections.singleton(null));
            // The order comes from ActionButton's own comparison, and slot i receives the i-th
            // button after sorting.
            Collections.sort(actionButtonList);
        }
        // Slots are filled only when the holder has exactly five and the config yields one to five
        // buttons. With three buttons, for example, slots 0 to 2 are set and slots 3 and 4 keep
        // their layout defaults.
        if (homeViewHolder != null && homeViewHolder.actionItems.size() == 5) {
            if (actionButtonList.size() <= 5 & actionButtonList.size() > 0) {
                for (int i = 0; i < actionButtonList.size(); i++) {
                    UiParamsConfig.ActionButton actionButton = actionButtonList.get(i);
                    if (actionButton != null) {
                        int iconRes = getActionIconRes(actionButton.actionId);
                        homeViewHolder.actionItems.get(i).icon.setImageResource(iconRes);
                        homeViewHolder.actionItems.get(i).label.setText(actionButton.name);
                        // The container tag drives onActionButtonClicked. The icon's
                        // tag_action_is_show_anima tag later decides whether the focus task
                        // animates it.
                        homeViewHolder.actionItems.get(i).container.setTag(actionButton.actionId);
                        homeViewHolder.actionItems.get(i).icon.setTag(R.id.tag_action_name, actionButton.actionId);
                        homeViewHolder.actionItems.get(i).icon.setTag(R.id.tag_action_is_show_anima, actionButton.anim);
                        //指定一个NewGame项来闪动效果
                        if ("NewGame".equals(actionButton.actionId) && actionButton.show) {
                            // The visible NewGame icon is also kept as unusedIv, with its plain
                            // tag overwritten by the actionId.
                            homeViewHolder.unusedIv = homeViewHolder.actionItems.get(i).icon;
                            homeViewHolder.unusedIv.setTag(actionButton.actionId);
                            homeViewHolder.unusedIv.setTag(R.id.tag_action_is_show_anima, actionButton.anim);
                        }

                        // The show flag hides a configured slot with GONE, so the remaining slots
                        // close the gap.
                        if (actionButton.show) {
                            homeViewHolder.actionItems.get(i).container.setVisibility(View.VISIBLE);
                        } else {
                            homeViewHolder.actionItems.get(i).container.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        UiParamsConfig uiParamsConfig = remoteConfig.uiParamsConfig;
        // Chests are only ever made visible here; a false show flag leaves their current
        // visibility as it is.
        if (uiParamsConfig.chestConfig != null && uiParamsConfig.chestConfig.freeChest.show) {
            homeViewHolder.freeChestRl.setVisibility(View.VISIBLE);
        }
        if (uiParamsConfig.chestConfig != null && uiParamsConfig.chestConfig.videoChest.show) {
            homeViewHolder.videoChestRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps an actionId to its button drawable. Null or unknown ids fall back to the invite icon.
     */
    private int getActionIconRes(String actionId) {
        int resId = R.drawable.home_btn_invite;
        if ("Friends".equals(actionId)) {
            resId = R.drawable.home_btn_invite;
        } else if ("FreeApps".equals(actionId)) {
            resId = R.drawable.home_btn_appwall;
        } else if ("Surprise".equals(actionId)) {
            resId = R.drawable.home_btn_gift;
        } else if ("Special".equals(actionId)) {
            resId = R.drawable.home_btn_special;
        } else if ("NewGame".equals(actionId)) {
            resId = R.drawable.home_btn_new_game;
        }
        return resId;
    }


    /**
     * Two back presses within 2000 ms leave the app. For example, pressing at t shows the toast
     * and stores t. A press at t+1500 schedules chest notifications, saves the miner game, stops
     * sound, finishes and calls System.exit(0), while a press at t+2500 only shows the toast
     * again. A second press at exactly t+2000 also exits, because only a gap of more than 2000 ms
     * shows the toast.
     */
    public void handleBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this,
                    getResources().getString(R.string.app_back_toast_show_msg),
                    Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            if (presenter != null) {
                ((HomePresenter2) presenter).scheduleChestNotifications();
                ((HomePresenter2) presenter).saveMinerGame();
            }
            // Sound is paused and stopped before finish and System.exit, because the process ends
            // straight after.
            SoundManager.getInstance().pause();
            SoundManager.getInstance().stop();
            finish();
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        // Only the first back event of a press is handled and consumed. Auto-repeat events from a
        // held key go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            handleBackPress();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * On the first focus it queues the BombClick user sync on TaskExecutor, off the main thread.
     * Each time the window gains focus and the guide checks pass, it schedules the action-icon
     * animations 5 seconds later.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The user id is read inside the background task, so getUserInfo must be ready by the
            // time that task runs.
            if (!hasFocusedOnce) {
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        BombClickManager.getInstance().setUserId(DCApplication.getInstance().getUserInfo().userId);
                        BombClickManager.getInstance().syncUser(DCApplication.getInstance().getUserInfo().userId);
                    }
                });
                hasFocusedOnce = true;
            }
            //如果第一次教学没有显示过，就不显示周动画
            if (!SettingsPrefs.getBoolean(SettingsPrefs.firstGuideShownKey)) {
                return;
            }
            //如果redeem第二次教学没有显示过，就不显示动画
            if (homeViewHolder.redeemTv != null && homeViewHolder.redeemTv.getVisibility() == View.VISIBLE) {
                if (!SettingsPrefs.getBoolean(SettingsPrefs.secondGuideShownKey)) {
                    return;
                }
            }

            //如果redeem第三次教学没有显示过，就不显示动画
            if (homeViewHolder.redeemTv != null && homeViewHolder.redeemTv.getVisibility() == View.VISIBLE) {
                if (!SettingsPrefs.getBoolean(SettingsPrefs.thirdGuideShownKey)) {
                    return;
                }
            }


            // The delay is 5000 ms, and the task re-checks the holder because the screen may have
            // changed by then.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (homeViewHolder == null ||
                            homeViewHolder.actionItems == null ||
                            homeViewHolder.actionItems.size() == 0) {
                        return;
                    }

                    // The first run builds the animator cache. Each icon is cast-read through its
                    // boolean anim tag, so refreshActionButtons must have set that tag on every
                    // icon before this runs. Each animator is created and started in a post to its
                    // icon, so the icon has been measured first.
                    if (animatedViews == null) {
                        animatedViews = new HashMap<>();

                        //计算所有的可展示的动画 并存进缓存
                        for (int i = 0; i < homeViewHolder.actionItems.size(); i++) {
                            final ImageView icon = homeViewHolder.actionItems.get(i).icon;
                            //判断这个action是不是开启了动画
                            if (icon == null || !(boolean) icon.getTag(R.id.tag_action_is_show_anima)) {
                                continue;
                            }

                            final AutoCancelAnimator animator = new AutoCancelAnimator();
                            animatedViews.put(icon, animator);
                            icon.post(new Runnable() {
                                @Override
                                public void run() {
                                    animator.createAnimator(icon);
                                    animator.start();
                                }
                            });
                        }
                    } else {
                        // An empty cache means no icon enabled its animation, so there is nothing
                        // to restart.
                        if (animatedViews.entrySet().size() == 0) {
                            return;
                        }

                        //由于在进入的时候就计算好了的 view的采集  所以这里直接拿出来开启动画
                        for (Map.Entry<ImageView, AutoCancelAnimator> entry : animatedViews.entrySet()) {
                            ImageView imageView = entry.getKey();
                            // Later runs restart every cached animator except the NewGame icon,
                            // which stays still after the first run.
                            if (imageView != null && "NewGame".equals(imageView.getTag(R.id.tag_action_name))) {
                                continue;
                            }
                            AutoCancelAnimator animator = entry.getValue();
                            if (animator != null) {
                                animator.start();
                            }
                        }
                    }
                }
            },5000);
        }
    }


    /**
     * Shows the collector box's current coins. The collector is switched to working only when the
     * box is exactly at capacity; it is never switched back here.
     */
    @Override
    public void setLevel(MinerLevel level) {
        if (level != null) {
            homeViewHolder.collectCoinsView.setCoinCount(level.minerGameStatus.currentBoxCoins);
            if (level.minerGameStatus.boxCapacity == level.minerGameStatus.currentBoxCoins) {
                homeViewHolder.collectCoinsView.setWorking(true);
            }
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Passes the presenter's visibility flag straight to the collector's work-status
        // indicator.
        homeViewHolder.collectCoinsView.setWorkStatusVisibility(visible);
    }


    @Override
    public TrumpCollectCoinsView getCollectCoinsView() {
        return homeViewHolder.collectCoinsView;
    }


    /**
     * Plays the xp reward when PlayGameState holds a finished game. The work is posted to the root
     * layout so the views used as shower start and end points have been laid out.
     */
    private void updateLevelProgress() {
        ((RelativeLayout) findViewById(R.id.home_root_rl)).post(new Runnable() {
            @Override
            public void run() {
                if (PlayGameState.getInstance().hasCurrentGame()) {
                    // The shower runs from the xp start icon to the level label. Its end callback
                    // starts the countdown, so the bar animation always follows the shower.
                    if (xpAnimator == null) {
                        xpAnimator = new CoinShower(
                                (RelativeLayout) findViewById(R.id.home_root_rl), HomeActivity.this,
                                findViewById(R.id.home_xp_start_animal_iv), findViewById(R.id.new_head_level_tv),
                                new CoinShower.CoinShowerListener() {
                                    @Override
                                    public void onShowStart() {
                                    }

                                    @Override
                                    public void onShowEnd() {
                                        startProgressCountdown();
                                    }
                                });
                        xpAnimator.setSpreadY(200);
                        xpAnimator.setSpreadX(200);
                    }

                    final LevelInfo levelInfo = PlayGameState.getInstance().getCurrentGame();
                    final LevelStats levelStats = PlayGameState.getInstance().getLevelStats();

                    // After 200 ms it shows levelId over stars and the matching percentage. For
                    // example, levelId 30 and stars 120 give "30/120" and progress 25 in integer
                    // math, and the shower is started with moves minus levelId, which is 20 when
                    // moves is 50. stars must not be 0, because the percentage divides by it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            homeViewHolder.xpValueTv.setText(levelInfo.levelId + "/" + levelInfo.stars);
                            homeViewHolder.ticketsProgressBar.setProgress(
                                    levelInfo.levelId * 100
                                            / levelInfo.stars);
                            xpAnimator.startShower(levelInfo.moves - levelInfo.levelId);
                            if (levelStats != null) {
                                // The level label uses the stats' levelId, and only when stats
                                // existed when this task was built.
                                homeViewHolder.levelTv.setText(String.valueOf(PlayGameState.getInstance().getLevelStats().levelId));
                            }
                        }
                    }, 200);

                }
            }
        });
    }

    /**
     * Counts the xp display up from levelId toward moves and then closes the reward. Using the
     * earlier numbers, the timer lasts (50 - 30) * 10 = 200 ms with 1 ms ticks, and each tick adds
     * 1 to progressCount. The number of ticks depends on timer scheduling, so the shown count is
     * not guaranteed to reach exactly 50 before onFinish.
     */
    private void startProgressCountdown() {
        final LevelInfo levelInfo = PlayGameState.getInstance().getCurrentGame();
        // With no current game the countdown is skipped, so the game is not cleared and the level
        // dialog is not shown.
        if (levelInfo != null) {
            progressCount = levelInfo.levelId;
            new CountDownTimer((levelInfo.moves - levelInfo.levelId) * 10, 1) {
                public void onTick(long millisUntilFinished) {
                    progressCount++;
                    homeViewHolder.xpValueTv.setText(progressCount + "/" + levelInfo.stars);
                    homeViewHolder.ticketsProgressBar.setProgress(progressCount * 100 / levelInfo.stars);
                }

                public void onFinish() {
                    cancel();
                    // The final text is moves over the level's time, and the bar is set to the
                    // moves percentage of stars.
                    homeViewHolder.xpValueTv.setText(levelInfo.moves + "/" + levelInfo.time);
                    homeViewHolder.ticketsProgressBar.setProgress((levelInfo.moves) * 100 / levelInfo.stars);
                    // The finished game is cleared before the dialog opens, so the next resume
                    // does not replay this reward.
                    PlayGameState.getInstance().clearCurrentGame();
                    LevelDialogManager.getInstance().showLevelDialog(HomeActivity.this);
                }
            }.start();
        }
    }

}
