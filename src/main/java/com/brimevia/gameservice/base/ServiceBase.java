package com.brimevia.gameservice.base;

import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.network.ActionException;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of the services: runs a call and reports its body, or a failure coded -2 for a timeout
 * and -3 for any other failure, the same codes GameService.getRedirectUrl uses.
 */
public class ServiceBase {

    protected <T> void enqueue(Call<T> call, final ActionCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(new ActionException(-3));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onFailure(new ActionException(t instanceof SocketTimeoutException ? -2 : -3));
            }
        });
    }
}
