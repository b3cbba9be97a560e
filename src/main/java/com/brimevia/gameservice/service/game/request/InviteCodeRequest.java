/*
 * Request that adds an invite_code string to GamePlayRequest; its only constructor sets it.
 */
package com.brimevia.gameservice.service.game.request;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.network.GamePlayRequest;

public class InviteCodeRequest extends GamePlayRequest {
    @SerializedName("invite_code")
    public String inviteCode;

    public InviteCodeRequest(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
