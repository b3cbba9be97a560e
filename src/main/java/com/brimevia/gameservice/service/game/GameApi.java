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

import j.b.f_2;
import j.b.o;
import j.b.s;
import j.b.t;
import j.b.u;
import j.b.x;

import java.util.Map;

/**
 * Each method describes one endpoint. In every path, the placeholder name must equal the name
 * given on the userId parameter, and both the userId and user_id spellings are in use, so the two
 * must be changed together.
 */
interface GameApi {

  @o(a = "/game/luckydraw/{user_id}")
  j.b_2<VideoChestResponse> luckyDraw(@s(a = "user_id") String userId, @j.b.a_2 GamePlayRequest request);


  @o(a = "/bonus/surprise_key_bonus/{user_id}")
  j.b_2<CoinRewardResponse> surpriseKeyBonus(@s(a = "user_id") String userId, @j.b.a_2 RedeemCodeRequest request);


  @o(a = "/game/freechest/{userId}")
  j.b_2<RewardResponse> getFreeChest(@s(a = "userId") String userId, @j.b.a_2 PlainRequest request);


  /**
   * Unlike most methods here, its annotation names no path; GameService passes the user id as the
   * only argument.
   */
  @f_2
  j.b_2<String> fetchUrl(@x String url);


  /**
   * Takes Object values, unlike the String-valued maps of getOrders and getNotifications.
   */
  @f_2(a = "/balance/{user_id}")
  j.b_2<BalanceRecordsResponse> getBalance(@s(a = "user_id") String userId, @u Map<String, Object> options);


  @f_2(a = "/user_package/{userId}")
  j.b_2<UserPackageResponse> getUserPackage(@s(a = "userId") String userId);


  @f_2(a = "/shop/{userId}")
  j.b_2<ProductListResponse> getShop(@s(a = "userId") String userId, @t(a = "client_name") String clientName);


  @f_2(a = "/order/{user_id}")
  j.b_2<OrdersResponse> getOrders(@s(a = "user_id") String userId, @u Map<String, String> options);


  @f_2(a = "/notification/{user_id}")
  j.b_2<NotificationResponse> getNotifications(@s(a = "user_id") String userId, @u Map<String, String> options);


  @o(a = "/game/cranemachine/{userId}")
  j.b_2<PlayGameResponse> playCranemachine(@s(a = "userId") String userId, @j.b.a_2 CranemachineInfoRequest request);

  /**
   * Same path as playCranemachine, with the placeholder spelled user_id here and userId there.
   */
  @f_2(a = "/game/cranemachine/{user_id}")
  j.b_2<GameConfigResponse> getCranemachineInfo(@s(a = "user_id") String userId, @u Map<String, String> options);


  @o(a = "/game/luckyspinlevel/{user_id}")
  j.b_2<LevelRewardResponse> luckySpinLevel(@s(a = "user_id") String userId, @j.b.a_2 GamePlayRequest request);


  /**
   * getGameConfigs, startGame and playGameDefault share this path and differ only in request body
   * and expected response type.
   */
  @o(a = "/game/{userId}")
  j.b_2<GameConfig> getGameConfigs(@s(a = "userId") String userId, @j.b.a_2 GameIdRequest request);


  @o(a = "/game/slotslevel/{user_id}")
  j.b_2<LevelRewardResponse> slotsLevel(@s(a = "user_id") String userId, @j.b.a_2 GamePlayRequest request);


  @o(a = "/order/confirm_email/{userId}")
  j.b_2<EmptyResponse> confirmOrderEmail(@s(a = "userId") String userId, @j.b.a_2 OrderEmailRequest request);


  @o(a = "/game/{user_id}")
  j.b_2<GameConfig> startGame(@s(a = "user_id") String userId, @j.b.a_2 GameLevelRequest request);

  /**
   * Shares its path with getGameConfigs and startGame; only the MinerLevelRequest body and the
   * MinerLevelResponse type tell this call apart.
   */
  @o(a = "/game/{user_id}")
  j.b_2<MinerLevelResponse> playGameDefault(@s(a = "user_id") String userId, @j.b.a_2 MinerLevelRequest request);


  @o(a = "/game/minerlevel/refresh/{user_id}")
  j.b_2<MinerLevel> refreshMinerLevel(@s(a = "user_id") String userId, @j.b.a_2 MinerRefreshRequest request);

  @o(a = "/game/minerlevel/collect/{user_id}")
  j.b_2<GameUserResponse> collectMinerLevel(@s(a = "user_id") String userId, @j.b.a_2 MinerCollectRequest request);


  @o(a = "/bonus/invite_bonus/{user_id}")
  j.b_2<InviteRewardResponse> inviteBonus(@s(a = "user_id") String userId, @j.b.a_2 InviteCodeRequest request);


  @f_2(a = "/user/friends/{user_id}")
  j.b_2<FriendsResponse> getFriends(@s(a = "user_id") String userId, @t(a = "client_name") String clientName);


  /**
   * The caller supplies a complete address, and the map carries every parameter, including the
   * user id.
   */
  @f_2
  j.b_2<OffersResponse> getOffers(@x String url, @u Map<String, String> options);
}
