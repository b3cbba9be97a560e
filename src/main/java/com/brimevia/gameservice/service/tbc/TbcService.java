/*
 * Builds a Retrofit proxy for TbcApi once, in the constructor, using the app's base URL and a
 * client from HttpClientFactory.
 */
package com.brimevia.gameservice.service.tbc;

import com.brimevia.gameservice.base.ServiceBase;
import com.brimevia.gameservice.common.app.AppInfo;
import com.brimevia.gameservice.network.HttpClientFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class TbcService extends ServiceBase {

    private TbcApi api;

    public TbcService() {
        // Retrofit asks converters in the order they were added, so the scalars converter takes
        // plain string and primitive bodies first and Gson handles everything else.
        api = new Retrofit.Builder()
                .baseUrl(AppInfo.getInstance().getBaseUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(HttpClientFactory.create())
                .build()
                .create(TbcApi.class);
    }
}
