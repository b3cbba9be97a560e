/*
 * Runs the shared play flow for a Unity game screen whose play count is limited and refilled over
 * time. A GamePlayPresenter built for the subclass's game id loads game info and calls back here;
 * the counts are kept in availableTimes and maxTimes and pushed to Unity through AppUnityBridge.
 * onPlayClicked checks in turn for rapid repeat clicks, cooldown, no plays left and a pending ad
 * wait, and it may show a GameCoolDownDialog whose callbacks set rewardPending and later call
 * settleReward. showWinDialog picks a chest-and-win dialog or a RewardDialog from the remote
 * big-win thresholds.
 */
package com.tordalix.donaldcoins.activity.game;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.contract.progress.ProgressContract;
import com.tordalix.donaldcoins.dialog.ChestShakeDialog;
import com.tordalix.donaldcoins.dialog.GameCoolDownDialog;
import com.tordalix.donaldcoins.dialog.RewardDialog;
import com.tordalix.donaldcoins.dialog.TipsDialog;
import com.tordalix.donaldcoins.dialog.WinDialog;
import com.tordalix.donaldcoins.holder.ad.AdViewFactory;
import com.tordalix.donaldcoins.model.bean.game.PlayGameId;
import com.tordalix.donaldcoins.model.bean.game.PlayGameStatus;
import com.tordalix.donaldcoins.model.unity.TitleMessage;
import com.tordalix.donaldcoins.presenter.facebook.GamePlayPresenter;
import com.tordalix.donaldcoins.util.AppUnityBridge;
import com.brimevia.gameservice.service.game.pojo.GameItem;
import com.brimevia.gameservice.service.game.pojo.LevelGameCommonInfo;
import com.brimevia.gameservice.service.user.pojo.GameBigWinConfig;
import com.evsavel.giftcommon.analytics.Analytics;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.Map;

public abstract class PlayGameActivity extends BaseGameActivity implements ProgressContract.ProgressView {
    /**
     * Lets only the first game-info load read the ad-wait state into rewardPending, so later
     * reloads don't overwrite a reward the dialog has already granted.
     */
    private boolean firstLoad = true;
    private GameCoolDownDialog playDialog;
    private int playCount;
    /**
     * Set by onSaveInstanceState and cleared in onResume; while it is set, onPlayClicked shows no
     * cooldown dialog.
     */
    private boolean instanceStateSaved;
    /**
     * True when a play may be settled without waiting for an ad; it is set from the presenter on
     * the first load or from the ad callback, and settleReward clears it.
     */
    public boolean rewardPending;
    protected int availableTimes;
    private int userLevel;
    protected int maxTimes;
    protected boolean paused;
    /**
     * Time in milliseconds of the last accepted click; isTooFrequent measures against it.
     */
    private long lastClickTime;
    protected GamePlayPresenter gameSession;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress indicator stays up until settleReward calls hideProgress.
        showProgress();
        // The presenter must exist before init, because init leads to callbacks such as
        // onGameInfoLoaded that read gameSession.
        gameSession = new GamePlayPresenter(this, getGameId());
        gameSession.init();

    }

    public abstract PlayGameId getGameId();


    /**
     * The count and the cap come from separate objects, the item's stack count and the game
     * config's maximum, and both are sent to Unity at once.
     */
    public void onGameInfoLoaded(LevelGameCommonInfo game, boolean hasCache) {
        availableTimes = game.gameItem.availableStackTimes;
        maxTimes = game.gameConfig.maxAvailableStackTimes;
        updatePlayTimes(availableTimes, maxTimes);
        if (firstLoad) {
            rewardPending = gameSession.isAdWaitFinished();
            firstLoad = false;
        }

        // The cached level is read each time game info loads and is only used as a field in the
        // analytics click events.
        userLevel = DCApplication.getInstance().getUserInfo().level;
    }


    /**
     * Adds exactly one play, whatever currentPlayCount holds; for example, 2 of 5 becomes 3 of 5.
     */
    public void updateProgress(int currentPlayCount) {
        updatePlayTimes(++availableTimes, maxTimes);
    }

    /**
     * Uses the server item's count instead of adjusting locally, then checks whether the used item
     * earned enough experience for a level-up.
     */
    public void onItemUsed(int categoryId, GameItem gameItem, int currentPlayCount) {
        availableTimes = gameItem.availableStackTimes;
        updatePlayTimes(availableTimes, maxTimes);
        refreshUserLevel();
    }


    @Override
    public void resetPlayStatus() {
        gameSession.status = PlayGameStatus.READY;
    }


    public void showDialogMessage(String msg) {
        if (playDialog != null && playDialog.isShowing()) {
            playDialog.updateCountDown(msg);
        }
    }

    public void updateCoolDownTime(String time) {
        AppUnityBridge.getInstance().updateGameCoolDownTime(time);
    }

    /**
     * Keeps the local field and Unity's display in step; every count change in this class goes
     * through here.
     */
    public void updatePlayTimes(int availableCount, int maxCount) {
        this.availableTimes = availableCount;
        AppUnityBridge.getInstance().updateGamePlayTimes(availableCount, maxCount);
    }

    /**
     * Re-sends the cached counts to Unity, hides the loading view and redraws the title bar with
     * the app's coin total.
     */
    @Override
    public void refreshGameState() {
        AppUnityBridge.getInstance().updateGamePlayTimes(availableTimes, maxTimes);
        hideLoading();
        initTitleBar();
        updateTitleBar(new TitleMessage(String.valueOf(DCApplication.getInstance().getCoins())));
    }

    /**
     * The checks run in a fixed order and each ends the click with its own analytics label, so a
     * click that is too frequent is never counted as a cooldown refresh.
     */
    @Override
    public void onPlayClicked(Object... msgs) {
        { //防止用户过多次数重复点击
            if (isTooFrequent()) {
                Analytics.logLevelAction(getGameId().name() + "_game_page_click", userLevel, playCount, "frequent");
                return;
            }
        }
        {//正在冷却的时候，刷新状态
            if (gameSession.status == PlayGameStatus.COOLDOWN) {
                // Reloading the presenter during cooldown fetches fresh state instead of starting
                // a play.
                gameSession.init();
                Analytics.logLevelAction(getGameId().name() + "_game_page_click", userLevel, playCount, "cool_refresh");
                return;
            }
        }
        {//次数用完了，直接Show提示框
            if (availableTimes == 0) {
                new TipsDialog(this).show();
                Analytics.logLevelAction(getGameId().name() + "_game_page_click", userLevel, playCount, "cool_down");
                return;
            }
        }
        { //既不是cooldown，也没获广告结果的时候，弹出冷却对话框
            // Reached only when plays remain and no reward is ready yet: the cooldown dialog lets
            // the player wait for an ad before playing.
            if (!gameSession.isAdWaitFinished() && !rewardPending) {
                rewardPending = false;
                // No dialog is shown once onSaveInstanceState has run; the click is only logged.
                if (instanceStateSaved) { //已保存状态时不弹框
                    Analytics.logLevelAction(getGameId().name() + "_game_page_click", userLevel, playCount, "has_save_instance");
                } else {
                    playDialog = new GameCoolDownDialog(this);
                    playDialog.show();
                    playDialog.setCloseCallback(new GameCoolDownDialog.CloseCallback() {
                        @Override
                        public void onClose() {
                            if (playDialog != null) {
                                playDialog = null;
                            }
                        }
                    });
                    // onAdFinished records whether the ad succeeded. onAdReady closes the dialog
                    // and settles the play after 500 ms on the Handler bound to the calling
                    // thread's Looper.
                    playDialog.setCoolDownCallback(new GameCoolDownDialog.CoolDownCallback() {

                        @Override
                        public void onAdFinished(boolean success) {
                            PlayGameActivity.this.rewardPending = success;
                        }

                        @Override
                        public void onAdReady() {
                            if (playDialog != null) {
                                playDialog.dismiss();
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The varargs become {null, true}, so settleReward sees true
                                    // at index 1 and plays the reward.
                                    settleReward(null, true);
                                }
                            }, 500);
                        }
                    });
                    Analytics.logLevelAction(getGameId().name() + "_game_page_click", userLevel, playCount, "ad_cool");

                }
                return;
            }
        }
        // A pending reward plays with Unity's arguments; otherwise the presenter is reloaded to
        // fetch the current state.
        if (rewardPending) {
            settleReward(msgs);
        } else {
            gameSession.init();
            Analytics.logLevelAction(getGameId().name() + "_game_page_click", userLevel, playCount, "nothing");
        }
    }

    /**
     * msgs must hold at least two elements, with a Boolean at index 1; only true plays the reward
     * through the presenter. Progress is hidden and the play count drops by one in either case.
     */
    private void settleReward(Object... msgs) {
        rewardPending = false;
        if ((Boolean) msgs[1]) {
            gameSession.playReward(msgs);
            Analytics.logLevelAction(getGameId().name() + "_game_page_click", userLevel, playCount, "get_reward");
            Analytics.logEvent("play_game_count", "", getGameId().name() + "_play_count");
        }
        hideProgress();
        // Pre-decrement sends the new count; for example, 3 available becomes 2, shown as 2 of
        // maxTimes.
        updatePlayTimes(--availableTimes, maxTimes);
    }

    /**
     * A click within 400 ms of the last accepted click is rejected, and lastClickTime is not
     * moved. With clicks at 1000, 1300 and 1500 ms, 1300 is rejected and 1500 is accepted, because
     * it is 500 ms after 1000.
     */
    private boolean isTooFrequent() {
        boolean flag = false;
        long curClickTime = Calendar.getInstance().getTimeInMillis();
        if ((curClickTime - lastClickTime) < 400) {
            flag = true;
        } else {
            lastClickTime = curClickTime;
        }
        return flag;
    }


    /**
     * swipe is the coin total and reward is the amount won; the dialogs build on this activity, so
     * the method returns at once if it is finishing or destroyed.
     */
    protected void showWinDialog(int swipe, String gameName, int reward) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Map<String, GameBigWinConfig> gameList = DCApplication.getInstance().getRemoteConfigValue().miscConfig.gameList;
        if (gameList != null) {
            GameBigWinConfig gameBigWinConfig = findWinConfig(gameList, gameName);
            // With thresholds big 1000 and huge 5000, a reward of 6000 shows huge_win, 2000 shows
            // big_win, and 500 falls through to the plain RewardDialog. The win dialog opens after
            // the chest animation, and closing it also closes the chest.
            if (gameBigWinConfig != null && gameBigWinConfig.needShow && reward / 1 >= gameBigWinConfig.showBigWinCoins) {
                if (reward / 1 >= gameBigWinConfig.showHugeWinCoins) {
                    final ChestShakeDialog chestDialog = new ChestShakeDialog(this);
                    chestDialog.setListener(new ChestShakeDialog.OnAnimationFinishListener() {
                        @Override
                        public void onFinished() {
                            WinDialog winDialog = new WinDialog(activity, reward);
                            winDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    chestDialog.dismiss();
                                }
                            });
                            winDialog.setWinType("huge_win");
                            winDialog.show();
                        }
                    }).show();
                    return;
                } else if (reward / 1 >= gameBigWinConfig.showBigWinCoins) {
                    final ChestShakeDialog chestDialog = new ChestShakeDialog(this);
                    chestDialog.setListener(new ChestShakeDialog.OnAnimationFinishListener() {
                        @Override
                        public void onFinished() {
                            WinDialog winDialog = new WinDialog(activity, reward);
                            winDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    chestDialog.dismiss();
                                }
                            });
                            winDialog.setWinType("big_win");
                            winDialog.show();
                        }
                    }).show();
                    return;
                }
            }
        }
        // A reward that no big-win rule claims, or a game without a config, ends here.
        View adView = AdViewFactory.createAdView(PlayGameActivity.this);
        final RewardDialog rewardDialog = new RewardDialog(PlayGameActivity.this);
        // The coin count shown is the total minus the reward; for example, 1200 - 200 = 1000.
        rewardDialog.setCoinCount(swipe - reward);
        rewardDialog.setMessage(gameName);
        rewardDialog.setProgress(reward);
        rewardDialog.setIconRes(R.drawable.coins);
        rewardDialog.setTitleRes(reward);
        rewardDialog.setCancelOnTouch(false);
        rewardDialog.setCustomView(adView);
        // A zero reward uses the "nothing" drawables and also sets setMaxValue; any other reward
        // keeps the coin drawables.
        if (reward == 0) {
            rewardDialog.setButtonRes(R.drawable.dialog_get_nothing_halo);
            rewardDialog.setRewardAmount(R.drawable.dialog_get_noting_shadow);
            rewardDialog.setMaxValue(R.drawable.dialog_get_nothing_box);
        } else {
            rewardDialog.setButtonRes(R.drawable.dialog_get_coins_halo_bg);
            rewardDialog.setRewardAmount(R.drawable.dialog_get_coins_shadow_bg);
        }
        // Checked again just before showing, since the activity may be closing by now.
        if (!isFinishing() && !isDestroyed()) {
            rewardDialog.show();
            rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The title is refreshed from the login response's coin total held by
                    // AppUnityBridge, not from DCApplication; after that, the subclass hook runs.
                    EventBus.getDefault().post(new TitleMessage(String.valueOf(AppUnityBridge.getInstance().getLoginResponse().user.coins)));
                    onRewardDismissed();
                }
            });
        }
    }

    /**
     * Matches the display name against localized string resources, so only the lucky spin and
     * slots games have big-win rules; any other name returns null.
     */
    private GameBigWinConfig findWinConfig(Map<String, GameBigWinConfig> gameList, String gameName) {
        if (activity.getString(R.string.game_lucky_spin).equals(gameName)) {
            return gameList.get("spin");
        } else if (activity.getString(R.string.game_slots_mania).equals(gameName)) {
            return gameList.get("slot");
        } else {
            return null;
        }
    }

    protected void onRewardDismissed() {

    }


    @Override
    public void onBackPressed() {
        // Drops the reference without dismissing the dialog, so later callbacks that check
        // playDialog for null do nothing.
        if (playDialog != null) {
            playDialog = null;
        }
        // Back is ignored while the presenter is BUSY, so the player cannot leave in the middle of
        // a play.
        if (gameSession.status != PlayGameStatus.BUSY) {
            super.onBackPressed();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        instanceStateSaved = false;
        // Posts the app's coin total as a TitleMessage, in addition to the title-bar refresh done
        // by the base onResume.
        EventBus.getDefault().post(new TitleMessage(String.valueOf(DCApplication.getInstance().getCoins())));
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        instanceStateSaved = true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's timers after the base teardown so they no longer call back into a
        // destroyed activity.
        gameSession.cancelTimers();
    }
}
