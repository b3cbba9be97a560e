/*
 * Response whose MinerLevel JSON key, capitalised as written, fills minerLevel.
 */
package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.game.pojo.MinerLevel;

public class MinerLevelResponse {
    @SerializedName("MinerLevel")
    public MinerLevel minerLevel;
}
