package com.fenlania.internal.network;

import com.fenlania.internal.network.requests.ApiRequest;

import org.json.JSONObject;

/**
 * The answer to one ApiRequest, on the main thread.
 */
public interface RequestCallback {

    void onSuccess(ApiRequest apiRequest, JSONObject response);

    void onFailure(ApiRequest apiRequest, Throwable error);
}
