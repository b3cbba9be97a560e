/*
 * A user's profile as Gson parses it: coins, level progress, contact and invite data, and per-user
 * ad platforms. A key missing from the JSON leaves a number at 0 and a reference at null. The
 * serialized names must match the server's keys exactly, spelling included.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class FullyUserInfo {

    @SerializedName("user_id")
    public String userId;

    @SerializedName("coins")
    public int coins;

    @SerializedName("level")
    public int level;

    @SerializedName("current_level_exp")
    public int currentLevelExp;

    @SerializedName("level_up_need_exp")
    public int levelUpNeedExp;

    @SerializedName("email")
    public String email;

    @SerializedName("paypal_email")
    public String paypalEmail;

    @SerializedName("invite_code")
    public String inviteCode;

    @SerializedName("firends_count")
    public int firendsCount;

    @SerializedName("coins_from_firends")
    public int coinsFromFirends;

    /**
     * Per-user native ad platforms, keyed by ad platform code like RemoteConfig.nativeAdsConfigs.
     */
    @SerializedName("native_ads_configs")
    public Map<String, AdPlatformConfig> nativeAdsConfigs;
}
