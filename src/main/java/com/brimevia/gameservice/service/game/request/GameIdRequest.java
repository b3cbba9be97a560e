/*
 * Request whose body adds a game_id_list string to GamePlayRequest.
 */
package com.brimevia.gameservice.service.game.request;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.network.GamePlayRequest;

public class GameIdRequest extends GamePlayRequest {

    @SerializedName("game_id_list")
    public String gameIdList;

    /**
     * Leaves gameIdList null; by default Gson omits null fields, so the key is then missing from
     * the body.
     */
    public GameIdRequest() {
    }

    public GameIdRequest(String gameIdList) {
        this.gameIdList = gameIdList;
    }
}
