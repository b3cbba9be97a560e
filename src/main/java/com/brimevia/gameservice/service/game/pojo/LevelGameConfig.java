/*
 * Gson-mapped settings for level games. Unlike CompletedGameConfig, hitForOneCoin is a float and
 * there is an extra multiplier.
 */
package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

public class LevelGameConfig {

    /**
     * As a float, this field keeps fractional JSON values such as 0.5, which an int field would
     * fail to parse.
     */
    @SerializedName("hit_for_one_coin")
    public float hitForOneCoin;

    @SerializedName("game_duration_time")
    public int gameDurationTime;

    @SerializedName("coin_cost")
    public int coinCost;

    @SerializedName("max_available_stack_times")
    public int maxAvailableStackTimes;

    @SerializedName("available_stack_times_recovery_for_single_cooldown_interval")
    public int recoveryForSingleCooldownInterval;

    @SerializedName("multiplier")
    public int multiplier;

    @SerializedName("reward_list")
    public String rewardList;

}
