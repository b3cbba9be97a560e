/*
 * Gson-mapped "switch_config" block of RemoteConfig. Its boolean feature switches read false when
 * their key is absent, and the nested KiipConfig is then null.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

public class SwitchConfig {

    @SerializedName("show_loading_ad_anytime")
    public boolean showLoadingAdAnytime;

    @SerializedName("enable_go_home")
    public boolean enableGoHome;

    @SerializedName("surprise_is_show_offerquest")
    public boolean surpriseIsShowOfferquest;

    @SerializedName("is_preferred_chaping")
    public boolean isPreferredChaping;

    @SerializedName("kiip_config")
    public KiipConfig kiipConfig;
}
