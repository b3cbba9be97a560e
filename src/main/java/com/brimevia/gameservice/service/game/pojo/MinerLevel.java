package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

public class MinerLevel {

    /**
     * Under game_item, the key GameUserResponse uses for the same status.
     */
    @SerializedName("game_item")
    public MinerGameStatus minerGameStatus;
}
