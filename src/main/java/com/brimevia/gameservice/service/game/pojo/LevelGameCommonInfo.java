/*
 * Pairs a GameItem state with its LevelGameConfig; GameConfig uses it for each Level and Growth
 * section.
 */
package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

public class LevelGameCommonInfo {

    @SerializedName("game_item")
    public GameItem gameItem;

    @SerializedName("game_config")
    public LevelGameConfig gameConfig;
}
