/*
 * Account-link body carrying the SNS name and auth token. The caller supplies the action string,
 * which is passed up to GamePlayRequest.
 */
package com.brimevia.gameservice.service.user.request;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.network.GamePlayRequest;

public class SnsLinkRequest extends GamePlayRequest {

    @SerializedName("sns_name")
    public String snsName;

    @SerializedName("auth_token")
    public String authToken;

    public SnsLinkRequest(String action, String snsName, String authToken) {
        super(action);

        this.snsName = snsName;
        this.authToken = authToken;
    }
}
