/*
 * Runs one level game for a PlayGameActivity: it loads the game's state, runs cooldown and ad-wait
 * countdowns, and requests rewards, with LevelGameHelper choosing the spin or slot endpoint. init
 * must run first because it creates the GameService, then loads cached state from DCApplication
 * and fetches from the server when there is no cache or its cooldown has passed. applyGameInfo
 * stores the item and config and starts both timers. Reward and refresh responses update those
 * same fields, DCApplication's cached copy and the activity, while status moves between READY,
 * COOLDOWN and BUSY around each request.
 */
package com.tordalix.donaldcoins.presenter.facebook;

import android.os.CountDownTimer;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.activity.game.PlayGameActivity;
import com.tordalix.donaldcoins.model.bean.game.PlayGameId;
import com.tordalix.donaldcoins.model.bean.game.PlayGameStatus;
import com.tordalix.donaldcoins.model.level.LevelInfo;
import com.tordalix.donaldcoins.model.level.PlayGameState;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.util.TimeFormatter;
import com.evsavel.giftcommon.util.ToastUtil;
import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.network.ErrorMessages;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.response.LevelRewardResponse;
import com.brimevia.gameservice.service.game.pojo.GameConfig;
import com.brimevia.gameservice.service.game.pojo.GameItem;
import com.brimevia.gameservice.service.game.pojo.LevelGameCommonInfo;
import com.brimevia.gameservice.service.game.pojo.LevelGameConfig;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GamePlayPresenter {

    /**
     * Latest per-user state for the game, such as remaining cooldown, ad wait and stack count;
     * each reward or refresh response replaces it.
     */
    protected GameItem gameItem;
    public LevelGameConfig gameConfig;
    public PlayGameStatus status;
    protected PlayGameActivity activity;
    private CountDownTimer cooldownTimer;
    private CountDownTimer adWaitTimer;
    /**
     * Follows the ad-wait timer and is read by isAdWaitFinished. It starts at 0, so the wait
     * counts as finished before any timer has run.
     */
    private long adWaitRemaining = 0; //milliseconds
    private final PlayGameId gameId;
    private GameService gameService;
    /**
     * Sent with startGame and included in the reward analytics.
     */
    int playCount = 0;

    public GamePlayPresenter(PlayGameActivity activity, PlayGameId gameId) {
        this.activity = activity;
        this.gameId = gameId;
    }

    /**
     * Sets status to READY before loadCachedState, which can switch it to COOLDOWN through
     * fetchGameConfig.
     */
    public void init() {
        this.status = PlayGameStatus.READY;
        gameService = ServiceFactory.getService(GameService.class);
        loadCachedState();
    }

    /**
     * Status is COOLDOWN while the request is in flight. On success it becomes READY and the fresh
     * info goes to the timers, the activity and the application cache. On failure it stays
     * COOLDOWN and the activity gets DCApplication's cached info for this game instead.
     */
    public void fetchGameConfig(final boolean showLoading) {
        status = PlayGameStatus.COOLDOWN;

        List<String> gameIdList = new ArrayList<>();
        gameIdList.add(gameId.getLabel());
        gameService.getGameConfigs(DCApplication.getInstance().getUserInfo().userId, gameIdList,
                new ActionCallback<GameConfig>() {
                    @Override
                    public void onSuccess(final GameConfig response) {
                        status = PlayGameStatus.READY;
                        LevelGameCommonInfo levelGameCommonInfo = LevelGameHelper.getLevelInfo
                                (response,
                                        gameId);
                        applyGameInfo(levelGameCommonInfo);
                        activity.onGameInfoLoaded(levelGameCommonInfo, showLoading);
                        DCApplication.getInstance().updateLevelGame(levelGameCommonInfo, gameId);
                        Analytics.logEvent("mobile_get_service", "method", "refreshGameStatus", "result", "succ");
                    }

                    @Override
                    public void onFailure(final ActionException reason) {
                        ToastUtil.showShortToast(activity, ErrorMessages.messageFor(reason.getErrorCode
                                ()));
                        status = PlayGameStatus.COOLDOWN;
                        LevelGameCommonInfo levelGameCommonInfo = DCApplication.getInstance()
                                .getLevelGameInfo(gameId);
                        activity.onGameInfoLoaded(levelGameCommonInfo, showLoading);
                        Analytics.logEvent("mobile_get_service", "method", "refreshGameStatus",
                                "result", reason.getErrorMessage());
                    }
                });
    }

    /**
     * Example: a cached coolDownRemainTime of 60000 with a start stored 20000 ms ago leaves 40000,
     * and the timers start from the cache. After 70000 ms, 70000 > 60000, so the config is fetched
     * again. The ad wait is reduced the same way but floored at 0, and the cached entry is changed
     * in place.
     */
    private void loadCachedState() {
        LevelGameCommonInfo levelGameCommonInfo = DCApplication.getInstance().getLevelGameInfo
                (gameId);
        if (levelGameCommonInfo == null) {
            fetchGameConfig(true);
        } else {
            int coolDownRemainTime =
                    levelGameCommonInfo.gameItem.coolDownRemainTime;
            int adWaitingRemainTime =
                    levelGameCommonInfo.gameItem.adWaitingRemainTime;
            long currentTime = Calendar.getInstance().getTimeInMillis();
            long startTime = DCApplication.getInstance().getGameCooldown(gameId);
            long startAdTime = DCApplication.getInstance().getAdCooldown(gameId);
            levelGameCommonInfo.gameItem.adWaitingRemainTime = Math.max((int) (adWaitingRemainTime -
                            (currentTime - startAdTime)),
                    0);
            // The else branch runs only when the elapsed time is at most the remaining time, so
            // the subtraction below never goes negative.
            if ((currentTime - startTime) > coolDownRemainTime) {
                fetchGameConfig(true);
            } else {
                levelGameCommonInfo.gameItem.coolDownRemainTime = (int) (coolDownRemainTime -
                        (currentTime - startTime));
                applyGameInfo(levelGameCommonInfo);
                activity.onGameInfoLoaded(levelGameCommonInfo, true);
            }
        }
    }

    private void applyGameInfo(LevelGameCommonInfo game) {
        this.gameItem = game.gameItem;
        this.gameConfig = game.gameConfig;
        startCooldownTimer(gameItem, gameConfig);
        startAdWaitTimer(gameItem);
    }

    /**
     * params[1] must be a Boolean; when it is false nothing happens. Status is BUSY while the
     * reward request runs, and a failure resets the progress to 0 and the status to READY.
     */
    public void playReward(Object... params) {
        if ((Boolean) params[1]) {
            status = PlayGameStatus.BUSY;
            LevelGameHelper.requestReward(gameService, gameId, DCApplication.getInstance()
                            .getUserInfo().userId,
                    new ActionCallback<LevelRewardResponse>() {
                        @Override
                        public void onSuccess(final LevelRewardResponse response) {
                            Analytics.logEvent("reward", "type", gameId.name());
                            int coins = response.user.coins;
                            gameItem = response.gameItem;
                            startCooldownTimer(gameItem, gameConfig);
                            startAdWaitTimer(gameItem);
                            int reward = response.reward;
                            FullyUserInfo userInfo = DCApplication.getInstance().getUserInfo();
                            // The LevelInfo takes the old exp and level from userInfo before the
                            // lines below overwrite them. Moving those updates above this line
                            // would make the old and new values identical.
                            LevelInfo levelInfo = new LevelInfo(userInfo.currentLevelExp, response
                                    .user.currentLevelExp, userInfo.level, userInfo
                                    .levelUpNeedExp, response.user.levelUpNeedExp);
                            PlayGameState.getInstance().setCurrentGame(levelInfo);
                            userInfo.currentLevelExp = response.user.currentLevelExp;
                            userInfo.level = response.user.level;
                            userInfo.levelUpNeedExp = response.user.levelUpNeedExp;
                            userInfo.coins = response.user.coins;
                            DCApplication.getInstance().updateUserInfo(userInfo);

                            // Puts the post-reward gameItem into the application's cached entry,
                            // so a later loadCachedState starts from the new counts.
                            LevelGameCommonInfo levelGameCommonInfo2 = DCApplication
                                    .getInstance().getLevelGameInfo(gameId);
                            levelGameCommonInfo2.gameItem = response.gameItem;
                            DCApplication.getInstance().updateLevelGame(levelGameCommonInfo2,
                                    gameId);
                            activity.onItemUsed(reward, gameItem, coins);
                            Analytics.logLevelAction(gameId.name() + "_playReward", response.user
                                    .level, playCount, "success");
                        }

                        @Override
                        public void onFailure(final ActionException reason) {
                            ToastUtil.showShortToast(activity, ErrorMessages.messageFor
                                    (reason.getErrorCode()));
                            activity.updateProgress(0);
                            status = PlayGameStatus.READY;
                            Analytics.logLevelAction(gameId.name() + "_playReward",
                                    DCApplication
                                    .getInstance().getUserInfo().level, playCount, "fail");
                        }
                    });
        }
    }

    /**
     * Also true before any ad-wait timer has started, because adWaitRemaining starts at 0.
     */
    public boolean isAdWaitFinished() {
        return adWaitRemaining <= 0;
    }

    /**
     * A zero or negative wait starts no timer and leaves rewardPending and adWaitRemaining as they
     * are. Otherwise the old timer is cancelled so only one runs, and rewardPending stays false
     * until onFinish. A tick comes every 1000 ms, and 90000 ms remaining is shown as
     * formatClock(90).
     */
    public void startAdWaitTimer(GameItem gameItem) {
        if (gameItem.adWaitingRemainTime > 0) {
            if (adWaitTimer != null) {
                adWaitTimer.cancel();
            }
            adWaitRemaining = gameItem.adWaitingRemainTime;
            activity.rewardPending = false;
            adWaitTimer = new CountDownTimer(gameItem.adWaitingRemainTime, 1000) {
                @Override
                public void onTick(final long millisUntilFinished) {
                    adWaitRemaining = millisUntilFinished;
                    String formattedTime = TimeFormatter.formatClock((int) (millisUntilFinished /
                            1000));
                    activity.showDialogMessage("Next in " + formattedTime);
                }

                @Override
                public void onFinish() {
                    adWaitRemaining = 0;
                    activity.rewardPending = true;
                }
            };
            adWaitTimer.start();
        }
    }

    /**
     * A timer starts only with positive remaining time and a config, and any earlier one is
     * cancelled first. Each tick shows recoveryForSingleCooldownInterval chances with the
     * remaining clock. onFinish calls refreshStackTimes, which restarts this timer until the stack
     * is full.
     */
    public void startCooldownTimer(GameItem gameItem, final LevelGameConfig gameConfig) {
        if (gameItem.coolDownRemainTime > 0 && gameConfig != null) {
            if (cooldownTimer != null) {
                cooldownTimer.cancel();
            }
            cooldownTimer = new CountDownTimer(gameItem.coolDownRemainTime, 1000) {
                @Override
                public void onTick(final long millisUntilFinished) {
                    String formattedTime = TimeFormatter.formatClock((int) (millisUntilFinished /
                            1000));
                    activity.updateCoolDownTime(gameConfig.recoveryForSingleCooldownInterval+" " +
                            "chance" +
                            " in " + formattedTime);
                }

                @Override
                public void onFinish() {
                    refreshStackTimes();
                }
            };
            cooldownTimer.start();
        }
    }

    /**
     * Calls startGame to get the updated item. On success the cooldown restarts unless
     * availableStackTimes equals the maximum. Only COOLDOWN is turned back to READY, so a BUSY
     * status is left alone. On failure the cooldown restarts from DCApplication's cached item and
     * config.
     */
    public void refreshStackTimes() {
        List<String> gameList = new ArrayList<>();
        gameList.add(gameId.getLabel());
        gameService.startGame(DCApplication.getInstance().getUserInfo().userId, playCount, gameList,
                new ActionCallback<GameConfig>() {
                    @Override
                    public void onSuccess(final GameConfig response) {
                        LevelGameCommonInfo levelGameCommonInfo = LevelGameHelper.getLevelInfo(response,
                                gameId);
                        gameItem = levelGameCommonInfo.gameItem;
                        // Restart the cooldown unless the stack is full
                        if (gameItem.availableStackTimes != gameConfig.maxAvailableStackTimes) {
                            startCooldownTimer(gameItem, gameConfig);
                        }
                        activity.updatePlayTimes(gameItem.availableStackTimes,
                                gameConfig.maxAvailableStackTimes);
                        if (status == PlayGameStatus.COOLDOWN) {
                            status = PlayGameStatus.READY;
                        }
                    }

                    @Override
                    public void onFailure(final ActionException reason) {
                        ToastUtil.showShortToast(activity, ErrorMessages.messageFor(reason.getErrorCode()));
                        if (status == PlayGameStatus.COOLDOWN) {
                            status = PlayGameStatus.READY;
                        }
                        LevelGameCommonInfo levelGameCommonInfo = DCApplication.getInstance()
                                .getLevelGameInfo(gameId);
                        startCooldownTimer(levelGameCommonInfo.gameItem,
                                levelGameCommonInfo.gameConfig);
                    }
                });
    }

    /**
     * Stops both countdowns so no more ticks or cooldown refreshes reach the activity. A cancelled
     * CountDownTimer does not call onFinish.
     */
    public void cancelTimers() {
        if (cooldownTimer != null) {
            cooldownTimer.cancel();
        }
        if (adWaitTimer != null) {
            adWaitTimer.cancel();
        }
    }
}
