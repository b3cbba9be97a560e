package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One remotely configured video or interstitial network; lower order goes first.
 */
public class RCAd {

    @SerializedName("name")
    public String name;

    @SerializedName("app_id")
    public String appId;

    @SerializedName("placement_id")
    public String placementId;

    @SerializedName("order")
    public int order;

    @SerializedName("enable")
    public boolean enable;

    @SerializedName("need_reload")
    public boolean needReload;
}
