package com.fenlania.internal.network.requests;

import com.fenlania.internal.network.RequestCallback;

import org.json.JSONObject;

/**
 * Tells the server that the user's rewards were delivered.
 */
public class RewardRequest extends ApiRequest {

    public RewardRequest(RequestCallback callback) {
        super("rewards/delivered", new JSONObject(), callback);
    }
}
