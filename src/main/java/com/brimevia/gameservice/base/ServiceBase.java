package com.brimevia.gameservice.base;

import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.network.ActionException;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of the services: runs a call and reports its body, or a failure: a refusal with the
 * server's status and the message of its answer's "error", else -2 for a timeout and -3 for a
 * failed connection, the same codes GameService.getRedirectUrl uses.
 */
public class ServiceBase {

    protected <T> void enqueue(Call<T> call, final ActionCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(refusal(response));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onFailure(new ActionException(t instanceof SocketTimeoutException ? -2 : -3));
            }
        });
    }

    private static ActionException refusal(Response<?> response) {
        try {
            JsonElement answer = new JsonParser().parse(response.errorBody().string());
            if (answer.isJsonObject() && answer.getAsJsonObject().has("error")) {
                return new ActionException(response.code(), answer.getAsJsonObject().get("error").getAsString());
            }
        } catch (IOException | RuntimeException e) {
            // not a JSON answer: the status alone
        }
        return new ActionException(response.code());
    }
}
