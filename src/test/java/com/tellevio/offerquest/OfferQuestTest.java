/*
 * Robolectric tests of the OfferQuest wall, set up as the app's OfferQuestManager sets it up.
 * start() initialises OfferQuest for the signed-in user and routes rewards into the reward field.
 * load() fetches offers into OfferPrefs. install() adds a package to Robolectric's PackageManager,
 * which install checks then find. The tests cover four flows: the portrait wall's first tab, an
 * in-progress offer's detail page, paying an install to the user's coins, and the landscape guide
 * shown when usage access is denied.
 */
package com.tellevio.offerquest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Looper;
import android.os.Process;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tellevio.offerquest.data.prefs.OfferPrefs;
import com.tellevio.offerquest.duoffer.DuOfferConfig;
import com.tellevio.offerquest.manager.offerquest.OfferManager;
import com.tellevio.offerquest.network.GameOffer;
import com.tellevio.offerquest.network.OfferInfo;
import com.tellevio.offerquest.ui.activity.OfferQuestActivity;
import com.tellevio.offerquest.ui.activity.OfferQuestGuideLandActivity;
import com.tellevio.offerquest.ui.activity.OfferQuestLandActivity;
import com.tellevio.offerquest.ui.activity.OfferQuestWallDetailActivity;
import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.dialog.RewardDialog;
import com.tordalix.donaldcoins.model.offerquest.OfferQuestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandIn;

/** The OfferQuest wall as the app's OfferQuestManager sets it up, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OfferQuestTest {

    /**
     * Set by the reward listener registered in start(), so a test can await a reward.
     */
    private final AtomicReference<OfferInfo> reward = new AtomicReference<>();

    @Test
    public void showOpensTheWallWithTheServersOffersInItsFirstTab() throws Exception {
        Application app = start("device-oq-wall");
        OfferQuest.getInstance().loadOffers();
        // show() returns true when it starts the wall activity.
        assertTrue(OfferQuest.getInstance().show());

        Intent wall = shadowOf(app).getNextStartedActivity();
        assertEquals(OfferQuestActivity.class.getName(), wall.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(OfferQuestActivity.class, wall).setup().get();
        // The row views are bound after the offers load, so the test polls for the name view.
        TextView name = await(activity, R.id.quest_offer_name);
        assertEquals("Quest game 1", name.getText().toString());
        // Two offers at the front, one of the app's own, one at the end.
        assertEquals(4, ((RecyclerView) name.getParent().getParent()).getAdapter().getItemCount());
    }

    @Test
    public void inProgressOfferOpensItsDetailPageWithItsSteps() throws Exception {
        Application app = start("device-oq-detail");
        // The second loaded offer is installed and checked, and the reward is awaited so the offer
        // is in progress before the wall opens.
        GameOffer offer = load(app).get(1);
        install(app, offer.packageName);
        OfferManager.getInstance().checkOfferInstalled(app, offer);
        StandIn.await(reward);

        OfferQuest.getInstance().show();
        Activity wall = Robolectric.buildActivity(OfferQuestActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((TabLayout) wall.findViewById(R.id.tabLayout)).getTabAt(1).select();
        TextView name = await(wall, R.id.quest_item_name);
        assertEquals("Quest game 2", name.getText().toString());
        // The row is the name's column's parent.
        ((View) name.getParent().getParent()).performClick();

        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(OfferQuestWallDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(OfferQuestWallDetailActivity.class, detail).setup().get();
        // Each step's value is shown with a leading "+", and a repeated step as "+value*count",
        // for example "+20*3".
        assertEquals("Play Quest game 2 for 5 days", text(page, R.id.quest_detail_title));
        assertEquals("+100", text(page, R.id.quest_detail_step_one_value));
        assertEquals("+20*3", text(page, R.id.quest_detail_step_two_value));
        assertEquals("+200", text(page, R.id.quest_detail_step_three_value));
    }

    @Test
    public void openedInstallOfferIsPendingAndItsInstallIsPaidToTheUsersCoins() throws Exception {
        Application app = StandIn.start("device-oq-install");
        // This flow does not use start(); the user state is stored on DCApplication, and the app's
        // own manager sets OfferQuest up.
        DCApplication.getInstance().persistUserState(StandIn.signIn());
        // As the first home screen does: the app's manager sets OfferQuest up and takes its rewards.
        OfferQuestManager.getInstance().initialize(app);
        GameOffer offer = load(app).get(0);
        // The offer id in this extra chooses which offer the detail page shows.
        Intent intent = new Intent(app, OfferQuestWallDetailActivity.class)
                .putExtra("OFFER_QUEST_CLICK_GAME_ID_SIGN", offer.offerId);
        ActivityController<OfferQuestWallDetailActivity> detail = Robolectric.buildActivity(OfferQuestWallDetailActivity.class, intent).setup();

        // The action button opens the offer's market page and records the offer as pending.
        detail.get().findViewById(R.id.quest_detail_action).performClick();
        assertEquals("market://details?id=" + offer.packageName, shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(offer.offerId, OfferPrefs.getInstance().getPendingOfferId());

        // Install happens while the page is paused, so the resume that follows is what finds the
        // pending package installed.
        detail.pause();
        install(app, offer.packageName);
        detail.resume();
        // Waits until the latest dialog is a RewardDialog, then returns it.
        Dialog dialog = StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog ? ShadowDialog.getLatestDialog() : null);
        assertEquals("  x  50", ((TextView) dialog.findViewById(R.id.dialog_get_coins_num_tv)).getText().toString());
        // Once paid, the pending id is cleared to an empty string and the detail page finishes.
        assertEquals("", OfferPrefs.getInstance().getPendingOfferId());
        assertTrue(detail.get().isFinishing());
        dialog.findViewById(R.id.dialog_get_coins_btn).performClick();
        // The reward is credited from work posted to the main looper, which runs here.
        shadowOf(Looper.getMainLooper()).idle();
        // What every header shows, and what the game server holds.
        assertEquals(50, DCApplication.getInstance().getCoins());
        // A fresh sign-in reads the coins back from the game server.
        assertEquals(50, StandIn.signIn().user.coins);
    }

    @Test
    public void landscapeWallWithoutUsageAccessGetsTheGuideThatOpensTheSettings() throws Exception {
        Application app = start("device-oq-guide");
        // Landscape must be chosen before show(), which start() had left set to portrait.
        OfferQuest.getInstance().setLandscape();
        // Setting the usage-stats op to MODE_IGNORED denies usage access, which is what makes
        // show() add the guide.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertTrue(OfferQuest.getInstance().show());

        // The latest started first: the guide, over the wall.
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(OfferQuestGuideLandActivity.class.getName(), guide.getComponent().getClassName());
        // After the guide, the next started activity is the landscape wall.
        assertEquals(OfferQuestLandActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(OfferQuestGuideLandActivity.class, guide).setup().get();
        activity.findViewById(R.id.new_game_wall_guide_button).performClick();
        // The guide button opens the usage-access settings and leaves a dialog showing.
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Sets OfferQuest up as OfferQuestManager does, for the user the device signs in as. */
    private Application start(String device) throws Exception {
        Application app = StandIn.start(device);
        // The user id comes from a live sign-in, and the client name comes from the app's
        // resources.
        OfferQuest.getInstance().init(app, StandIn.signIn().user.userId, app.getString(com.tordalix.donaldcoins.R.string.app_client_name), 3, "kiip",
                "device-offerquest", "android-id", "ad-id", "02:00:00:00:00:00", "Donald Coins", null,
                new Gson().fromJson("{}", DuOfferConfig.class));
        // Offer amounts 2, 1 and 1 add up to the four rows the wall test expects.
        OfferQuest.getInstance().setOfferAmounts(2, 1, 1).setThemeColor(Color.BLUE).setRewardListener((context, info) -> reward.set(info));
        OfferQuest.getInstance().setPortrait();
        return app;
    }

    private static List<GameOffer> load(Application app) throws InterruptedException {
        AtomicReference<Boolean> done = new AtomicReference<>();
        // loadOffers reports completion through the callback, and the offers are then read back
        // from OfferPrefs.
        OfferManager.getInstance().loadOffers(app, () -> done.set(true));
        StandIn.await(done);
        return OfferPrefs.getInstance().getOffers();
    }

    private static void install(Application app, String packageName) {
        // Only the package name is set, which is enough for install checks that look packages up
        // by name.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the activity shows the view, for at most 20 seconds. */
    private static <T extends View> T await(Activity activity, int id) throws InterruptedException {
        return StandIn.poll(() -> activity.<T>findViewById(id));
    }
}
