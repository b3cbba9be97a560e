/*
 * Links the Android host app with the embedded Unity game in both directions. Outgoing methods
 * push data into Unity scene objects through UnityPlayer.UnitySendMessage, usually as JSON
 * produced by handleMsg. Incoming requests are either run on the registered UnityGameActivity's UI
 * thread or posted as EventBus messages. Shared state is the singleton instance, the login
 * response cached by init, the static activity set by setActivity, and the shop and package
 * responses, which are joined once both have arrived. init must run before any method that reads
 * the user id or remote config, and setActivity before activity-bound calls, which otherwise do
 * nothing.
 */
package com.tordalix.donaldcoins.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.facebook.AccessToken;
import com.google.gson.Gson;
import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.activity.HomeActivity;
import com.tordalix.donaldcoins.activity.game.DonaldActivity;
import com.tordalix.donaldcoins.activity.game.UnityGameActivity;
import com.tordalix.donaldcoins.common.notify.NotificationScheduler;
import com.tordalix.donaldcoins.dialog.ChangeUserTypeDialog;
import com.tordalix.donaldcoins.model.bean.game.PlayLimit;
import com.tordalix.donaldcoins.model.bean.game.SpinConfig;
import com.tordalix.donaldcoins.model.level.LevelInfo;
import com.tordalix.donaldcoins.model.level.PlayGameState;
import com.tordalix.donaldcoins.model.unity.IntMessage;
import com.tordalix.donaldcoins.model.unity.TitleMessage;
import com.tordalix.donaldcoins.model.unity.UnityLoadMessage;
import com.tordalix.donaldcoins.model.unity.UnityPauseMessage;
import com.tordalix.donaldcoins.model.unity.UnityQuitActivityMessage;
import com.tordalix.donaldcoins.model.unity.UnityQuitMessage;
import com.tordalix.donaldcoins.model.unity.UnitySceneStartMessage;
import com.evsavel.adslibrary.util.AdEventReporter;
import com.evsavel.adslibrary.util.AdsConfigLoader;
import com.evsavel.adslibrary.videoads.BaseVideoAd;
import com.evsavel.adslibrary.videoads.NoopVideoAdListener;
import com.evsavel.adslibrary.videoads.VideoAdManager;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.model.NamedValue;
import com.evsavel.giftcommon.model.ValueHolder;
import com.evsavel.giftcommon.util.SharedPrefsStore;
import com.brimevia.gameservice.common.util.ConfigValueParser;
import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.pojo.GameProduct;
import com.brimevia.gameservice.service.game.pojo.MinerGameCollectInfo;
import com.brimevia.gameservice.service.game.pojo.MinerGameRefreshInfo;
import com.brimevia.gameservice.service.game.pojo.MinerGameStatus;
import com.brimevia.gameservice.service.game.pojo.MinerLevel;
import com.brimevia.gameservice.service.game.response.GameUserResponse;
import com.brimevia.gameservice.service.game.response.MinerLevelResponse;
import com.brimevia.gameservice.service.game.response.ProductListResponse;
import com.brimevia.gameservice.service.game.response.UserPackageResponse;
import com.brimevia.gameservice.service.shop.pojo.PropInfo;
import com.brimevia.gameservice.service.shop.pojo.PropsObject;
import com.brimevia.gameservice.service.shop.pojo.UserPackageObject;
import com.brimevia.gameservice.service.user.UserService;
import com.brimevia.gameservice.service.user.pojo.DonaldConfig;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;
import com.brimevia.gameservice.service.user.pojo.IapInfo;
import com.brimevia.gameservice.service.user.pojo.SimpleUserInfo;
import com.brimevia.gameservice.service.user.response.ExtendedSignInResponse;
import com.brimevia.gameservice.service.user.response.SignInResponse;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AppUnityBridge {

    /**
     * Serializes any payload to a JSON string with a fresh Gson. Every structured message sent to
     * Unity in this class goes through here, so the Unity side receives the field names of the
     * model classes.
     */
    public <T> String handleMsg(T message){
        return new Gson().toJson(message);
    }
    private AppUnityBridge() {
    }

    private static final String TAG = "AppUnityBridge";

    /**
     * Makes this object the shared instance and loads the stored sign-in response. loginResponse
     * is assigned nowhere else, so calling getUserId, the fetch methods or uiLoaded before init
     * throws a NullPointerException.
     */
    public void init(){
        instance = this;
        loginResponse = SharedPrefsStore.getInstance().getLoginResponse();
    }

    private static AppUnityBridge instance;

    /**
     * Lazily creates the singleton, which is the only way to get one because the constructor is
     * private. The check is not synchronized.
     */
    public static AppUnityBridge getInstance() {
        if (instance == null) {
            instance=new AppUnityBridge();
        }
        return instance;
    }


    //user info
    private SignInResponse loginResponse;

    public SignInResponse getLoginResponse() {
        return loginResponse;
    }

    //gameService model
    private ProductListResponse mShopResponse;

    /**
     * Results of the two parallel fetches, cached until onFetchCollectionFinish sees both
     * completion flags set.
     */
    private UserPackageResponse mUserPackageResponse;

    /**
     * These flags are only ever set to true. Once both have succeeded, every later successful
     * fetch rebuilds and resends the prop list right away.
     */
    private boolean onFinishFetchPackage;

    private boolean onFinishFetchShop;

    /**
     * Packs the purchase parameters under fixed string keys and hands them to the registered
     * activity, which does the actual purchase handling. check_only is passed through unchanged.
     * With no activity registered, the call is silently dropped.
     */
    public void purchase(String sku, String purchaseMethod, String productId, String price, String publicKey, boolean shouldCheckOnly) {
        Bundle bundle = new Bundle();
        bundle.putString("public_key", publicKey);
        bundle.putString("sku", sku);
        bundle.putString("product_id", productId);
        bundle.putString("user_id", getUserId());
        bundle.putString("price", price);
        bundle.putString("purchase_method", purchaseMethod);
        bundle.putBoolean("check_only", shouldCheckOnly);
        if (baseGameView != null) {
            baseGameView.handlePurchase(bundle);
        }
    }

    /**
     * Starts both requests without waiting. Whichever finishes second triggers convertPropInfo,
     * whatever the order.
     */
    public void fetchPropList() {
        fetchUserPackage();
        fetchShop();
    }

    /**
     * Failures are only logged to analytics. The completion flag stays false, so Unity receives no
     * prop list until a later fetch succeeds.
     */
    public void fetchUserPackage() {
        ServiceFactory.getService(GameService.class).getUserPackage(getUserId(), new ActionCallback<UserPackageResponse>() {
            @Override
            public void onSuccess(UserPackageResponse result) {
                mUserPackageResponse = result;
                onFinishFetchPackage = true;
                onFetchCollectionFinish();

                Analytics.logEvent("mobile_get_service", "method", "fetchUserPackage", "result", "succ");
            }

            @Override
            public void onFailure(ActionException exception) {
                Analytics.logEvent("mobile_get_service", "method", "fetchUserPackage", "result", exception.getErrorMessage());
            }
        });
    }

    /**
     * Mirrors fetchUserPackage: it caches the shop list, marks it done and tries the join. Failure
     * is only logged.
     */
    public void fetchShop() {
        ServiceFactory.getService(GameService.class).getShop(getUserId(), new ActionCallback<ProductListResponse>() {
            @Override
            public void onSuccess(ProductListResponse result) {
                mShopResponse = result;
                onFinishFetchShop = true;
                onFetchCollectionFinish();

                Analytics.logEvent("mobile_get_service", "method", "fetchShop", "result", "succ");
            }

            @Override
            public void onFailure(ActionException exception) {
                Analytics.logEvent("mobile_get_service", "method", "fetchShop", "result", exception.getErrorMessage());
            }
        });
    }

    /**
     * The join point for the two asynchronous fetches. Nothing is sent to Unity until both
     * responses are cached.
     */
    private void onFetchCollectionFinish() {
        if (onFinishFetchPackage && onFinishFetchShop) {
            convertPropInfo();
        }
    }

    /**
     * Builds one PropInfo per IAP entry in the remote config, copying sku, product id, price and
     * place, and attaches the matching shop product. The list goes to the Unity object static,
     * followed by the user's package when it has items.
     */
    private void convertPropInfo() {
        List<IapInfo> iapInfos = loginResponse.remoteConfig.iapConfig.iapInfos;
        List<PropInfo> propInfos = new ArrayList<PropInfo>();
        for (IapInfo iapInfo : iapInfos) {
            PropInfo propInfo = new PropInfo();
            propInfo.sku = iapInfo.sku;
            propInfo.propId = iapInfo.productId;
            propInfo.price = iapInfo.price;
            propInfo.place = iapInfo.place;
            // Linear search that keeps the first shop product with an equal sku. If no product
            // matches, gameProduct is left unset but the prop is still sent. For example, an IAP
            // sku absent from productList yields a prop without product data.
            for (GameProduct gameProduct : mShopResponse.productList) {
                if (propInfo.sku.equals(gameProduct.sku)) {
                    propInfo.gameProduct = gameProduct;
                    break;
                }
            }

            propInfos.add(propInfo);
        }
        PropsObject propsObject = new PropsObject();
        propsObject.propInfos = propInfos;
        UnityPlayer.UnitySendMessage("static", "_FetchPropListCallback", handleMsg(propsObject));

        UserPackageObject upo = new UserPackageObject();
        // An empty or missing package sends no package callback at all, not an empty list.
        if (mUserPackageResponse.userPackage != null && !mUserPackageResponse.userPackage.isEmpty()) {
            upo.GamePackages = mUserPackageResponse.userPackage;
            UnityPlayer.UnitySendMessage("static", "_FetchUserPackageCallback", handleMsg(upo));
        }
    }

    /**
     * Reads the user id from the cached sign-in response, so every server call made with it
     * depends on init having run.
     */
    private String getUserId() {
        return loginResponse.user.userId;
    }





    /**
     * Parses the JSON from Unity into refresh info, sends it to the server and returns the updated
     * miner status to the same _MinerStatusCallback used by getMinerStatus and collectMiner.
     * Failures reach Unity as nothing, only as an analytics event.
     */
    public void refreshMinerStatus(String miners_json) {
        MinerGameRefreshInfo refreshInfo = new Gson().fromJson(miners_json, MinerGameRefreshInfo.class);

        ServiceFactory.getService(GameService.class).refreshMinerLevel(getUserId(), refreshInfo, new ActionCallback<MinerLevel>() {
            @Override
            public void onSuccess(MinerLevel minerLevel) {
                MinerGameStatus minerGameStatus = minerLevel.minerGameStatus;
                UnityPlayer.UnitySendMessage("static", "_MinerStatusCallback", handleMsg(minerGameStatus));
                Analytics.logEvent("mobile_get_service", "method", "refreshMinerGameStatus", "result", "succ");
            }

            @Override
            public void onFailure(ActionException exception) {
                Analytics.logEvent("mobile_get_service", "method", "refreshMinerGameStatus", "result", exception.getErrorMessage());
            }
        });

    }

    /**
     * Fetches the default miner state from the server and forwards only its minerGameStatus to
     * Unity.
     */
    public void getMinerStatus() {

        ServiceFactory.getService(GameService.class).getGameDefault(getUserId(), new ActionCallback<MinerLevelResponse>() {
            @Override
            public void onSuccess(MinerLevelResponse minerLevelResponse) {
                MinerGameStatus minerGameStatus = minerLevelResponse.minerLevel.minerGameStatus;
                UnityPlayer.UnitySendMessage("static", "_MinerStatusCallback", handleMsg(minerGameStatus));

                Analytics.logEvent("mobile_get_service", "method", "getMinerGameStatus", "result", "succ");
            }

            @Override
            public void onFailure(ActionException exception) {
                Analytics.logEvent("mobile_get_service", "method", "getMinerGameStatus", "result", exception.getErrorMessage());
            }
        });
    }

    /**
     * Sends the collect request, and on success syncs coins, level and experience from the
     * response into the cached login, the app-wide user info, the title bar (through TitleMessage)
     * and Unity. It then asks the activity to redraw the user level.
     */
    public void collectMiner(String collectInfo_json) {
        GameService gameService = ServiceFactory.getService(GameService.class);

        MinerGameCollectInfo collectInfo = new Gson().fromJson(collectInfo_json, MinerGameCollectInfo.class);
        gameService.collectMinerLevel(getUserId(), collectInfo, new ActionCallback<GameUserResponse>() {
            @Override
            public void onSuccess(GameUserResponse gameUserResponse) {
                // Keeps the cached sign-in response in step with the server coin total, so later
                // readers of loginResponse see the new balance.
                loginResponse.user.coins = gameUserResponse.user.coins;
                EventBus.getDefault().post(new TitleMessage(loginResponse.user.coins + ""));
                UnityPlayer.UnitySendMessage("static", "_MinerStatusCallback", handleMsg(gameUserResponse.gameItem));

                Analytics.logEvent("reward", "type", "miner");
                Analytics.logEvent("mobile_get_service", "method", "collectMiner", "result", "succ");

                FullyUserInfo userInfo = DCApplication.getInstance().getUserInfo();
                // Must be built before userInfo is overwritten below: it pairs the old experience,
                // level and threshold with the new ones. Moving it after the assignments would
                // give PlayGameState identical before and after values.
                LevelInfo levelInfo = new LevelInfo(userInfo.currentLevelExp, gameUserResponse.user.currentLevelExp, userInfo.level,
                        userInfo.levelUpNeedExp, gameUserResponse.user.levelUpNeedExp);
                PlayGameState.getInstance().setCurrentGame(levelInfo);
                userInfo.currentLevelExp = gameUserResponse.user.currentLevelExp;
                userInfo.level = gameUserResponse.user.level;
                userInfo.levelUpNeedExp = gameUserResponse.user.levelUpNeedExp;
                userInfo.coins = gameUserResponse.user.coins;
                DCApplication.getInstance().updateUserInfo(userInfo);

                // The server callback's thread is not known here, so the view refresh is posted to
                // the activity's UI thread.
                if (baseGameView != null) {
                    baseGameView.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            baseGameView.refreshUserLevel();
                        }
                    });
                }
            }

            @Override
            public void onFailure(ActionException e) {
                Analytics.logEvent("mobile_get_service", "method", "collectMiner", "result", e.getErrorMessage());
            }
        });
    }

    /**
     * Passes the scene name straight through as the message string, without JSON encoding.
     */
    public void changeScene(String scene) {
        UnityPlayer.UnitySendMessage("static", "_ChangeScene", scene);
    }


    /**
     * Wraps the wheel index and seed in a SpinConfig and sends it as JSON to the GamePanel object.
     * spinBeginToStop sends the same shape to a different method.
     */
    public void spinBeginToRotate(int index, int seed) {
        SpinConfig config = new SpinConfig(index, seed);
        UnityPlayer.UnitySendMessage("GamePanel", "SpinBeginToRotate", handleMsg(config));
    }

    public void spinBeginToStop(int index, int seed) {
        SpinConfig config = new SpinConfig(index, seed);
        UnityPlayer.UnitySendMessage("GamePanel", "SpinBeginToStop", handleMsg(config));
    }

    /**
     * The time span string is passed to GameCounter unchanged. Its format is whatever the Unity
     * side expects.
     */
    public void updateGameCoolDownTime(String timeSpan) {
        UnityPlayer.UnitySendMessage("GameCounter", "SetGameCoolDownTime", timeSpan);
    }

    /**
     * Sends the available and total play counts as one PlayLimit JSON object, so Unity receives
     * both numbers in a single message.
     */
    public void updateGamePlayTimes(int enableCount , int totalCount){
        PlayLimit playLimit = new PlayLimit(enableCount , totalCount);
        UnityPlayer.UnitySendMessage("GameCounter", "SetGamePlayTimes", handleMsg(playLimit));
    }

    public void changeCloudMoveSpeed(String fixSpeed){
        UnityPlayer.UnitySendMessage("Cloud","changeMoveSpeed",fixSpeed);
    }

    /**
     * The reward ids must already be JSON. They are not re-encoded here.
     */
    public void setSpinRewardList(String jsonIds){
        UnityPlayer.UnitySendMessage("RewardCount","SetRewardList",jsonIds);
    }

    /**
     * Simulates a press of the activity's play control with a null view argument. It runs on the
     * UI thread because the activity updates views.
     */
    public void doGameStartClick(){
        if (baseGameView != null) {
            baseGameView.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    baseGameView.onPlayClicked(null, true);
                }
            });
        }
    }

    /**
     * Clears the activity's play state on the UI thread. It does nothing if no activity is
     * registered.
     */
    public void onGameEnd(){
        if (baseGameView != null) {
            baseGameView.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    baseGameView.resetPlayStatus();
                }
            });
        }
    }

    /**
     * Static reference to the current game activity, set by setActivity and never cleared here.
     * Every activity-bound method checks it for null first and does nothing otherwise.
     */
    private static UnityGameActivity baseGameView;

    public void setActivity(UnityGameActivity activity){
        baseGameView=activity;
    }

    /**
     * Lets the activity refresh its game state once Unity reports the scene ready, posted to the
     * UI thread.
     */
    public void onSceneLoaded() {
        if (baseGameView != null) {
            baseGameView.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    baseGameView.refreshGameState();
                }
            });
        }
    }

    public void slotBeginToRun() {
        UnityPlayer.UnitySendMessage("SlotMachine", "SlotBeginToRun", "");
    }

    /**
     * Joins the three integers into one comma-separated string, because the message carries a
     * single string. For example, index 2, seed 7 and reward 3 become "2,7,3".
     */
    public void slotBeginToStop(int index, int seed, int rewardIndex) {
        UnityPlayer.UnitySendMessage("SlotMachine", "SlotBeginToStop", index + "," + seed  + "," + rewardIndex);
    }

    /**
     * Sends the Donald config to Unity only when the remote config has one. remoteConfig and
     * miscConfig themselves must be non-null.
     */
    public void uiLoaded() {
        if (loginResponse.remoteConfig.miscConfig.donaldConfig != null) {
            initDonaldConfig(loginResponse.remoteConfig.miscConfig.donaldConfig);
        }
    }

    public void quitUnityActivity(){
        EventBus.getDefault().post(new UnityQuitActivityMessage());
    }

    /**
     * Maps the flag to the two strings the Unity panel receives: true sends GOOD, false sends
     * MONEY.
     */
    public void changUserType(boolean isGoodUser){
        Log.e("Unity","android call to change user type");
        UnityPlayer.UnitySendMessage("DonaldPanel","_CallChangeUserType",isGoodUser?"GOOD":"MONEY");
    }

    public void showGuide(String params){
        UnityPlayer.UnitySendMessage("Guide","_ShowGuide",params);
    }

    /**
     * Relays a money string from Unity to EventBus subscribers as a title update, with no parsing.
     */
    public void onMoneyChanged(String params){
        TitleMessage message = new TitleMessage(params);
        EventBus.getDefault().post(message);
    }

    public void changeUIShow(boolean isShow){
        UnityPlayer.UnitySendMessage("StartSpinPanel","changeUIShow", isShow?"true":"false");
    }

    public void addExtraBoxCoins(String params){
        UnityPlayer.UnitySendMessage("static","_AddExtraBoxCoins",params);
    }

    public void addExtraCurMoney(String params){
        UnityPlayer.UnitySendMessage("static","_AddExtraCurMoney",params);
    }

    public void onMainSceneStart() {
        UnitySceneStartMessage message = new UnitySceneStartMessage();
        EventBus.getDefault().post(message);
    }

    public void goToSetting(){
        UnityQuitMessage donaldPauseMessaging = new UnityQuitMessage();
        EventBus.getDefault().post(donaldPauseMessaging);
    }

    public void onDonaldStart(){
        UnityLoadMessage donaldLoadMessaging = new UnityLoadMessage();
        EventBus.getDefault().post(donaldLoadMessaging);
    }

    /**
     * A null current Facebook access token means no Facebook session, so Unity shows the
     * logged-out state. Otherwise the stored SNS user info string is sent with the success
     * message.
     */
    public void checkFBLogin(){
        if(AccessToken.getCurrentAccessToken() == null){
            UnityPlayer.UnitySendMessage("Account","showNotLogin","");
        }else{
            UnityPlayer.UnitySendMessage("Account","ShowLoginSuccess",SharedPrefsStore.getInstance().getSnsUserInfo());
        }
    }

    public void fBLogin(){
        UnityPauseMessage donaldPauseMessaging = new UnityPauseMessage();
        EventBus.getDefault().post(donaldPauseMessaging);
    }

    /**
     * Sends a fixed diamond value of 50 before the login success message, so Unity updates
     * diamonds and the account display together.
     */
    public void showLoginSuccess(){
        UnityPlayer.UnitySendMessage("static","_ChangeDiamonds", "50");
        UnityPlayer.UnitySendMessage("Account","ShowLoginSuccess",SharedPrefsStore.getInstance().getSnsUserInfo());
    }

    public void showLoginError(){
        UnityPlayer.UnitySendMessage("Account","ShowLoginError","");
    }

    /**
     * Retry state for playVideo, shared across calls because it lives on the singleton.
     */
    private int reTryCount = 0;
    private boolean hasShowVideo = false;
    /**
     * Shows a rewarded video on the UI thread if one is ready, reporting open, click and error
     * events. When none is ready, it schedules another attempt 3000 ms later. Retries stop once
     * reTryCount exceeds 5, and a successful show resets the counter to 0, so each later request
     * starts with a fresh retry budget.
     */
    public void playVideo(String result) {
        if(baseGameView!=null){
            baseGameView.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Readiness is checked inside the UI runnable, so a delayed retry sees the ad
                    // state at that moment rather than at the first request.
                    if(VideoAdManager.getInstance().isVideoReady()){
                        hasShowVideo = false;
                        reTryCount=0;
                        VideoAdManager.getInstance().showVideo(new NoopVideoAdListener() {
                            @Override
                            public void onAdOpened(BaseVideoAd baseVideoAd) {
                                AdEventReporter.reportVideoShow("Donald","Video_Double",baseVideoAd.getVideoName().name());
                            }

                            @Override
                            public void onAdClicked(BaseVideoAd baseVideoAd) {
                                AdEventReporter.reportVideoClick("Donald","Video_Double",baseVideoAd.getVideoName().name());
                            }

                            @Override
                            public void onAdError(BaseVideoAd baseVideoAd) {
                                AdEventReporter.reportVideoError("Donald","Video_Double",baseVideoAd.getVideoName().name());
                            }

                            @Override
                            public void onAdClosed(BaseVideoAd baseVideoAd) {
                                // Unity gets the original result string back only when the ad
                                // closes. An ad error only reports the event and sends no
                                // playResult.
                                UnityPlayer.UnitySendMessage("FloatX2VideoContainer","playResult",result);
                            }
                        }, false);
                    }else{
                        // Video not ready yet: retry a few times with a delay
                        if(reTryCount <=5 && !hasShowVideo){
                            // The Handler is created inside the UI runnable, so the delayed retry
                            // also runs on the UI thread. The counter is raised after playVideo
                            // re-enters.
                            android.os.Handler handler=new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    playVideo(result);
                                    reTryCount++;
                                }
                            }, 3000);
                        }
                    }
                }
            });
        }
    }

    /**
     * Serializes the config with Gson and delivers it to the static object's _InitDonaldConfig
     * handler.
     */
    public void initDonaldConfig(DonaldConfig config){
        UnityPlayer.UnitySendMessage("static","_InitDonaldConfig",new Gson().toJson(config));
    }

    public void changeDonaldBgMusic(boolean bgMusic){
        UnityPlayer.UnitySendMessage("static","_ChangeDonaldBgMusic",bgMusic?"true":"false");
    }

    /**
     * The native ad parameter string is forwarded untouched to the activity's onUnityMessage on
     * the UI thread.
     */
    public void openNativeAd(String params){
        if(baseGameView != null){
            baseGameView.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    baseGameView.onUnityMessage(params);
                }
            });
        }
    }

    /**
     * Closing the native ad is handled as a game reset on the activity, run on the UI thread.
     */
    public void closeNaticeAd(){
        if (baseGameView != null) {
            baseGameView.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    baseGameView.onGameReset();
                }
            });
        }
    }

    /**
     * Passes the values unchanged to Umeng's game pay tracking. The two onTrack pay methods differ
     * only in the UMGameAgent overload they use.
     */
    public void onTrackPurchaseDiamonds(double mWithdraw, double mCoins, int payType) {
        UMGameAgent.pay(mWithdraw, mCoins, payType);
    }

    public void onTrackPurchaseItem(double price, String item, int amount, double cost, int payType) {
        UMGameAgent.pay(price, item, amount, cost, payType);
    }

    public void onTrackBuyGoods(String goodName, int goodPrice, double goodCount) {
        UMGameAgent.buy(goodName, goodPrice, goodCount);
    }

    /**
     * Forwards one key/value pair as a custom analytics event. The overload below adds a second
     * pair.
     */
    public void onTrackCustomEvent(String eventId, String key, String value) {
        Analytics.logEvent(eventId, key, value);
    }

    public void onTrackCustomEvent(String eventId, String key, String value,String key2, String value2) {
        Analytics.logEvent(eventId, key, value,key2,value2);
    }


    /**
     * Multiplies the argument by 1000 before scheduling. A zero or negative value becomes a fixed
     * 1000, so a reminder is always scheduled. For example, 30 schedules with 30000.
     */
    public void remindChestFull(long coolDownInMSec) {
        NotificationScheduler.scheduleChestFull(coolDownInMSec > 0 ? coolDownInMSec * 1000 : 1000);
    }

    public void cancelChestFullReminder() {
        NotificationScheduler.cancelChestFull();
    }

    /**
     * Parses the Unity string as an int, passing 0 as the default, and posts it to EventBus as an
     * IntMessage.
     */
    public void checkShowBigWin(String params){
        EventBus.getDefault().post(new IntMessage(ConfigValueParser.parseInt(params, 0)));
    }

    /**
     * Sends only the media-source category to the server as a user update. On success it replaces
     * the stored user, reloads the ads config, broadcasts REFRESH_USER_TYPE and may show the user
     * type dialog. Each stage is logged to analytics.
     */
    public void onGetMediaSourceEvent(ValueHolder msg) {
        Analytics.logEvent("update_media_source", "action", "got_message");
        SimpleUserInfo userInfo = new SimpleUserInfo();
        userInfo.category = msg.value;
        Analytics.logEvent("update_media_source", "action", "update_user_info");
        ServiceFactory.getService(UserService.class).updateUser(DCApplication.getInstance().getUserInfo().userId, userInfo, new ActionCallback<ExtendedSignInResponse>() {
            @Override
            public void onSuccess(ExtendedSignInResponse extendedSignInResponse) {
                // A success result without a user skips all local updates but is still logged as
                // succ below.
                if (extendedSignInResponse != null && extendedSignInResponse.user != null) {
                    DCApplication.getInstance().updateUserInfo(extendedSignInResponse.user);
                    AdsConfigLoader.load(DCApplication.getInstance(), extendedSignInResponse.user.nativeAdsConfigs);
                    EventBus.getDefault().post(new NamedValue("REFRESH_USER_TYPE"));
                    judge2ShowTypeDialog();
                }
                Analytics.logEvent("update_media_source", "update_user_info", "succ");
            }

            @Override
            public void onFailure(ActionException e) {
                Analytics.logEvent("update_media_source", "update_user_info_error", e.getErrorMessage());
            }
        });
    }

    /**
     * The dialog is shown only when the registered activity is a DonaldActivity with ads enabled.
     * For any other activity type, the user type refresh is silent.
     */
    private void judge2ShowTypeDialog() {
        if (baseGameView != null && baseGameView instanceof DonaldActivity) {
            DonaldActivity activity = (DonaldActivity) baseGameView;
            if (activity.adsEnabled) {
                ChangeUserTypeDialog dialog = new ChangeUserTypeDialog(baseGameView);
                dialog.show();
            }
        }
    }

    /**
     * Opens the home screen and then finishes the game activity, so going back does not return to
     * the Unity scene.
     */
    public void logoutGoodUserScene(){
        if(baseGameView != null){
            baseGameView.startActivity(new Intent(baseGameView, HomeActivity.class));
            baseGameView.finish();
        }
    }
}
