package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The remote config handed out at sign-in; each block is null when its key is absent.
 */
public class RemoteConfig {

    @SerializedName("ui_params_config")
    public UiParamsConfig uiParamsConfig;

    @SerializedName("switch_config")
    public SwitchConfig switchConfig;

    @SerializedName("misc_config")
    public MiscConfig miscConfig;

    @SerializedName("video_configs")
    public VideoConfigs videoConfigs;

    @SerializedName("rc_interstitial_ad_config")
    public RCInterstitialAdConfig rcInterstitialAdConfig;

    /**
     * Keyed by ad platform code.
     */
    @SerializedName("native_ads_configs")
    public Map<String, AdPlatformConfig> nativeAdsConfigs;

    @SerializedName("bonus_config")
    public BonusConfig bonusConfig;

    @SerializedName("cards_config")
    public CardConfig cardsConfig;

    @SerializedName("iap_config")
    public IapConfig iapConfig;
}
