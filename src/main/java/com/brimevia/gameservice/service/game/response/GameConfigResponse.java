/*
 * Response whose game_config object is read as the crane machine config, including its hook list.
 */
package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.game.pojo.CranemachineGameConfig;

public class GameConfigResponse {

    @SerializedName("game_config")
    public CranemachineGameConfig gameConfig;
}
