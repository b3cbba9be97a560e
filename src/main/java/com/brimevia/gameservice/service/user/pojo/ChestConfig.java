/*
 * Gson shape of the two chest settings; either is null when its key is missing.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

public class ChestConfig {

    @SerializedName("free_chest")
    public ChestItemConfig freeChest;

    @SerializedName("video_chest")
    public ChestItemConfig videoChest;
}
