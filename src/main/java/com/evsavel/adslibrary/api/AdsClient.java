package com.evsavel.adslibrary.api;

import com.brimevia.gameservice.base.ActionCallback;
import com.brimevia.gameservice.base.ServiceBase;

import j.m;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.s;
import okhttp3.v;
import okhttp3.z;

/**
 * Client for the ad server's native ad endpoint. It builds its own HTTP stack and service in the
 * constructor.
 */
public class AdsClient extends ServiceBase {
    private v httpClient;
    private AdService apiService;

    public AdsClient() {
        // Http client init
        if (httpClient == null) {
            v.a_2 builder = new v.a_2()
                    .b(30L, TimeUnit.SECONDS)
                    .a(10L, TimeUnit.SECONDS)
                    .a(new CommonParamsInterceptor());

            // logging interceptor
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BODY level logs full request and response bodies, including the gaid sent by
            // requestAds.
            loggingInterceptor.a(HttpLoggingInterceptor.Level.BODY);
            builder.a(loggingInterceptor);

            httpClient = builder.a();
        }

        String baseUrl = "https://api.adserver.example/api/v1/";

        m retrofit = new m.a_2()
                .a(baseUrl)
                .a(j.a.b.c_2.a())
                .a(j.a.a.a_2.a())
                .a(httpClient)
                .a();
        apiService = retrofit.a(AdService.class);
    }



    /**
     * Sends one request per call. imageOption and countryCode keep their defaults ("all" and
     * "US"), and the result goes to callback through enqueue.
     */
    public void requestAds(String placementId, int count, String gaid, final ActionCallback<AdResponse> callback) {
        AdRequest2 payload = new AdRequest2();
        payload.placementId = placementId;
        payload.count = count;
        payload.gaid = gaid;

        j.b_2<AdResponse> res = apiService.fetchOffers(payload);
        enqueue(res, callback);
    }

    // Add Public Params
    private class CommonParamsInterceptor implements s {
        /**
         * Added to the builder before the client is built, so every AdService call carries
         * platform=ANDROID and sdk_version=3.0.
         */
        @Override
        public z a(s.a_2 chain) throws IOException {
            // Build new request with the common headers and proceed with it
            return chain.a(chain.a().e()
                    .b("platform", "ANDROID")
                    .b("sdk_version", "3.0")
                    .a());
        }
    }
}
