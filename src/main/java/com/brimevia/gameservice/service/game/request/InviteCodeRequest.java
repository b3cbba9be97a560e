package com.brimevia.gameservice.service.game.request;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.network.BaseRequest;

public class InviteCodeRequest extends BaseRequest {
    @SerializedName("invite_code")
    public String inviteCode;

    /**
     * With Gson's default settings a null code is left out of the body.
     */
    public InviteCodeRequest(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
