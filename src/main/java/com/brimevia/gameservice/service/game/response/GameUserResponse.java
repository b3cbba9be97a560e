/*
 * Response combining the miner game status from game_item with the full user info under user.
 */
package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.game.pojo.MinerGameStatus;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;

public class GameUserResponse {

    @SerializedName("game_item")
    public MinerGameStatus gameItem;

    @SerializedName("user")
    public FullyUserInfo user;

}
