/*
 * Response holding an integer reward and, in the nested User2, the user's coin count from
 * user.coins.
 */
package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;

public class CoinRewardResponse {

    @SerializedName("reward")
    public int reward;

    @SerializedName("user")
    public User2 user;

    public class User2 {

        @SerializedName("coins")
        public int coins;

    }
}
