/*
 * Response with an integer reward, the full user info, and chest-for-time state holding the
 * cooldown and stack counts from game_item.
 */
package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.game.pojo.ChestForTimeItem;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;

public class RewardResponse {

    @SerializedName("reward")
    public int reward;

    @SerializedName("user")
    public FullyUserInfo user;

    @SerializedName("game_item")
    public ChestForTimeItem gameItem;

}
