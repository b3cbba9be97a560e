package com.brimevia.gameservice.service.game.request;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.network.BaseRequest;
import com.brimevia.gameservice.service.game.pojo.MinerGameRefreshInfo;

public class MinerRefreshRequest extends BaseRequest {

    /**
     * Uses the same key as MinerCollectRequest, but with a different payload type.
     */
    @SerializedName("game_info")
    public MinerGameRefreshInfo gameInfo;
}
