/*
 * Request whose game_id_list is preset to MinerLevel, so callers need not set it.
 */
package com.brimevia.gameservice.service.game.request;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.network.GamePlayRequest;

public class MinerLevelRequest extends GamePlayRequest {

    @SerializedName("game_id_list")
    public String gameIdList="MinerLevel";
}
