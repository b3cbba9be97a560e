/*
 * Gson-mapped game settings held as whole numbers; rewardList is kept as an unparsed string.
 */
package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

public class CompletedGameConfig {
    @SerializedName("hit_for_one_coin")
    public int hitForOneCoin;

    @SerializedName("game_duration_time")
    public int gameDurationTime;

    @SerializedName("coin_cost")
    public int coinCost;

    @SerializedName("max_available_stack_times")
    public int maxAvailableStackTimes;

    /**
     * The Java name drops most of the long JSON key, so the field can be renamed freely, but the
     * annotation value must keep matching the key.
     */
    @SerializedName("available_stack_times_recovery_for_single_cooldown_interval")
    public int recoveryForSingleCooldownInterval;

    @SerializedName("reward_list")
    public String rewardList;
}
