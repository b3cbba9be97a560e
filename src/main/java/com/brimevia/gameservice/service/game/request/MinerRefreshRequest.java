/*
 * Request carrying a MinerGameRefreshInfo as game_info; gameInfo is null until a caller assigns
 * it.
 */
package com.brimevia.gameservice.service.game.request;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.network.GamePlayRequest;
import com.brimevia.gameservice.service.game.pojo.MinerGameRefreshInfo;

public class MinerRefreshRequest extends GamePlayRequest {

    @SerializedName("game_info")
    public MinerGameRefreshInfo gameInfo;
}
