/*
 * Request carrying a MinerGameCollectInfo as game_info. It has no constructor, so gameInfo stays
 * null until a caller assigns it.
 */
package com.brimevia.gameservice.service.game.request;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.network.GamePlayRequest;
import com.brimevia.gameservice.service.game.pojo.MinerGameCollectInfo;

public class MinerCollectRequest extends GamePlayRequest {

    @SerializedName("game_info")
    public MinerGameCollectInfo gameInfo;

}
