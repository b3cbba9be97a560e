package com.brimevia.gameservice.api;

import com.brimevia.gameservice.network.ActionException;

/**
 * Receives the outcome of one service call: the parsed body, or the failure with its code.
 */
public interface ActionCallback<T> {

    void onSuccess(T result);

    void onFailure(ActionException e);
}
