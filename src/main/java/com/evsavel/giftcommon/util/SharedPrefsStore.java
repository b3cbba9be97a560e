/*
 * Lazily created singleton over one private SharedPreferences file, plus an in-memory copy of the
 * sign-in response. init(context) must run before the other methods, since they read prefs. The
 * sign-in response is stored as Gson JSON and read back by getLoginResponse, which prefers the
 * memory copy and never returns null. getLoginResponse feeds getFullyUserInfo, getGameConfig and
 * getRemoteConfig, and each of these substitutes a new empty object for a missing part.
 */
package com.evsavel.giftcommon.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evsavel.giftcommon.analytics.Analytics;
import com.brimevia.gameservice.service.game.pojo.GameConfig;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;
import com.brimevia.gameservice.service.user.response.SignInResponse;

public class SharedPrefsStore {

    private SharedPreferences prefs;
    private static SharedPrefsStore instance = null;
    private SignInResponse loginResponse;
    /**
     * Opens the file only on the first call; later calls keep that handle whatever context they
     * pass, and return this so init can be chained onto getInstance.
     */
    public SharedPrefsStore init(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("giftScratch_sharedPreference", Context.MODE_PRIVATE);
        }
        return this;
    }

    private SharedPrefsStore() {

    }

    public static SharedPrefsStore getInstance() {
        if (instance == null) {
            instance = new SharedPrefsStore();
        }
        return instance;
    }

    public void setFirstLogin(boolean isFirstLogin) {
        prefs.edit().putBoolean("first_login", isFirstLogin).apply();
    }

    public boolean isFirstLogin() {
        // Reads true until setFirstLogin stores a value.
        return prefs.getBoolean("first_login", true);
    }

    public String getSelectedCountry() {
        // Falls back to "US" when no country was saved.
        return prefs.getString("selected_country", "US");
    }

    public void setSelectedCountry(String country) {
        prefs.edit().putString("selected_country", country).apply();
    }

    public String getSnsUserInfo() {
        return prefs.getString("sns_user_info_key", "");
    }

    public void setSnsUserInfo(String userInfo) {
        prefs.edit().putString("sns_user_info_key", userInfo).apply();
    }

    public void setFreeChestConfigSaveTime(long t) {
        prefs.edit().putLong("free_chest_config_save_time", t).apply();
    }

    public long getFreeChestConfigSaveTime() {
        // 0 means no save time has been recorded.
        return prefs.getLong("free_chest_config_save_time", 0);
    }

    public void setVideoChestConfigSaveTime(long t) {
        prefs.edit().putLong("video_chest_config_save_time", t).apply();
    }

    public long getVideoChestConfigSaveTime() {
        return prefs.getLong("video_chest_config_save_time", 0);
    }

    public void setScratchConfigSaveTime(long t) {
        prefs.edit().putLong("scratch_config_save_time", t).apply();
    }

    public String getAppFlyerMediaType() {
        return prefs.getString("app_flyer_media_type", "");
    }

    public void setAppFlyerMediaType(String mediaType) {
        prefs.edit().putString("app_flyer_media_type", mediaType).apply();
    }

    private final String launchAmountKey = "offer_quest_kiip_sandwich_launch_amount";

    public void setMoneyUser(boolean isMoneyUser) {
        prefs.edit().putBoolean("key_is_money_user", isMoneyUser).apply();
    }

    public boolean isMoneyUser() {
        return prefs.getBoolean("key_is_money_user", false);
    }

    public String getOfferQuestKiipSandwich() {
        return prefs.getString("offer_quest_kiip_sandwich", "");
    }

    public void setOfferQuestKiipSandwich(String settings) {
        // Unlike the other setters, this one skips the write when prefs is not yet set or settings
        // is null.
        if (prefs != null && settings != null) {
            prefs.edit().putString("offer_quest_kiip_sandwich", settings).apply();
        }
    }

    public void saveLoginResponse(SignInResponse signInResponse) {

        // A null response is ignored, leaving the previous memory and stored copies in place.
        if (signInResponse == null) {
            return;
        }

        // The memory copy is set before the write, so getLoginResponse sees the new response at
        // once even though apply() writes to disk in the background.
        loginResponse = signInResponse;

        Gson gson = new Gson();
        String json = gson.toJson(signInResponse);
        prefs.edit().putString("LOGIN_RESP_KEY", json).apply();
    }

    public FullyUserInfo getFullyUserInfo() {
        SignInResponse signInResponse = getLoginResponse();
        // getLoginResponse never returns null, so only the user field needs a null check.
        if (signInResponse.user == null) {
            return new FullyUserInfo();
        } else {
            return signInResponse.user;
        }
    }

    public GameConfig getGameConfig() {
        SignInResponse signInResponse = getLoginResponse();
        if (signInResponse.gameInfo == null) {
            return new GameConfig();
        } else {
            return signInResponse.gameInfo;
        }
    }

    public RemoteConfig getRemoteConfig() {
        SignInResponse signInResponse = getLoginResponse();
        if (signInResponse.remoteConfig == null) {
            return new RemoteConfig();
        } else {
            return signInResponse.remoteConfig;
        }
    }

    /**
     * A response parsed from the stored JSON is not kept in loginResponse, so each call parses it
     * again until saveLoginResponse runs.
     */
    public SignInResponse getLoginResponse() {
        SignInResponse signInResponse = null;
        if (loginResponse != null) {
            signInResponse = loginResponse;
        } else {
            String loginResp = prefs.getString("LOGIN_RESP_KEY", "");

            if (!TextUtils.isEmpty(loginResp)) {
                try {
                    Gson gson = new Gson();
                    signInResponse = gson.fromJson(loginResp, SignInResponse.class);
                    // A response that parses but lacks remoteConfig.cardsConfig is logged with the
                    // raw JSON and still returned.
                    if (signInResponse == null || signInResponse.remoteConfig == null || signInResponse.remoteConfig.cardsConfig == null) {
                        // 说明解析失败了。用于收集异常。
                        Analytics.logEventWithDeviceInfo("gson_get_config_exception", loginResp);
                    }
                } catch (Exception e) {
                    // 解析失败，
                    Analytics.logEventWithDeviceInfo("gson_parse_exception_login", "");
                }
            }

            // Covers empty stored JSON, a parse exception and a null parse, so callers get an
            // empty SignInResponse instead.
            if (signInResponse == null) {
                // 防止返回null，直接new一个
                signInResponse = new SignInResponse();
            }
        }

        return signInResponse;
    }

    /**
     * Generic key accessors on the same file; getLong defaults to 0 and getString to an empty
     * string.
     */
    public void saveString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void saveLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

}
