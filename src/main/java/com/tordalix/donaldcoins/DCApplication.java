/*
 * Starts the shared libraries once per process and exposes the signed-in state through getters and
 * setters. Each persisted setter reads the whole stored SignInResponse, replaces one part and
 * saves it back, so the change is written at once. The miner level, the offers response and the
 * ready and paused flags are plain fields, kept only in memory for the life of the process.
 */
package com.tordalix.donaldcoins;

import android.app.Application;

import com.tordalix.donaldcoins.common.AppVisibilityTracker;
import com.tordalix.donaldcoins.common.notify.NotificationScheduler;
import com.tordalix.donaldcoins.model.bean.game.PlayGameId;
import com.tordalix.donaldcoins.presenter.facebook.LevelGameHelper;
import com.tordalix.donaldcoins.util.AppUnityBridge;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.prefs.SettingsPrefs;
import com.evsavel.giftcommon.util.SharedPrefsStore;
import com.brimevia.gameservice.common.app.AppInfo;
import com.brimevia.gameservice.service.game.pojo.FreeChest;
import com.brimevia.gameservice.service.game.pojo.GameConfig;
import com.brimevia.gameservice.service.game.pojo.LevelGameCommonInfo;
import com.brimevia.gameservice.service.game.pojo.MinerLevel;
import com.brimevia.gameservice.service.game.pojo.VideoChest;
import com.brimevia.gameservice.service.game.response.OffersResponse;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;
import com.brimevia.gameservice.service.user.response.SignInResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The application: sets up the shared libraries once per process and serves the signed-in state.
 * The user, game and remote config come from the sign-in response that persistUserState stored in
 * SharedPrefsStore; every setter writes it back there.
 */
public class DCApplication extends Application {

    /**
     * Set in onCreate; null until the process's Application has been created.
     */
    private static DCApplication instance;

    private MinerLevel minerLevel;

    private OffersResponse offersResponse;

    private boolean ready;

    private boolean paused;

    public static DCApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the libraries start, so getInstance already works for any code they run.
        instance = this;
        AppInfo.init(this);
        SharedPrefsStore.getInstance().init(this);
        SettingsPrefs.init(this);
        SettingsPrefs.saveInstallTimeIfAbsent();
        Analytics.init(this, MobclickAgent.EScenarioType.E_UM_GAME);
        NotificationScheduler.init(this);
        // Makes Calligraphy read each view's font from the R.attr.fontPath attribute.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setFontAttrId(R.attr.fontPath).build());
        // Receives every activity's lifecycle callbacks for as long as the process lives.
        registerActivityLifecycleCallbacks(new AppVisibilityTracker());
    }

    /**
     * Stores the sign-in answer; the getters below read it from now on, and so does the Unity
     * bridge.
     */
    public void persistUserState(SignInResponse response) {
        // Saved before the Unity bridge starts, so the bridge finds the new response in the store.
        SharedPrefsStore.getInstance().saveLoginResponse(response);
        AppUnityBridge.getInstance().init();
    }

    public RemoteConfig getRemoteConfigValue() {
        return SharedPrefsStore.getInstance().getRemoteConfig();
    }

    public void updateRemoteConfig(RemoteConfig remoteConfig) {
        // Only the remote config is replaced; the user and game parts are saved back unchanged.
        SignInResponse response = SharedPrefsStore.getInstance().getLoginResponse();
        response.remoteConfig = remoteConfig;
        SharedPrefsStore.getInstance().saveLoginResponse(response);
    }

    /**
     * Never null; an empty FullyUserInfo before the first sign-in.
     */
    public FullyUserInfo getUserInfo() {
        return SharedPrefsStore.getInstance().getFullyUserInfo();
    }

    public void updateUserInfo(FullyUserInfo userInfo) {
        // Replaces the whole user part; the single-field setters below go through here after
        // changing one field.
        SignInResponse response = SharedPrefsStore.getInstance().getLoginResponse();
        response.user = userInfo;
        SharedPrefsStore.getInstance().saveLoginResponse(response);
    }

    public int getCoins() {
        return getUserInfo().coins;
    }

    /**
     * Sets an absolute balance, not an increment: a user with 120 coins who earns 30 needs
     * setCoins(150).
     */
    public void setCoins(int coins) {
        FullyUserInfo userInfo = getUserInfo();
        userInfo.coins = coins;
        updateUserInfo(userInfo);
    }

    public String getEmail() {
        return getUserInfo().email;
    }

    public void setEmail(String email) {
        FullyUserInfo userInfo = getUserInfo();
        userInfo.email = email;
        updateUserInfo(userInfo);
    }

    public String getPaypalEmail() {
        return getUserInfo().paypalEmail;
    }

    public void setPaypalEmail(String paypalEmail) {
        FullyUserInfo userInfo = getUserInfo();
        userInfo.paypalEmail = paypalEmail;
        updateUserInfo(userInfo);
    }

    /**
     * Never null; an empty GameConfig before the first sign-in.
     */
    public GameConfig getGameConfig() {
        return SharedPrefsStore.getInstance().getGameConfig();
    }

    /**
     * Private, so the game config changes only through setFreeChest, setVideoChest and
     * updateLevelGame.
     */
    private void updateGameConfig(GameConfig gameConfig) {
        SignInResponse response = SharedPrefsStore.getInstance().getLoginResponse();
        response.gameInfo = gameConfig;
        SharedPrefsStore.getInstance().saveLoginResponse(response);
    }

    public FreeChest getFreeChest() {
        return getGameConfig().freeChest;
    }

    public void setFreeChest(FreeChest freeChest) {
        GameConfig gameConfig = getGameConfig();
        gameConfig.freeChest = freeChest;
        updateGameConfig(gameConfig);
    }

    public VideoChest getVideoChest() {
        return getGameConfig().videoChest;
    }

    public void setVideoChest(VideoChest videoChest) {
        GameConfig gameConfig = getGameConfig();
        gameConfig.videoChest = videoChest;
        updateGameConfig(gameConfig);
    }

    /**
     * Picking the level info for gameId out of the game config is left to LevelGameHelper.
     */
    public LevelGameCommonInfo getLevelGameInfo(PlayGameId gameId) {
        return LevelGameHelper.getLevelInfo(getGameConfig(), gameId);
    }

    /**
     * Also notes the time, from which getGameCooldown and getAdCooldown count the stored remaining
     * times down.
     */
    public void updateLevelGame(LevelGameCommonInfo info, PlayGameId gameId) {
        GameConfig gameConfig = getGameConfig();
        // LevelGameHelper writes info into the game config for gameId, and the changed config is
        // then persisted.
        LevelGameHelper.setLevelInfo(gameConfig, info, gameId);
        updateGameConfig(gameConfig);
        // The key is the game's label plus "_save_time", so each game keeps its own timestamp,
        // stored as epoch milliseconds.
        SharedPrefsStore.getInstance().saveLong(gameId.getLabel() + "_save_time", Calendar.getInstance().getTimeInMillis());
    }

    /**
     * When the cooldown of the stored level info started; 0 before any update.
     */
    public long getGameCooldown(PlayGameId gameId) {
        return SharedPrefsStore.getInstance().getLong(gameId.getLabel() + "_save_time");
    }

    /**
     * When the ad wait of the stored level info started; 0 before any update.
     */
    public long getAdCooldown(PlayGameId gameId) {
        return getGameCooldown(gameId);
    }

    /**
     * In memory only: null after a process restart until it is set again.
     */
    public MinerLevel getMinerLevel() {
        return minerLevel;
    }

    public void setMinerLevel(MinerLevel minerLevel) {
        this.minerLevel = minerLevel;
    }

    /**
     * Also in memory only, and null until setOfferwallManager is called.
     */
    public OffersResponse getOfferwallManager() {
        return offersResponse;
    }

    public void setOfferwallManager(OffersResponse offersResponse) {
        this.offersResponse = offersResponse;
    }

    /**
     * A plain flag held for the life of the process; false until setReady(true) is called.
     */
    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
