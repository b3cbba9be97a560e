/*
 * Pairs lucky-spin item state with lucky-spin configuration, read from the game_item and
 * game_config keys.
 */
package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

public class ClassicLuckySpin {

    @SerializedName("game_item")
    public LuckySpinGameItem gameItem;

    @SerializedName("game_config")
    public LuckySpinGameConfig gameConfig;

}
