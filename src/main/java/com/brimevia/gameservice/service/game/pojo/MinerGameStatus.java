package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Also sent to Unity as JSON on _MinerStatusCallback.
 */
public class MinerGameStatus {

    @SerializedName("current_box_coins")
    public int currentBoxCoins;

    @SerializedName("box_capacity")
    public int boxCapacity;

    /**
     * Coins added to the box per second.
     */
    @SerializedName("production_speed")
    public int productionSpeed;
}
