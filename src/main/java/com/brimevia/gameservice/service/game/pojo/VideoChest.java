package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The LuckyDraw entry of GameConfig.
 */
public class VideoChest {

    @SerializedName("game_item")
    public GameItem gameItem;
}
