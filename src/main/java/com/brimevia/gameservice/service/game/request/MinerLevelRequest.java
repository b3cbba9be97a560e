package com.brimevia.gameservice.service.game.request;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.network.BaseRequest;

public class MinerLevelRequest extends BaseRequest {

    /**
     * Defaults to the same key that MinerLevelResponse reads its result from.
     */
    @SerializedName("game_id_list")
    public String gameIdList="MinerLevel";
}
