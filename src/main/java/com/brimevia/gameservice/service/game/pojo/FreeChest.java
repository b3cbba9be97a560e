/*
 * Wraps the free chest's item state, read from the game_item JSON object.
 */
package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

public class FreeChest {
    @SerializedName("game_item")
    public BaseGameItem gameItem;
}
