/*
 * Gson-mapped holder for a game item's remaining stack count and remaining cooldown time.
 */
package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

public class BaseGameItem {

    @SerializedName("available_stack_times")
    public int availableStackTimes;

    @SerializedName("cool_down_remain_time")
    public int coolDownRemainTime;
}
