/*
 * Acts as a client-side facade over GameApi. Each public method builds the request body or query
 * map an endpoint expects, asks the Retrofit proxy for a Call, and hands it with the caller's
 * ActionCallback to enqueue inherited from ServiceBase. Results arrive only through that callback,
 * never as a return value. Fixed values such as the "play_game" action, the "android" platform and
 * the "US" country code are filled in here, as are the client name and URLs read from AppInfo.
 * getRedirectUrl is the one method that enqueues its Call itself and maps HTTP outcomes to
 * callback results on its own.
 */
package com.brimevia.gameservice.service.game;

import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.base.ServiceBase;
import com.brimevia.gameservice.common.app.AppInfo;
import com.brimevia.gameservice.common.util.ConfigValueParser;
import com.brimevia.gameservice.common.util.DeviceInfoUtil;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.network.GamePlayRequest;
import com.brimevia.gameservice.network.HttpClientFactory;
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
import com.brimevia.gameservice.service.game.pojo.CranemachineGameInfo;
import com.brimevia.gameservice.service.game.pojo.GameConfig;
import com.brimevia.gameservice.service.game.pojo.MinerGameCollectInfo;
import com.brimevia.gameservice.service.game.pojo.MinerGameRefreshInfo;
import com.brimevia.gameservice.service.game.pojo.MinerLevel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameService extends ServiceBase {
    /**
     * Built once per GameService instance when the field initializes, so AppInfo must already hold
     * the base URL by then; a later change to it does not reach this proxy. The scalars converter
     * is registered before Gson because Retrofit asks converters in order, and Gson would
     * otherwise claim the String bodies that fetchUrl returns.
     */
    private GameApi api = new Retrofit.Builder()
            .baseUrl(AppInfo.getInstance().getBaseUrl())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .client(HttpClientFactory.create())
            .build()
            .create(GameApi.class);


    public void getFreeChest(String userId, final ActionCallback<RewardResponse> callback) {
        PlainRequest request = new PlainRequest("play_game");
        enqueue(api.getFreeChest(userId, request), callback);
    }


    public void getGameConfigs(final String userId, List<String> entries, final ActionCallback<GameConfig> callback) {
        // The entries list is passed with a comma separator to ConfigValueParser.join, and the
        // single resulting string is what the body carries.
        GameIdRequest request = new GameIdRequest(ConfigValueParser.join(entries, ","));
        enqueue(api.getGameConfigs(userId, request), callback);
    }

    public void inviteBonus(final String userId, final String inviteCode, final ActionCallback<InviteRewardResponse> callback) {
        InviteCodeRequest request = new InviteCodeRequest(inviteCode);
        enqueue(api.inviteBonus(userId, request), callback);

    }

    public void getFriends(final String userId, final String clientName, final ActionCallback<FriendsResponse> callback) {
        enqueue(api.getFriends(userId, clientName), callback);
    }

    public void getBalance(final String userId, int count, long offset, final ActionCallback<BalanceRecordsResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("count", count);
        // offset is sent only when positive, so zero or a negative value asks for the first page;
        // for count 20 and offset 0 the query is just count=20. The Object map lets the int and
        // long go in unconverted.
        if (offset > 0) {
            params.put("offset", offset);
        }
        enqueue(api.getBalance(userId, params), callback);
    }

    public void getOrders(final String userId, int count, long offset, final ActionCallback<OrdersResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("count", String.valueOf(count));
        // Unlike getBalance, the test here is non-zero, so a negative offset is still sent. Count
        // 10 with offset -5 gives count=10 and offset=-5, while offset 0 leaves offset out.
        if (offset != 0) {
            params.put("offset", String.valueOf(offset));
        }
        enqueue(api.getOrders(userId, params), callback);
    }

    public void getNotifications(final String userId, int count, long offset, final ActionCallback<NotificationResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("count", String.valueOf(count));
        // Same rule as getOrders: offset is left out only when it is exactly zero.
        if (offset != 0) {
            params.put("offset", String.valueOf(offset));
        }
        enqueue(api.getNotifications(userId, params), callback);
    }


    public void luckyDraw(final String userId, final ActionCallback<VideoChestResponse> callback) {
        GamePlayRequest request = new GamePlayRequest("play_game");
        enqueue(api.luckyDraw(userId, request), callback);
    }

    public void surpriseKeyBonus(String userId, String redeemCode, final ActionCallback<CoinRewardResponse> callback) {
        RedeemCodeRequest request = new RedeemCodeRequest(redeemCode);
        enqueue(api.surpriseKeyBonus(userId, request), callback);

    }

    /**
     * Device id and country come from DeviceInfoUtil rather than the caller. The user id travels only
     * in the parameters here, not in a path segment.
     */
    public void getOffers(final String userId, final String appId, final ActionCallback<OffersResponse> callback) {
        String deviceId = DeviceInfoUtil.getDeviceId();
        String country = DeviceInfoUtil.getCountry();
        // HashMap gives no fixed iteration order, so the order of these parameters in the final
        // URL is not fixed.
        Map<String, String> params = new HashMap<>();
        params.put("country", country);
        params.put("platform", "android");
        params.put("deviceId", deviceId);
        params.put("appId", appId);
        params.put("userId", userId);
        // The target is AppInfo's offers URL, not the base URL the proxy was built with.
        enqueue(api.getOffers(AppInfo.getInstance().getOffersUrl(), params), callback);
    }

    // Reports the final request URL on 200, or the Location header on a redirect.
    public void getRedirectUrl(String userId, final ActionCallback<String> callback) {
        // The userId argument is used as the complete URL to fetch. This bypasses enqueue, so
        // every outcome must end in exactly one onSuccess or onFailure call made here.
        api.fetchUrl(userId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String redirectUrl = "";
                if (HttpURLConnection.HTTP_OK == response.code()) {
                    try {
                        // This is the URL of the request behind the raw response, which differs
                        // from the one passed in when redirects were followed. If reading it
                        // throws, the trace is printed and the empty string is still delivered as
                        // a success.
                        redirectUrl = response.raw().request().url().url().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callback.onSuccess(redirectUrl);
                    return;
                } else if (response.isSuccessful()
                        || HttpURLConnection.HTTP_MOVED_PERM == response.code()
                        || HttpURLConnection.HTTP_MOVED_TEMP == response.code()) {
                    // Reached for 2xx codes other than 200, such as 204, and for 301 and 302;
                    // other redirects such as 303 or 307 fall through to failure. The Location
                    // header is passed on as it is, and is null when the response has none.
                    redirectUrl = response.headers().get("Location");
                    callback.onSuccess(redirectUrl);
                    return;
                }
                // Any other status, for example 404 or 500, becomes ActionException(-3).
                callback.onFailure(new ActionException(-3));
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                // Only a socket timeout is reported with code -2; every other transport error
                // shares -3 with the bad-status case above.
                if (t instanceof SocketTimeoutException) {
                    callback.onFailure(new ActionException(-2));
                } else {
                    callback.onFailure(new ActionException(-3));
                }
            }
        });
    }

    public void getUserPackage(String userId, final ActionCallback<UserPackageResponse> callback) {
        enqueue(api.getUserPackage(userId), callback);

    }

    public void getShop(final String userId, final ActionCallback<ProductListResponse> callback) {
        // The client name comes from AppInfo rather than from the caller, unlike getFriends, which
        // takes it as an argument.
        enqueue(api.getShop(userId, AppInfo.getInstance().getClientName()), callback);
    }

    public void getCranemachineInfo(String userId, final ActionCallback<GameConfigResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // The country code is always "US" here, whatever the device; getOffers is the method that
        // reads the device country from DeviceInfoUtil.
        params.put("country_code", "US");
        params.put("client_name", AppInfo.getInstance().getClientName());
        enqueue(api.getCranemachineInfo(userId, params), callback);
    }

    public void playCranemachine(final String userId, CranemachineGameInfo gameInfo, final ActionCallback<PlayGameResponse> callback) {
        CranemachineInfoRequest request = new CranemachineInfoRequest("play_game");
        // gameInfo is assigned to the field after construction without a null check; the request
        // carries whatever the caller passed.
        request.gameInfo = gameInfo;
        enqueue(api.playCranemachine(userId, request), callback);
    }

    public void confirmOrderEmail(String userId, String email, long orderId, final ActionCallback<EmptyResponse> callback) {
        OrderEmailRequest orderEmailRequest = new OrderEmailRequest();
        orderEmailRequest.email = email;
        // The order id travels in the body, not the path, which carries only the user id.
        orderEmailRequest.orderId = orderId;
        enqueue(api.confirmOrderEmail(userId, orderEmailRequest), callback);
    }

    public void startGame(String userId, int score, List<String> entries, final ActionCallback<GameConfig> callback) {
        // Same endpoint as getGameConfigs; the body additionally carries the score next to the
        // comma-joined entries.
        GameLevelRequest request = new GameLevelRequest(ConfigValueParser.join(entries, ","), score);
        enqueue(api.startGame(userId, request), callback);
    }

    public void getGameDefault(String userId, final ActionCallback<MinerLevelResponse> callback) {
        // Sends a freshly constructed MinerLevelRequest, with nothing filled in by this method, to
        // POST /game/{user_id} and reads the reply as MinerLevelResponse.
        MinerLevelRequest request = new MinerLevelRequest();
        enqueue(api.playGameDefault(userId, request), callback);
    }

    public void refreshMinerLevel(String userId, MinerGameRefreshInfo gameInfo, final ActionCallback<MinerLevel> callback) {
        MinerRefreshRequest request = new MinerRefreshRequest();
        // Refresh and collect follow the same pattern, but their replies differ: refresh yields a
        // bare MinerLevel, collect a GameUserResponse.
        request.gameInfo = gameInfo;
        enqueue(api.refreshMinerLevel(userId, request), callback);
    }

    public void collectMinerLevel(String userId, MinerGameCollectInfo gameInfo, final ActionCallback<GameUserResponse> callback) {
        MinerCollectRequest request = new MinerCollectRequest();
        request.gameInfo = gameInfo;
        enqueue(api.collectMinerLevel(userId, request), callback);
    }

    public void luckySpinLevel(final String userId, final ActionCallback<LevelRewardResponse> callback) {
        // luckyDraw, luckySpinLevel and slotsLevel all send the same "play_game" body; only the
        // endpoint and reply type differ.
        GamePlayRequest request = new GamePlayRequest("play_game");
        enqueue(api.luckySpinLevel(userId, request), callback);
    }

    public void slotsLevel(String userId, final ActionCallback<LevelRewardResponse> callback) {
        GamePlayRequest request = new GamePlayRequest("play_game");
        enqueue(api.slotsLevel(userId, request), callback);
    }




}
