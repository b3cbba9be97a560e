/*
 * Builds one OkHttp/Retrofit stack per instance and uses it to post ad-offer requests. The
 * constructor adds an interceptor that stamps platform and SDK headers on every call, then a
 * body-level logger. It reads the base URL from a string resource through the shared AppInfo
 * context and creates the AdService proxy. requestAds fills a NativeAdRequest and hands the call
 * to the inherited enqueue together with the caller's callback.
 */
package com.evsavel.adslibrary.api;

import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.base.ServiceBase;
import com.brimevia.gameservice.common.app.AppInfo;
import com.evsavel.adslibrary.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class AdsClient extends ServiceBase {
    private OkHttpClient httpClient;
    private AdService apiService;

    public AdsClient() {
        // Http client init
        if (httpClient == null) {
            // Interceptors run in the order added, so the common headers are already on the
            // request when the body logger prints it.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .addInterceptor(new CommonParamsInterceptor());

            // logging interceptor
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);

            httpClient = builder.build();
        }

        // Requires AppInfo to have been given a context before any AdsClient is constructed, since
        // the URL resource is read through it here.
        String baseUrl = AppInfo.getInstance().getContext().getString(R.string.ad_server_url);

        // Scalars is registered before Gson, so String bodies are converted as plain text while
        // other types such as AdResponse fall through to Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();
        apiService = retrofit.create(AdService.class);
    }



    public void requestAds(String placementId, int count, String gaid, final ActionCallback<AdResponse> callback) {
        NativeAdRequest payload = new NativeAdRequest();
        payload.placementId = placementId;
        payload.count = count;
        payload.gaid = gaid;

        // The Call is only created here; running it and delivering the result is left to the
        // inherited enqueue.
        Call<AdResponse> res = apiService.fetchOffers(payload);
        enqueue(res, callback);
    }

    // Add Public Params
    private class CommonParamsInterceptor implements Interceptor {
        /**
         * Adds the platform and sdk_version headers to every request sent through this client.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Build new request with the common headers and proceed with it
            return chain.proceed(chain.request().newBuilder()
                    .addHeader("platform", "ANDROID")
                    .addHeader("sdk_version", "3.0")
                    .build());
        }
    }
}
