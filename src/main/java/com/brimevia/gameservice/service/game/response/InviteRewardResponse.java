/*
 * Response with an integer reward and the user's coin count; it has the same JSON shape as
 * CoinRewardResponse.
 */
package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;

public class InviteRewardResponse {
    @SerializedName("reward")
    public int reward;

    @SerializedName("user")
    public User2 user;

    public class User2{
        @SerializedName("coins")
        public int coins;

    }
}
