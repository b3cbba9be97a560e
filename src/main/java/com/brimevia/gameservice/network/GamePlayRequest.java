package com.brimevia.gameservice.network;

import com.google.gson.annotations.SerializedName;

/**
 * Base of the request bodies: the action the server is asked to perform.
 */
public class GamePlayRequest {

    @SerializedName("action")
    public String action;

    public GamePlayRequest() {
    }

    public GamePlayRequest(String action) {
        this.action = action;
    }
}
