package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RCInterstitialAdConfig {

    @SerializedName("enable")
    public boolean enable;

    /**
     * One entry per interstitial network, named after InterstialSandwich.InterstialName.
     */
    @SerializedName("rc_ad_list")
    public List<RCAd> rcAdList;
}
