package com.brimevia.gameservice.service.game.request;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.network.GamePlayRequest;
import com.brimevia.gameservice.service.game.pojo.CranemachineGameInfo;

public class CranemachineInfoRequest extends GamePlayRequest {


    @SerializedName("game_info")
    public CranemachineGameInfo gameInfo;

    /**
     * Only the sku goes to GamePlayRequest; gameInfo stays null until it is assigned separately.
     */
    public CranemachineInfoRequest(String sku) {
        super(sku);
    }
}
