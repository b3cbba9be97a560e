/*
 * Gson-mapped level state of a user: level, coins, and the experience earned in the current level
 * against what the next level needs.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

public class LevelUser {

    @SerializedName("level")
    public int level;

    @SerializedName("coins")
    public int coins;

    @SerializedName("current_level_exp")
    public int currentLevelExp;

    @SerializedName("level_up_need_exp")
    public int levelUpNeedExp;
}
