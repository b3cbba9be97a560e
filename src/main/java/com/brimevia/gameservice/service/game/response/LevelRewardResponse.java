/*
 * Response for a level game reward: the game item state, the integer reward, and the user read as
 * a LevelUser.
 */
package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.game.pojo.GameItem;
import com.brimevia.gameservice.service.user.pojo.LevelUser;

public class LevelRewardResponse {

    @SerializedName("game_item")
    public GameItem gameItem;

    @SerializedName("reward")
    public int reward;

    @SerializedName("user")
    public LevelUser user;




}
