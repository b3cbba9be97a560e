package com.brimevia.gameservice.service.shop;

import com.brimevia.gameservice.service.shop.request.BossPurchaseRequest;
import com.brimevia.gameservice.service.shop.response.UserPackageResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The shop's purchase endpoint; check_only asks the server to verify the purchase without
 * delivering it again.
 */
interface ShopApi {

    @POST("/shop/purchase/{userId}")
    Call<UserPackageResponse> purchase(@Path("userId") String userId, @Query("check_only") boolean checkOnly,
                                       @Body BossPurchaseRequest request);
}
