package com.brimevia.gameservice.service.game.request;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.network.BaseRequest;
import com.brimevia.gameservice.service.game.pojo.MinerGameCollectInfo;

/**
 * gameInfo starts null here; nothing in this class fills it, so callers assign it before sending.
 */
public class MinerCollectRequest extends BaseRequest {

    @SerializedName("game_info")
    public MinerGameCollectInfo gameInfo;

}
