package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Shape of ChestConfig.freeChest and ChestConfig.videoChest.
 */
public class ChestItemConfig {

    @SerializedName("show")
    public boolean show;
}
