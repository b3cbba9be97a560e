/*
 * Sends purchase reports through a Retrofit ShopApi bound to AppInfo's game server URL.
 * AppInfo.init must therefore run before the first ShopService is constructed. purchase hands the
 * call to ServiceBase.enqueue, which gives the callback either the UserPackageResponse or an
 * ActionException.
 */
package com.brimevia.gameservice.service.shop;

import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.base.ServiceBase;
import com.brimevia.gameservice.common.app.AppInfo;
import com.brimevia.gameservice.network.HttpClientFactory;
import com.brimevia.gameservice.service.shop.request.BossPurchaseRequest;
import com.brimevia.gameservice.service.shop.response.UserPackageResponse;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Reports an in-app or coin purchase to the game server and returns the user's packages.
 */
public class ShopService extends ServiceBase {

    /**
     * Built once in the constructor and used for every purchase call of this instance.
     */
    private ShopApi api;

    public ShopService() {
        // Retrofit tries converters in the order they are added, so String and primitive bodies go
        // through the scalars converter before Gson.
        api = new Retrofit.Builder()
                .baseUrl(AppInfo.getInstance().getBaseUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(HttpClientFactory.create())
                .build()
                .create(ShopApi.class);
    }

    public void purchase(String userId, boolean checkOnly, BossPurchaseRequest request,
                         ActionCallback<UserPackageResponse> callback) {
        // checkOnly becomes the check_only query parameter of the request.
        enqueue(api.purchase(userId, checkOnly, request), callback);
    }
}
