/*
 * Request that adds a redeem_code string to GamePlayRequest; its only constructor takes the code.
 */
package com.brimevia.gameservice.service.game.request;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.network.GamePlayRequest;

public class RedeemCodeRequest extends GamePlayRequest {
    @SerializedName("redeem_code")
    public String redeemCode;

    public RedeemCodeRequest(String redeemCode) {
        this.redeemCode = redeemCode;
    }
}
