package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The new-game button's app promotion; installTime is in hours since install.
 */
public class Promotion {

    @SerializedName("enable")
    public boolean enable;

    @SerializedName("install_time")
    public int installTime;

    @SerializedName("app_id")
    public String appId;

    @SerializedName("jump_url")
    public String jumpUrl;
}
