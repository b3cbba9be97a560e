/*
 * Request naming games and a level; it adds game_id_list and game_level to GamePlayRequest.
 */
package com.brimevia.gameservice.service.game.request;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.network.GamePlayRequest;

public class GameLevelRequest extends GamePlayRequest {

    @SerializedName("game_level")
    public int gameLevel;

    @SerializedName("game_id_list")
    public String gameIdList;

    /**
     * Takes the game id list as the first argument and the level as the second.
     */
    public GameLevelRequest(String gameIdList, int gameLevel) {
        this.gameLevel = gameLevel;
        this.gameIdList = gameIdList;
    }

}
