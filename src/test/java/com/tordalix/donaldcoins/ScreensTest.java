/*
 * Tests the secondary screens under Robolectric: balance, news, settings, special walls, invite
 * friends, surprise, crane machine, redeem and free apps. Each test creates its user with earn,
 * which signs a new device in through StandIn and earns coins on the server with surprise keys. It
 * then either stores the sign-in as signIn does and builds the screen directly, or launches
 * LoadingActivity as home does and follows each started intent with started. All waiting goes
 * through until, which wraps StandIn.await. The web screens are driven by playing the page's half
 * of the bridge: loaded finishes a load, sent reads the last script the app evaluated, and
 * pageCall calls the AndroidBridge interface by reflection and then runs the looper.
 */
package com.tordalix.donaldcoins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.pojo.CranemachineGameInfo;
import com.brimevia.gameservice.service.user.pojo.CardConfig;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;
import com.evsavel.giftcommon.prefs.SettingsPrefs;
import com.evsavel.giftcommon.util.SharedPrefsStore;
import com.evsavel.giftcommon.webview.BridgeWebView;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.fenlania.api.TapResearchApi;
import com.fenlania.internal.SdkManager;
import com.fenlania.internal.activities.survey.SurveyActivity;
import com.tellevio.offerquest.ui.activity.OfferQuestActivity;
import com.tordalix.donaldcoins.activity.BalanceActivity;
import com.tordalix.donaldcoins.activity.CraneMachineActivity;
import com.tordalix.donaldcoins.activity.HomeActivity;
import com.tordalix.donaldcoins.activity.InviteFriendsActivity;
import com.tordalix.donaldcoins.activity.LoadingActivity;
import com.tordalix.donaldcoins.activity.NewsActivity;
import com.tordalix.donaldcoins.activity.SettingActivity;
import com.tordalix.donaldcoins.activity.SpecialActivity;
import com.tordalix.donaldcoins.activity.freeapps.controller.activity.SelectActivity;
import com.tordalix.donaldcoins.activity.redeem.GiftCardActivity;
import com.tordalix.donaldcoins.activity.redeem.RedeemActivity;
import com.tordalix.donaldcoins.activity.surprise.SurpriseActivity;
import com.tordalix.donaldcoins.common.feedback.SoundManager;
import com.tordalix.donaldcoins.dialog.RewardDialog;
import com.tordalix.donaldcoins.model.offerquest.OfferQuestManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandIn;

/** Balance, gifts, news, settings, special offers, friends, surprise, crane machine, redeem and free apps. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void balanceListsTheRecordsAndGiftsTheOrdersTheServerHolds() throws Exception {
        // 50 coins means earn redeems one surprise key, so the balance starts with one record.
        String user = signIn("screens-balance", 50);
        // A crane-machine play at a hook price of 50 is made on the server directly. It spends the
        // 50 coins and leaves one gift order, so the balance screen has a spend and an order to
        // list.
        CranemachineGameInfo grab = new CranemachineGameInfo();
        grab.hookPrice = 50;
        grab.isGuide = true;
        grab.sku = "gift_card_US_5";
        AtomicInteger played = new AtomicInteger();
        ServiceFactory.getService(GameService.class).playCranemachine(user, grab, counting(played));
        until(() -> played.get() == 1);

        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        RecyclerView records = balance.findViewById(R.id.balance_recycleview);
        RecyclerView gifts = balance.findViewById(R.id.mygifts_recyclerview);
        // The screen loads both lists on its own, so the test waits for two records (the key and
        // the play) and one gift.
        until(() -> records.getAdapter().getItemCount() == 2 && gifts.getAdapter().getItemCount() == 1);
        // Records come newest first, each row as source, change and resulting balance: the play
        // leaves 0 coins, and the earlier key took the balance from 0 to 50.
        assertEquals("crane_machine -50 0", row(records, 0, R.id.balance_tv_from, R.id.balance_tv_change, R.id.balance_tv_amount));
        assertEquals("surprise_key 50 50", row(records, 1, R.id.balance_tv_from, R.id.balance_tv_change, R.id.balance_tv_amount));
        assertEquals("gift_card_US_5 pending", row(gifts, 0, R.id.mygifts_tv_gift, R.id.mygifts_tv_status));
    }

    @Test
    public void newsListsTheNotifications() throws Exception {
        signIn("screens-news", 50);
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RecyclerView list = news.findViewById(R.id.news_recyclerview);
        until(() -> list.getAdapter().getItemCount() == 1);
        // The one notification is the key's bonus, formatted from the screen's own string with 50
        // and the source name.
        assertEquals(news.getString(R.string.new_balance_desc, 50, "surprise_key"), row(list, 0, R.id.news_tv_message));

        // A load the server refuses stops the spinner and offers a retry.
        FullyUserInfo stranger = DCApplication.getInstance().getUserInfo();
        // Storing an unknown user id makes the next news load fail on the server side without
        // touching anything else.
        stranger.userId = "nosuchuser";
        DCApplication.getInstance().updateUserInfo(stranger);
        NewsActivity failed = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // The failed load is waited for through the support AlertDialog it shows, which is the
        // retry offer.
        until(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertFalse(((SwipeRefreshLayout) failed.findViewById(R.id.news_swiperefreshlayout)).isRefreshing());
    }

    @Test
    public void settingsTurnTheReminderAndMusicOffAndOnAndKeepTheChange() throws Exception {
        // Both prefs are set before the screen is built, so both switches start checked.
        signIn("screens-settings", 0);
        SettingsPrefs.setRemindFreeChest(true);
        SettingsPrefs.setPlayingMusic(true);
        // As the loading screen does; the host gives every clip a length.
        SoundManager.getInstance().init(DCApplication.getInstance());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        CompoundButton reminder = screen.get().findViewById(R.id.setting_daily_reminder_switch_btn);
        CompoundButton music = screen.get().findViewById(R.id.setting_background_music_switch_but);
        assertTrue(reminder.isChecked() && music.isChecked());
        // Clearing the sent messages makes the music switch's message the first entry checked
        // below.
        UnityPlayer.clearSentMessages();
        reminder.performClick();
        music.performClick();
        // Both switches are clicked before this check; the latest toast is the good-user text for
        // turning the reminder off.
        assertEquals(screen.get().getString(R.string.daily_remind_toast_close_good_user), ShadowToast.getTextOfLatestToast());
        assertFalse(SettingsPrefs.isRemindFreeChest() || SettingsPrefs.isPlayingMusic() || players.get(0).isPlaying());
        // Each sent message reads as object, method and argument: the engine is told to stop the
        // donald background music.
        assertEquals("[static, _ChangeDonaldBgMusic, false]", Arrays.toString(UnityPlayer.getSentMessages().get(0)));
        // A full teardown means the next screen reads its switches back from the stored prefs, not
        // from this screen's state.
        screen.pause().stop().destroy();

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CompoundButton reminderAgain = again.findViewById(R.id.setting_daily_reminder_switch_btn);
        CompoundButton musicAgain = again.findViewById(R.id.setting_background_music_switch_but);
        assertFalse(reminderAgain.isChecked() || musicAgain.isChecked() || players.get(0).isPlaying());
        reminderAgain.performClick();
        musicAgain.performClick();
        // Turning music back on makes the same first player play again rather than a new one.
        assertTrue(SettingsPrefs.isRemindFreeChest() && SettingsPrefs.isPlayingMusic() && players.get(0).isPlaying());
        // The next loading screen's init gives back the music that was playing.
        SoundManager.getInstance().init(DCApplication.getInstance());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void specialOpensAnOfferWallAndThePollfishSurvey() throws Exception {
        HomeActivity home = home("screens-special", 0);
        // The home screen's entries are found by view tag, here "Special".
        home.getWindow().getDecorView().findViewWithTag("Special").performClick();
        // started throws away intents the home screen started before, up to the SpecialActivity
        // one.
        SpecialActivity special = Robolectric.buildActivity(SpecialActivity.class, started(home, SpecialActivity.class.getName())).setup().get();
        RecyclerView tiles = special.findViewById(R.id.special_activity_recycleview);
        // The walls are set up off the main thread; the survey wall is ready once it has its surveys.
        until(() -> SdkManager.getInstance().getActivity() == special && TapResearchApi.current().showOffer());
        // The banner first, then the walls in the config's order; TapResearch is the last.
        until(() -> {
            item(tiles, 6).performClick();
            return started(special, SurveyActivity.class.getName()) != null;
        });

        // Tile 0 is the banner. Its click shows a progress dialog, which stays showing until the
        // looper runs.
        item(tiles, 0).findViewById(R.id.special_recycle_item_header_iv).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // The survey opened and closed again, which closes the progress.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void inviteFriendsShowsTheCodeAndTheFriendsAndCopiesTheCode() throws Exception {
        // The friend signs in on its own device first, only to get a user id. signIn then makes
        // the inviter the user the app holds.
        StandIn.start("screens-friend");
        String friend = StandIn.signIn().user.userId;
        signIn("screens-inviter", 0);
        String code = DCApplication.getInstance().getUserInfo().inviteCode;
        AtomicInteger invited = new AtomicInteger();
        // The friend redeems the inviter's code on the server directly, so the history has one
        // entry.
        ServiceFactory.getService(GameService.class).inviteBonus(friend, code, counting(invited));
        until(() -> invited.get() == 1);

        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        RecyclerView friends = invite.findViewById(R.id.invite_history_recyclerview);
        until(() -> friends.getAdapter().getItemCount() == 1);
        // The history row's device column reads Android.
        assertEquals("Android", row(friends, 0, R.id.invite_history_item_device));
        TextView codeView = invite.findViewById(R.id.invite_code);
        assertEquals(code, codeView.getText().toString());
        // Clicking the code copies it to the clipboard as the first item of the primary clip and
        // shows a toast.
        codeView.performClick();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(invite.getString(R.string.invite_code_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void surpriseKeyGetsTheBonusIntoTheHeaderAndAnEmptyKeyIsRefused() throws Exception {
        signIn("screens-surprise", 0);
        SurpriseActivity empty = Robolectric.buildActivity(SurpriseActivity.class).setup().get();
        // An empty key is refused with a toast, before any reward dialog appears.
        empty.findViewById(R.id.surprise_verify_btn).performClick();
        assertEquals(empty.getString(R.string.surprise_key_null_toast), ShadowToast.getTextOfLatestToast());

        // A fresh screen is used for the valid key, so nothing carries over from the refused try.
        SurpriseActivity surprise = Robolectric.buildActivity(SurpriseActivity.class).setup().get();
        ((EditText) surprise.findViewById(R.id.surprise_input_et)).setText("SPRING2024");
        surprise.findViewById(R.id.surprise_verify_btn).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog);
        // The key pays 50 coins, shown in the RewardDialog.
        assertEquals("  x  50", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_get_coins_num_tv)).getText().toString());
        // The surprise screen's header shows the 50 coins once the reward's button is pressed and
        // the looper has run.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_get_coins_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("50", ((TextView) surprise.findViewById(R.id.header_coins_tv)).getText().toString());
    }

    @Test
    public void homesSurpriseOpensTheOfferQuestWallWhenTheConfigSaysSo() throws Exception {
        HomeActivity home = home("screens-home-surprise", 0);
        // As in a new process, where the first home screen sets the manager up.
        OfferQuestManager.getInstance().initialize(home);
        // With the remote config as the server gave it, the Surprise entry opens the OfferQuest
        // wall.
        home.getWindow().getDecorView().findViewWithTag("Surprise").performClick();
        assertNotNull(started(home, OfferQuestActivity.class.getName()));

        // surpriseIsShowOfferquest is set false and stored, and the same click then opens
        // SurpriseActivity instead. started skips the OfferQuest intent if it is still queued.
        RemoteConfig config = DCApplication.getInstance().getRemoteConfigValue();
        config.switchConfig.surpriseIsShowOfferquest = false;
        DCApplication.getInstance().updateRemoteConfig(config);
        home.getWindow().getDecorView().findViewWithTag("Surprise").performClick();
        assertNotNull(started(home, SurpriseActivity.class.getName()));
    }

    @Test
    public void craneMachinePlaysThroughThePageAndTheCoinsDropByTheHookPrice() throws Exception {
        // 100 coins comes from two keys, enough for one play at a hook price of 50.
        signIn("screens-crane", 100);
        CraneMachineActivity crane = Robolectric.buildActivity(CraneMachineActivity.class).setup().get();
        BridgeWebView page = crane.findViewById(R.id.webView);
        // loaded fires onPageFinished, which puts the bridge in. The page only gets its data after
        // that.
        assertEquals(DCApplication.getInstance().getRemoteConfigValue().cardsConfig.craneMachineUrl, loaded(page));
        // The game data reaches the page as JSON inside a script string, so its quotes show up
        // backslash-escaped in the evaluated script.
        until(() -> sent(page).contains("\\\"hook_price\\\":50"));
        // The page answers the app's initGame call under the callback id the app sent, which
        // completes the app's side of the setup.
        pageCall(page, "respond", callbackId(sent(page), "initGame"), "ok");
        // The page's playGame call carries its own callback id, js_cb_1. The app charges the hook
        // price and answers with gameResultConfirm.
        pageCall(page, "send", "playGame", "{\"game_level\":0,\"hook_price\":50,\"is_guide\":false,\"sku\":\"gift_card_US_5\"}", "js_cb_1");
        until(() -> sent(page).contains("gameResultConfirm"));
        // The play charges the hook price: 100 - 50 = 50, and the screen shows -50.
        assertEquals(50, DCApplication.getInstance().getCoins());
        assertEquals("-50", ((TextView) crane.findViewById(R.id.reduce_coin_layout)).getText().toString());
    }

    @Test
    public void redeemListsTheChosenCountrysCardsAndOrdersOneAfterTheEmailAndPhoneChecks() throws Exception {
        // 5000 coins pays for the order below, which leaves the balance at 0.
        HomeActivity home = home("screens-redeem", 5000);
        home.findViewById(R.id.home_page_redeem).performClick();
        // Each web screen's click starts the next activity, and the test builds it from that
        // started intent.
        GiftCardActivity landing = Robolectric.buildActivity(GiftCardActivity.class, started(home, GiftCardActivity.class.getName())).setup().get();
        CardConfig cards = DCApplication.getInstance().getRemoteConfigValue().cardsConfig;
        BridgeWebView landingPage = landing.findViewById(R.id.webView);
        assertEquals(cards.redeemUrl, loaded(landingPage));
        // A load that failed and then loads again shows the page, not the error.
        landing.onLoadError("offline");
        shadowOf(landingPage).getWebViewClient().onPageStarted(landingPage, cards.redeemUrl, null);
        loaded(landingPage);
        assertEquals(View.VISIBLE, landingPage.getVisibility());
        // The landing page's gift-card click is what starts RedeemActivity.
        pageCall(landingPage, "send", "didClickGiftCard", "{\"name\":\"Gift cards\"}", "");
        RedeemActivity redeem = Robolectric.buildActivity(RedeemActivity.class, started(landing, RedeemActivity.class.getName())).setup().get();
        BridgeWebView page = redeem.findViewById(R.id.webView);
        assertEquals(cards.cardUrl, loaded(page));
        // The card list reaches the page for the first country first, before any country is
        // picked.
        until(() -> sent(page).contains("gift_card_US_5"));

        pageCall(page, "send", "clickToSelectCountry", "", "");
        // The picker lists the config's countries: US, GB, ...
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        until(() -> sent(page).contains("gift_card_GB_5"));
        // The GB list carries its own card names, here escaped inside the script string.
        assertTrue(sent(page).contains("\\\"name\\\":\\\"£5 Gift Card\\\""));

        // A gift-card purchase needs an email. A malformed one is refused with a toast and not
        // sent to the page, while a valid one is passed on.
        pageCall(page, "send", "clickGiftCard", "giftcard", "");
        enterEmail(page, "not-an-email");
        assertEquals(redeem.getString(R.string.wrong_format_email), ShadowToast.getTextOfLatestToast());
        enterEmail(page, "player@example.com");
        assertTrue(sent(page).contains("player@example.com"));

        // The permissions, line number and SIM country are set before the redeem call, because the
        // phone check reads them when it starts AccountKitActivity.
        shadowOf(redeem.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS);
        shadowOf((TelephonyManager) redeem.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+447700900123");
        shadowOf((TelephonyManager) redeem.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("gb");
        // js_cb_7 is the page's callback id. The answer carrying it, status 1, shows the order
        // went through.
        pageCall(page, "send", "clickToRedeem", "gift_card_GB_5", "js_cb_7");
        Intent login = started(redeem, AccountKitActivity.class.getName());
        Activity phone = Robolectric.buildActivity(AccountKitActivity.class, login).setup().get();
        // The result of the phone login is fed back to RedeemActivity as AccountKit would return
        // it, which lets the order proceed.
        shadowOf(redeem).receiveResult(login, Activity.RESULT_OK, shadowOf(phone).getResultIntent());
        until(() -> sent(page).contains("js_cb_7"));
        assertTrue(sent(page).contains("{\\\"status\\\":1}"));
        assertEquals(0, DCApplication.getInstance().getCoins());
    }

    @Test
    public void freeAppsListsTheServersOffersAndAClickResolvesTheRedirect() throws Exception {
        HomeActivity home = home("screens-free-apps", 0);
        home.getWindow().getDecorView().findViewWithTag("FreeApps").performClick();
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, started(home, SelectActivity.class.getName())).setup().get();
        RecyclerView featured = select.findViewById(R.id.main_recycleview);
        // The featured list is expected to hold three offers from the server.
        until(() -> featured.getAdapter().getItemCount() == 3);
        assertTrue(row(featured, 0, R.id.ads_name_tv).startsWith("Offer data1 for "));
        item(featured, 0).performClick();
        until(() -> shadowOf(select).peekNextStartedActivity() != null);
        // The redirect ends in an ACTION_VIEW intent with no component, so started matches it by
        // action and checks it points at the offer's store page.
        assertEquals("market://details?id=com.example.offer.data1", started(select, Intent.ACTION_VIEW).getDataString());
    }

    /** Signs a device in and earns it coins on the server with surprise keys, 50 each. */
    private static String earn(String device, int coins) throws Exception {
        StandIn.start(device);
        String user = StandIn.signIn().user.userId;
        AtomicInteger earned = new AtomicInteger();
        // Integer division means 75 coins buys one key and 0 buys none. With none, until holds at
        // once. Each key gets a distinct string, KEY0, KEY1 and so on.
        for (int key = 0; key < coins / 50; key++) {
            ServiceFactory.getService(GameService.class).surpriseKeyBonus(user, "KEY" + key, counting(earned));
        }
        until(() -> earned.get() == coins / 50);
        return user;
    }

    /** As earn, then stores the sign-in as the loading screen does. */
    private static String signIn(String device, int coins) throws Exception {
        String user = earn(device, coins);
        // Signing in again picks up the coins just earned, and the app stores that state as its
        // loading screen would.
        DCApplication.getInstance().persistUserState(StandIn.signIn());
        return user;
    }

    /** As earn, then launches the app as a device that has played before, which opens the home screen. */
    private static HomeActivity home(String device, int coins) throws Exception {
        earn(device, coins);
        // The first-login flag is cleared so LoadingActivity goes to HomeActivity rather than
        // StartSpin.
        SharedPrefsStore.getInstance().setFirstLogin(false);
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // peekNextStartedActivity waits without taking the intent off the queue, so started below
        // can still find it.
        until(() -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent next = started(loading, HomeActivity.class.getName());
        assertNotNull(next);
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    /**
     * The raw callback counts successes for any result type. A failure throws AssertionError from
     * the callback, carrying the server's message.
     */
    @SuppressWarnings("rawtypes")
    private static ActionCallback counting(AtomicInteger answers) {
        return new ActionCallback() {
            @Override
            public void onSuccess(Object result) {
                answers.incrementAndGet();
            }

            @Override
            public void onFailure(ActionException e) {
                throw new AssertionError(e.getErrorMessage());
            }
        };
    }

    /** The next screen (by class name, or by action) that was started, skipping the others started before. */
    private static Intent started(Activity activity, String screen) {
        // Each getNextStartedActivity removes one intent from the queue, so intents that don't
        // match are gone for good. The result is null once the queue is empty.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // An intent with a component is matched by class name, and any other by its action.
            if (screen.equals(next.getComponent() != null ? next.getComponent().getClassName() : next.getAction())) {
                return next;
            }
        }
        return null;
    }

    /** Runs the app, 100 ms of its clock at a time, until the condition holds, for at most 20 seconds. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // A true condition maps to a non-null value, which ends the wait; false maps to null,
        // which keeps it going.
        StandIn.await(() -> condition.getAsBoolean() ? Boolean.TRUE : null);
    }

    /** A list's row, laid out as the screen shows it. */
    private static View item(RecyclerView list, int position) {
        // The list is measured and laid out at a fixed 480 by 1600 so it binds its rows.
        // findViewHolderForAdapterPosition gives null for a row that was not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of a list row's views, joined by spaces. */
    private static String row(RecyclerView list, int position, int... ids) {
        View item = item(list, position);
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // A space is added only between texts, so one id gives its text alone.
            texts.append(texts.length() > 0 ? " " : "").append(((TextView) item.findViewById(id)).getText());
        }
        return texts.toString();
    }

    /** The page's address; its load finishing (the web engine's part) puts its bridge in. */
    private static String loaded(BridgeWebView page) {
        String url = shadowOf(page).getLastLoadedUrl();
        // Only the page's address is loaded here, and nothing finishes the load on its own, so
        // onPageFinished is called by hand.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        return url;
    }

    /** What the app sent the page last. */
    private static String sent(BridgeWebView page) {
        // String.valueOf turns a null script into the text "null", so contains checks on it return
        // false instead of throwing.
        return String.valueOf(shadowOf(page).getLastEvaluatedJavascript());
    }

    private static String callbackId(String sent, String handler) {
        // The lazy match takes the first callbackId after the named handler, and the test fails if
        // there is none.
        Matcher call = Pattern.compile("\"handlerName\":\"" + handler + "\".*?\"callbackId\":\"(\\w+)\"").matcher(sent);
        assertTrue(call.find());
        return call.group(1);
    }

    /** Plays the page's script: a call of the bridge's page side (send or respond). */
    private static void pageCall(BridgeWebView page, String method, String... arguments) throws Exception {
        Object side = shadowOf(page).getJavascriptInterface("AndroidBridge");
        // Every declared method with that name is invoked, and the strings given must fit its
        // parameter count. Running the looper afterwards performs what the call posted.
        for (Method candidate : side.getClass().getDeclaredMethods()) {
            if (candidate.getName().equals(method)) {
                candidate.setAccessible(true);
                candidate.invoke(side, (Object[]) arguments);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void enterEmail(BridgeWebView page, String email) throws Exception {
        pageCall(page, "send", "clickToInputEmail", "giftcard", "");
        // The email dialog is the latest dialog once clickToInputEmail has run. Both fields get
        // the same text, and the positive button submits it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_email_et)).setText(email);
        ((EditText) dialog.findViewById(R.id.input_email_confirm_et)).setText(email);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
