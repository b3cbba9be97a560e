/*
 * Gson-mapped cooldown and stack counters, with the same JSON keys as BaseGameItem but declared
 * separately rather than inherited.
 */
package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

public class ChestForTimeItem {

    @SerializedName("cool_down_remain_time")
    public int coolDownRemainTime;

    @SerializedName("available_stack_times")
    public int availableStackTimes;
}
