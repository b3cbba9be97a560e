/*
 * Client-side user operations. The constructor builds a UserApi proxy against the app base URL,
 * and the api field is shared by every method afterwards. Each public method fills or creates a
 * request body, gets a Call from the proxy, and passes it to ServiceBase's enqueue with the
 * caller's ActionCallback. Results reach the caller only through that callback, since no method
 * returns a value.
 */
package com.brimevia.gameservice.service.user;

import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.base.ServiceBase;
import com.brimevia.gameservice.common.app.AppInfo;
import com.brimevia.gameservice.network.GamePlayRequest;
import com.brimevia.gameservice.network.HttpClientFactory;
import com.brimevia.gameservice.service.user.pojo.SimpleUserInfo;
import com.brimevia.gameservice.service.user.request.OrderRequest;
import com.brimevia.gameservice.service.user.request.SignInRequest;
import com.brimevia.gameservice.service.user.request.SnsLinkRequest;
import com.brimevia.gameservice.service.user.request.UpdateUserRequest;
import com.brimevia.gameservice.service.user.response.CardListResponse;
import com.brimevia.gameservice.service.user.response.ExtendedSignInResponse;
import com.brimevia.gameservice.service.user.response.LevelResponse;
import com.brimevia.gameservice.service.user.response.OrderResponse;
import com.brimevia.gameservice.service.user.response.SignInResponse;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class UserService extends ServiceBase {

    private UserApi api;

    public UserService() {
        // The scalars converter is registered before Gson, so it gets first chance at plain string
        // and primitive bodies.
        api = new Retrofit.Builder()
                .baseUrl(AppInfo.getInstance().getBaseUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(HttpClientFactory.create())
                .build()
                .create(UserApi.class);
    }

    public void signIn(AdvertiseIdSource advertiseIdSource, SignInRequest request,
                       ActionCallback<SignInResponse> callback) {
        // Mutates the caller's request, replacing the null advertising ID set by the SignInRequest
        // constructor. The ID is read at call time, so each sign-in sends the source's current
        // value.
        request.deviceInfo.advertiseId = advertiseIdSource.getAdvertiseId();
        enqueue(api.signIn(request), callback);
    }

    public void linkSnsAccount(String userId, SnsLinkRequest request, ActionCallback<Object> callback) {
        enqueue(api.linkSnsAccount(userId, request), callback);
    }

    public void getCards(String userId, String countryCode, ActionCallback<CardListResponse> callback) {
        enqueue(api.getCards(userId, countryCode), callback);
    }

    public void createOrder(String userId, String sku, String countryCode, ActionCallback<OrderResponse> callback) {
        // The body is built here from sku and countryCode, so callers never construct OrderRequest
        // themselves.
        OrderRequest request = new OrderRequest();
        request.sku = sku;
        request.countryCode = countryCode;
        enqueue(api.createOrder(userId, request), callback);
    }

    public void updateUser(String userId, SimpleUserInfo userInfo, ActionCallback<ExtendedSignInResponse> callback) {
        // "update_user" is passed to GamePlayRequest as the action; linkSnsAccount posts to the
        // same path with its own body.
        UpdateUserRequest request = new UpdateUserRequest("update_user");
        // Replaces the empty SimpleUserInfo created by the initializer with the caller's object.
        request.user = userInfo;
        enqueue(api.updateUser(userId, request), callback);
    }

    public void refreshUserLevel(String userId, ActionCallback<LevelResponse> callback) {
        // A bare GamePlayRequest with no extra fields; the user is identified only by the path.
        GamePlayRequest request = new GamePlayRequest();
        enqueue(api.refreshUserLevel(userId, request), callback);
    }
}
