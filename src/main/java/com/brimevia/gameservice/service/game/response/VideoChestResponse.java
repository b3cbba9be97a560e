/*
 * Response holding video chest item state, the integer reward and the user's coin count.
 */
package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.game.pojo.GameItem;

public class VideoChestResponse {


    @SerializedName("game_item")
    public GameItem gameItem;

    @SerializedName("reward")
    public int reward;

    @SerializedName("user")
    public User2 user;

    /**
     * The label reads PlayVideoChestResponse. Neither GameItem nor User2 overrides toString, so
     * both print as a class name and hash code.
     */
    @Override
    public String toString() {
        return "PlayVideoChestResponse{" +
                "gameItem=" + gameItem +
                ", reward=" + reward +
                ", user=" + user +
                '}';
    }

    public class User2{

        @SerializedName("coins")
        public int coins;
    }


}
