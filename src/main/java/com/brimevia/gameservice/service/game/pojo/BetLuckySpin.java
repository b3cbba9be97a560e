/*
 * Pairs a game item state with a game configuration, both read from JSON by Gson.
 */
package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

public class BetLuckySpin {

    @SerializedName("game_item")
    public BaseGameItem gameItem;

    @SerializedName("game_config")
    public GameConfig gameConfig;
}
