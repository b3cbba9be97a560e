/*
 * Declares the game backend's HTTP endpoints as a Retrofit interface. Each method only describes a
 * request; Retrofit turns it into a Call, and nothing is sent until that Call is executed or
 * enqueued. GameService creates the single implementation and wraps every method here, so a change
 * to a path, body type or response type must be matched there. Most endpoints put the user id in
 * the path and carry either a JSON body or query parameters. Two take a full URL at call time
 * instead.
 */
package com.brimevia.gameservice.service.game;

import com.brimevia.gameservice.network.GamePlayRequest;
import com.brimevia.gameservice.service.game.request.CranemachineInfoRequest;
import com.brimevia.gameservice.service.game.request.GameIdRequest;
import com.brimevia.gameservice.service.game.request.GameLevelRequest;
import com.brimevia.gameservice.service.game.request.InviteCodeRequest;
import com.brimevia.gameservice.service.game.request.MinerCollectRequest;
import com.brimevia.gameservice.service.game.request.MinerLevelRequest;
import com.brimevia.gameservice.service.game.request.MinerRefreshRequest;
import com.brimevia.gameservice.service.game.request.OrderEmailRequest;
import com.brimevia.gameservice.service.game.request.PlainRequest;
import com.brimevia.gameservice.service.game.request.RedeemCodeRequest;
import com.brimevia.gameservice.service.game.response.BalanceRecordsResponse;
import com.brimevia.gameservice.service.game.response.CoinRewardResponse;
import com.brimevia.gameservice.service.game.response.EmptyResponse;
import com.brimevia.gameservice.service.game.response.FriendsResponse;
import com.brimevia.gameservice.service.game.response.GameConfigResponse;
import com.brimevia.gameservice.service.game.response.GameUserResponse;
import com.brimevia.gameservice.service.game.response.InviteRewardResponse;
import com.brimevia.gameservice.service.game.response.LevelRewardResponse;
import com.brimevia.gameservice.service.game.response.MinerLevelResponse;
import com.brimevia.gameservice.service.game.response.NotificationResponse;
import com.brimevia.gameservice.service.game.response.OffersResponse;
import com.brimevia.gameservice.service.game.response.OrdersResponse;
import com.brimevia.gameservice.service.game.response.PlayGameResponse;
import com.brimevia.gameservice.service.game.response.ProductListResponse;
import com.brimevia.gameservice.service.game.response.RewardResponse;
import com.brimevia.gameservice.service.game.response.UserPackageResponse;
import com.brimevia.gameservice.service.game.response.VideoChestResponse;
import com.brimevia.gameservice.service.game.pojo.GameConfig;
import com.brimevia.gameservice.service.game.pojo.MinerLevel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.Map;

/**
 * Package-private, so only classes in this package, such as GameService, can obtain or call it.
 */
interface GameApi {

  @POST("/game/luckydraw/{user_id}")
  Call<VideoChestResponse> luckyDraw(@Path("user_id") String userId, @Body GamePlayRequest request);


  @POST("/bonus/surprise_key_bonus/{user_id}")
  Call<CoinRewardResponse> surpriseKeyBonus(@Path("user_id") String userId, @Body RedeemCodeRequest request);


  @POST("/game/freechest/{userId}")
  Call<RewardResponse> getFreeChest(@Path("userId") String userId, @Body PlainRequest request);


  @GET
  Call<String> fetchUrl(@Url String url);


  /**
   * Query values are typed Object here, unlike the String maps of the other list calls; Retrofit
   * turns each into text when it builds the URL.
   */
  @GET("/balance/{user_id}")
  Call<BalanceRecordsResponse> getBalance(@Path("user_id") String userId, @QueryMap Map<String, Object> options);


  @GET("/user_package/{userId}")
  Call<UserPackageResponse> getUserPackage(@Path("userId") String userId);


  @GET("/shop/{userId}")
  Call<ProductListResponse> getShop(@Path("userId") String userId, @Query("client_name") String clientName);


  @GET("/order/{user_id}")
  Call<OrdersResponse> getOrders(@Path("user_id") String userId, @QueryMap Map<String, String> options);


  @GET("/notification/{user_id}")
  Call<NotificationResponse> getNotifications(@Path("user_id") String userId, @QueryMap Map<String, String> options);


  @POST("/game/cranemachine/{userId}")
  Call<PlayGameResponse> playCranemachine(@Path("userId") String userId, @Body CranemachineInfoRequest request);

  @GET("/game/cranemachine/{user_id}")
  Call<GameConfigResponse> getCranemachineInfo(@Path("user_id") String userId, @QueryMap Map<String, String> options);


  @POST("/game/luckyspinlevel/{user_id}")
  Call<LevelRewardResponse> luckySpinLevel(@Path("user_id") String userId, @Body GamePlayRequest request);


  /**
   * getGameConfigs, startGame and playGameDefault all hit POST /game/{id}. Only the body sent and
   * the type the reply is decoded into tell them apart.
   */
  @POST("/game/{userId}")
  Call<GameConfig> getGameConfigs(@Path("userId") String userId, @Body GameIdRequest request);


  @POST("/game/slotslevel/{user_id}")
  Call<LevelRewardResponse> slotsLevel(@Path("user_id") String userId, @Body GamePlayRequest request);


  @POST("/order/confirm_email/{userId}")
  Call<EmptyResponse> confirmOrderEmail(@Path("userId") String userId, @Body OrderEmailRequest request);


  @POST("/game/{user_id}")
  Call<GameConfig> startGame(@Path("user_id") String userId, @Body GameLevelRequest request);

  @POST("/game/{user_id}")
  Call<MinerLevelResponse> playGameDefault(@Path("user_id") String userId, @Body MinerLevelRequest request);


  /**
   * Returns the MinerLevel object directly rather than a response wrapper, unlike
   * collectMinerLevel next to it.
   */
  @POST("/game/minerlevel/refresh/{user_id}")
  Call<MinerLevel> refreshMinerLevel(@Path("user_id") String userId, @Body MinerRefreshRequest request);

  @POST("/game/minerlevel/collect/{user_id}")
  Call<GameUserResponse> collectMinerLevel(@Path("user_id") String userId, @Body MinerCollectRequest request);


  @POST("/bonus/invite_bonus/{user_id}")
  Call<InviteRewardResponse> inviteBonus(@Path("user_id") String userId, @Body InviteCodeRequest request);


  @GET("/user/friends/{user_id}")
  Call<FriendsResponse> getFriends(@Path("user_id") String userId, @Query("client_name") String clientName);


  /**
   * The query map entries are appended to the caller's full URL, so this call does not depend on
   * the base URL at all.
   */
  @GET
  Call<OffersResponse> getOffers(@Url String url, @QueryMap Map<String, String> options);
}
