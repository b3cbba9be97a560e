package com.fenlania.internal.network;

import com.fenlania.internal.network.requests.ApiRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the SDK's requests one after another, off the main thread.
 */
public class RequestQueue {

    private static final RequestQueue instance = new RequestQueue();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static RequestQueue getInstance() {
        return instance;
    }

    public void add(ApiRequest request) {
        executor.execute(request);
    }
}
