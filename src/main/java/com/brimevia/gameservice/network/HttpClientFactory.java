/*
 * Builds a new OkHttp client on every call, with 10-second connect and read timeouts.
 */
package com.brimevia.gameservice.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The HTTP client of the services.
 */
public class HttpClientFactory {

    public static OkHttpClient create() {
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }
}
