/*
 * Retrofit endpoint declarations for sign-in, level refresh, order creation, account linking,
 * profile update and card listing. UserService builds a proxy from this interface and enqueues
 * each returned Call. Endpoints with {userId} substitute the given ID into the URL path.
 */
package com.brimevia.gameservice.service.user;

import com.brimevia.gameservice.network.GamePlayRequest;
import com.brimevia.gameservice.service.user.request.OrderRequest;
import com.brimevia.gameservice.service.user.request.SignInRequest;
import com.brimevia.gameservice.service.user.request.SnsLinkRequest;
import com.brimevia.gameservice.service.user.request.UpdateUserRequest;
import com.brimevia.gameservice.service.user.response.CardListResponse;
import com.brimevia.gameservice.service.user.response.ExtendedSignInResponse;
import com.brimevia.gameservice.service.user.response.LevelResponse;
import com.brimevia.gameservice.service.user.response.OrderResponse;
import com.brimevia.gameservice.service.user.response.SignInResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserApi {

    /**
     * The only endpoint here whose path carries no user ID.
     */
    @POST("/user/no_user_id")
    Call<SignInResponse> signIn(@Body SignInRequest request);

    @POST("/refreshuserlevel/{userId}")
    Call<LevelResponse> refreshUserLevel(@Path("userId") String userId, @Body GamePlayRequest request);

    @POST("/order/{userId}")
    Call<OrderResponse> createOrder(@Path("userId") String userId, @Body OrderRequest request);

    /**
     * The response is typed as Object, so Gson yields generic maps and lists. This shares its path
     * with updateUser, so only the request body differs between the two calls.
     */
    @POST("/user/{userId}")
    Call<Object> linkSnsAccount(@Path("userId") String userId, @Body SnsLinkRequest request);

    @POST("/user/{userId}")
    Call<ExtendedSignInResponse> updateUser(@Path("userId") String userId, @Body UpdateUserRequest request);

    /**
     * country_code goes in the query string; Retrofit omits the parameter when the value is null.
     */
    @GET("/card/{userId}")
    Call<CardListResponse> getCards(@Path("userId") String userId,
                                    @Query("country_code") String countryCode);
}
