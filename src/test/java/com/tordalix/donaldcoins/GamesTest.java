package com.tordalix.donaldcoins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.pojo.GameConfig;
import com.brimevia.gameservice.service.user.pojo.DonaldConfig;
import com.evsavel.adslibrary.widget.NativeAdView;
import com.evsavel.giftcommon.util.SharedPrefsStore;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.google.gson.Gson;
import com.tordalix.donaldcoins.activity.StartSpinActivity;
import com.tordalix.donaldcoins.activity.game.DonaldActivity;
import com.tordalix.donaldcoins.activity.game.LuckySpinActivity;
import com.tordalix.donaldcoins.activity.game.SlotActivity;
import com.tordalix.donaldcoins.dialog.GameCoolDownDialog;
import com.tordalix.donaldcoins.dialog.RewardDialog;
import com.tordalix.donaldcoins.dialog.WinDialog;
import com.tordalix.donaldcoins.model.bean.game.PlayGameId;
import com.tordalix.donaldcoins.model.level.LevelInfo;
import com.tordalix.donaldcoins.model.level.PlayGameState;
import com.tordalix.donaldcoins.model.unity.GuideType;
import com.tordalix.donaldcoins.util.AppUnityBridge;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandIn;
import standin.StandInServer;

/** The games, the Unity bridge, Facebook login and purchase, driven as the engine and the user would. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    private ActivityController<? extends Activity> screen;

    @After
    public void closeScreen() {
        screen.destroy();
    }

    /** Signs a new device in as the app's start does, then opens the screen. */
    private <T extends Activity> T open(String deviceId, Class<T> type) throws Exception {
        StandIn.start(deviceId);
        DCApplication.getInstance().persistUserState(StandIn.signIn());
        UnityPlayer.clearSentMessages();
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        screen = controller;
        return controller.get();
    }

    /** Runs the main looper until the app sends the engine this method; gives its argument. */
    private static String sent(String method) throws InterruptedException {
        return StandIn.poll(() -> {
            for (String[] message : UnityPlayer.getSentMessages()) {
                if (message[1].equals(method)) {
                    return message[2];
                }
            }
            return null;
        });
    }

    @Test
    public void luckySpinPlayIsRewardedByTheServerAndTheCooldownBlocksTheNext() throws Exception {
        LuckySpinActivity spin = open("device-lucky-spin", LuckySpinActivity.class);
        assertEquals("{\"availableTimes\":5,\"maxTimes\":5}", sent("SetGamePlayTimes"));
        AppUnityBridge bridge = AppUnityBridge.getInstance();
        bridge.onSceneLoaded();
        bridge.doGameStartClick();
        sent("SpinBeginToStop");
        // A reward that brings the exp to the need is followed by the level-up and its bonus.
        StandIn.await(() -> DCApplication.getInstance().getUserInfo().currentLevelExp < DCApplication.getInstance().getUserInfo().levelUpNeedExp ? "" : null);
        int coins = DCApplication.getInstance().getCoins();
        assertTrue(coins > 0);
        bridge.onGameEnd();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof RewardDialog || shown instanceof WinDialog);

        Thread.sleep(400);
        bridge.doGameStartClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GameCoolDownDialog);
        assertEquals(coins, DCApplication.getInstance().getCoins());
        // The count-down ends the wait at its last second only, not with hours still to go.
        GameCoolDownDialog coolDown = (GameCoolDownDialog) ShadowDialog.getLatestDialog();
        coolDown.updateCountDown("Next in 01:00:01");
        assertFalse(spin.rewardPending);
        coolDown.updateCountDown("Next in 00:01");
        assertTrue(spin.rewardPending);
    }

    @Test
    public void slotsPlayIsRewardedThroughItsOwnGameAndStopsTheReelsAtTheReward() throws Exception {
        open("device-slots", SlotActivity.class);
        sent("SetGamePlayTimes");
        AppUnityBridge.getInstance().doGameStartClick();
        String stop = sent("SlotBeginToStop");
        // The exp the play added: its reward, without a level-up's bonus.
        LevelInfo play = PlayGameState.getInstance().getCurrentGame();
        int reward = play.moves - play.levelId;
        List<String> rewards = Arrays.asList(DCApplication.getInstance().getLevelGameInfo(PlayGameId.Slot).gameConfig.rewardList.split(","));
        int position = rewards.indexOf(String.valueOf(reward));
        String reel = String.valueOf(6 - position);
        assertEquals(position == 0 ? "1,2,3" : reel + "," + reel + "," + reel, stop);
        AtomicReference<GameConfig> games = new AtomicReference<>();
        ServiceFactory.getService(GameService.class).getGameConfigs(DCApplication.getInstance().getUserInfo().userId,
                Arrays.asList("LuckySpinLevel", "SlotsLevel"), new ActionCallback<GameConfig>() {
                    @Override
                    public void onSuccess(GameConfig result) {
                        games.set(result);
                    }

                    @Override
                    public void onFailure(ActionException e) {
                    }
                });
        assertEquals(5, StandIn.await(games).luckySpinLevel.gameItem.availableStackTimes);
        assertEquals(4, games.get().slotsLevel.gameItem.availableStackTimes);
    }

    @Test
    public void donaldForwardsACollectToTheMinerAndSendsTheStatusBack() throws Exception {
        open("device-donald", DonaldActivity.class);
        AppUnityBridge.getInstance().collectMiner("{}");
        assertEquals("{\"current_box_coins\":0,\"box_capacity\":100,\"production_speed\":1}", sent("_MinerStatusCallback"));
    }

    @Test
    public void donaldLiftsTheLoadingPageOnceTheEngineHasLoadedItsUiWithTheBottomAdForAGoodUser() throws Exception {
        DonaldActivity donald = open("device-donald-loaded", DonaldActivity.class);
        View loading = (View) donald.findViewById(R.id.loading_progress_bar).getParent();
        AppUnityBridge.getInstance().onDonaldStart();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, loading.getVisibility());
        ViewGroup game = (ViewGroup) loading.getParent();
        assertTrue(game.getChildAt(game.getChildCount() - 1) instanceof NativeAdView);
        // The engine gets the server's donald block as it came.
        String block = "{\"speed\":2,\"skin\":\"gold\"}";
        AppUnityBridge.getInstance().initDonaldConfig(new Gson().fromJson(block, DonaldConfig.class));
        assertEquals(block, sent("_InitDonaldConfig"));
    }

    @Test
    public void startSpinFinishSendsAFirstTimeUserOnToDonald() throws Exception {
        SharedPrefsStore.getInstance().setFirstLogin(true);
        open("device-start-spin", StartSpinActivity.class);
        AppUnityBridge bridge = AppUnityBridge.getInstance();
        bridge.onMainSceneStart();
        bridge.onDonaldStart();
        assertEquals(GuideType.good_user.value, sent("_ShowGuide"));
        UnityPlayer.clearSentMessages();
        bridge.onGameEnd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("false", sent("changeUIShow"));
        assertEquals("Donald", sent("_ChangeScene"));
    }

    @Test
    public void facebookLoginLinksTheAccountOnTheServer() throws Exception {
        DonaldActivity donald = open("device-facebook", DonaldActivity.class);
        AppUnityBridge.getInstance().fBLogin();
        Intent login = shadowOf(donald).getNextStartedActivityForResult().intent;
        Activity facebook = Robolectric.buildActivity(FacebookActivity.class, login).setup().get();
        shadowOf(donald).receiveResult(login, Activity.RESULT_OK, shadowOf(facebook).getResultIntent());
        sent("ShowLoginSuccess");
        String userId = DCApplication.getInstance().getUserInfo().userId;
        assertEquals(AccessToken.getCurrentAccessToken().getToken(), StandIn.poll(() -> StandInServer.snsAccounts(userId).get("facebook")));
    }

    @Test
    public void propListCarriesEachConfiguredProductAsTheShopSellsIt() throws Exception {
        open("device-props", DonaldActivity.class);
        AppUnityBridge.getInstance().fetchPropList();
        assertEquals("{\"PropList\":[{\"place\":\"shop\",\"GameProduct\":{\"purchase_methods\":[{\"method\":\"coins\",\"price\":200.0},"
                + "{\"method\":\"cash\",\"price\":0.99}],\"content\":[{\"property_id\":\"speed_booster\",\"item_count\":1}],"
                + "\"sku\":\"speed_booster\",\"name\":\"Speed booster\",\"desc\":\"Doubles the miner\\u0027s speed\"},\"price\":0.99,\"ProductId\":\"speed_booster\"},"
                + "{\"place\":\"shop\",\"GameProduct\":{\"purchase_methods\":[{\"method\":\"coins\",\"price\":500.0},"
                + "{\"method\":\"cash\",\"price\":1.99}],\"content\":[{\"property_id\":\"box_upgrade\",\"item_count\":1}],"
                + "\"sku\":\"box_upgrade\",\"name\":\"Box upgrade\",\"desc\":\"A bigger coin box\"},\"price\":1.99,\"ProductId\":\"box_upgrade\"}]}",
                sent("_FetchPropListCallback"));
    }

    @Test
    public void purchaseFromUnityEndsUnpaidInTheErrorCallbackAndTheCoinsStay() throws Exception {
        open("device-purchase", DonaldActivity.class);
        int coins = DCApplication.getInstance().getCoins();
        AppUnityBridge.getInstance().purchase("speed_booster", "cash", "speed_booster", "0.99", "public-key", false);
        assertEquals("{\"ProductId\":\"speed_booster\",\"success\":false}", sent("_OnPurchaseCallback"));
        assertEquals(coins, DCApplication.getInstance().getCoins());
        assertEquals(coins, StandIn.signIn().user.coins);
    }
}
