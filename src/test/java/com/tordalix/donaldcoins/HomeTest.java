/*
 * Drives the app from LoadingActivity under Robolectric and checks where a first or returning
 * login lands, the header's coins and level, the free and video chests, the referral-code dialog
 * and the free-chest reminder. Each test calls StandIn.start with its own device name and sets the
 * first-login flag before anything is built. launch builds LoadingActivity and waits through
 * StandIn.await for the intent it starts. home also requires that intent to name HomeActivity,
 * builds the screen from it and runs the main looper for a second so its loads settle. Server-side
 * setup, such as an invite bonus, goes through GameService with its answer caught in an
 * AtomicReference, while dialog and text read back what the screens show.
 */
package com.tordalix.donaldcoins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.response.InviteRewardResponse;
import com.evsavel.adslibrary.videoads.VideoAdManager;
import com.evsavel.giftcommon.prefs.SettingsPrefs;
import com.evsavel.giftcommon.util.SharedPrefsStore;
import com.tordalix.donaldcoins.activity.HomeActivity;
import com.tordalix.donaldcoins.activity.LoadingActivity;
import com.tordalix.donaldcoins.activity.StartSpinActivity;
import com.tordalix.donaldcoins.activity.game.LuckySpinActivity;
import com.tordalix.donaldcoins.common.notify.NotificationScheduler;
import com.tordalix.donaldcoins.dialog.HolderDialog;
import com.tordalix.donaldcoins.dialog.RewardDialog;
import com.tordalix.donaldcoins.dialog.TipsDialog;
import com.tordalix.donaldcoins.model.level.PlayGameState;
import com.tordalix.donaldcoins.util.AppUnityBridge;
import com.tordalix.donaldcoins.widget.dialog.UpgradeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandIn;

/** The start, the home screen, its chests, the referral code and the free-chest reminder, from LoadingActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void startGoesToStartSpinOnAFirstLoginAtLevelZeroElseHomeWithItsMusic() throws Exception {
        StandIn.start("home-start");
        SharedPrefsStore.getInstance().setFirstLogin(true);
        // A first login at level 0 must lead to StartSpinActivity. launch only returns the started
        // intent, so StartSpin itself is never built in this test.
        assertEquals(StartSpinActivity.class.getName(), launch().getComponent().getClassName());
        // Robolectric decodes no audio: the host gives every clip a length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // players collects every MediaPlayer created from here on, so players.get(0) is the first
        // player that the home screen below creates.
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // StartSpin stores this once its guide has shown.
        SharedPrefsStore.getInstance().setFirstLogin(false);
        // With the music setting on, that first player is expected to be playing once home()
        // returns.
        SettingsPrefs.setPlayingMusic(true);
        home();
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void homeShowsTheCoinsAndLevelTheServerGaveAndTheLevelUpAfterAPlay() throws Exception {
        // The inviter signs in on a device of its own first. StandIn.start for the user under test
        // comes after, so the invite code belongs to a different account.
        String code = inviteCode("home-inviter");
        StandIn.start("home-header");
        SharedPrefsStore.getInstance().setFirstLogin(false);
        // The server gives 100 coins for a friend's code, and as much exp: what level 1 needs.
        assertEquals(Integer.valueOf(100), StandIn.await(invite(StandIn.signIn().user.userId, code)));
        // The home screen is built from the exact intent LoadingActivity started, not from a bare
        // one.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, launch()).setup();
        idle(1000);
        assertEquals("100", text(home.get(), R.id.new_header_coins_tv));
        // The level still reads 0 even though the exp already meets level 1's need: the level-up
        // only comes after a play.
        assertEquals("0", text(home.get(), R.id.new_head_level_tv));
        // A play: the app then asks the server for the level-up, which pays level 1's 50 coins.
        home.pause();
        ActivityController<LuckySpinActivity> spin = Robolectric.buildActivity(LuckySpinActivity.class).setup();
        // The start click is sent through the bridge only once the spin screen has set
        // rewardPending.
        StandIn.await(() -> spin.get().rewardPending ? "" : null);
        AppUnityBridge.getInstance().doGameStartClick();
        // The wait ends when PlayGameState has level stats, which the play's result produces.
        StandIn.await(() -> PlayGameState.getInstance().getLevelStats());
        spin.pause().stop().destroy();
        home.resume();
        // dialog keeps polling the shown dialogs until an UpgradeDialog turns up.
        Dialog upgrade = dialog(UpgradeDialog.class);
        assertEquals("1", ((TextView) upgrade.findViewById(R.id.dialog_upgrade_level_tv)).getText().toString());
        assertEquals("x50", ((TextView) upgrade.findViewById(R.id.dialog_upgrade_coins_tv)).getText().toString());
    }

    @Test
    public void freeChestRewardsOnceThenShowsTheCooldown() throws Exception {
        StandIn.start("home-free-chest");
        SharedPrefsStore.getInstance().setFirstLogin(false);
        HomeActivity home = home();
        assertEquals("0", text(home, R.id.new_header_coins_tv));
        // The chest is clicked only once its label shows the open text, so the click meets a ready
        // chest rather than one still on cooldown.
        StandIn.await(() -> text(home, R.id.free_chest_remain_time_tv).equals(home.getString(R.string.main_free_chest_content_open)) ? "" : null);
        home.findViewById(R.id.free_chest_rl).performClick();
        Dialog reward = dialog(HolderDialog.class);
        // A new user at level 0 gets 20 coins.
        assertEquals("  x  20", ((TextView) reward.findViewById(R.id.dialog_get_coins_num_tv)).getText().toString());
        assertEquals("20", text(home, R.id.new_header_coins_tv));
        // After one second of app clock, a second click on the same chest shows a TipsDialog
        // instead of paying again, and the label switches to a countdown.
        idle(1000);
        home.findViewById(R.id.free_chest_rl).performClick();
        dialog(TipsDialog.class);
        assertTrue(text(home, R.id.free_chest_remain_time_tv).startsWith("Next in "));
    }

    @Test
    public void videoChestOpensAfterARewardedVideo() throws Exception {
        StandIn.start("home-video-chest");
        SharedPrefsStore.getInstance().setFirstLogin(false);
        HomeActivity home = home();
        // The click waits for both the open label and a loaded rewarded video, since the video
        // chest pays only after a video.
        StandIn.await(() -> text(home, R.id.video_chest_remain_time_tv).equals(home.getString(R.string.main_video_chest_content_open))
                && VideoAdManager.getInstance().isVideoReady() ? "" : null);
        home.findViewById(R.id.video_chest_rl).performClick();
        Dialog reward = dialog(RewardDialog.class);
        // The video chest pays 30 coins, and the header shows them at once.
        assertEquals("  x  30", ((TextView) reward.findViewById(R.id.dialog_get_coins_num_tv)).getText().toString());
        assertEquals("30", text(home, R.id.new_header_coins_tv));
    }

    @Test
    public void referralCodeIsRefusedWithTheServersErrorThenAcceptedAndTheHeaderShowsTheServersCoins() throws Exception {
        String code = inviteCode("home-referrer");
        StandIn.start("home-referred");
        SharedPrefsStore.getInstance().setFirstLogin(false);
        // With inputReferralDialogKey stored as false, the latest dialog after home opens is taken
        // to be the referral-code dialog.
        SettingsPrefs.setBoolean(SettingsPrefs.inputReferralDialogKey, false);
        HomeActivity home = home();
        Dialog referral = ShadowDialog.getLatestDialog();
        TextView input = referral.findViewById(R.id.referral_code_input_et);
        input.setText("NOSUCHCODE");
        referral.findViewById(R.id.input_referral_green_group).performClick();
        // A code the server rejects produces a support AlertDialog whose message is the server's
        // error text, word for word.
        Dialog error = dialog(AlertDialog.class);
        assertEquals("invalid invite code", ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // The same referral dialog stays open for the second try, this time with a real code.
        input.setText(code);
        referral.findViewById(R.id.input_referral_green_group).performClick();
        Dialog reward = dialog(RewardDialog.class);
        assertEquals("  x  100", ((TextView) reward.findViewById(R.id.dialog_get_coins_num_tv)).getText().toString());
        assertTrue(!referral.isShowing());
        // The header shows the 100 coins only after the reward's button is pressed and the looper
        // has run a second.
        reward.findViewById(R.id.dialog_get_coins_btn).performClick();
        idle(1000);
        assertEquals("100", text(home, R.id.new_header_coins_tv));
    }

    @Test
    public void freeChestReminderIsScheduledOnLeavingAndItsNotificationOpensTheApp() throws Exception {
        StandIn.start("home-reminder");
        SharedPrefsStore.getInstance().setFirstLogin(false);
        SettingsPrefs.setRemindFreeChest(true);
        HomeActivity home = home();
        // First back press; the exit only happens on the second press below.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second press saves the reminder, then ends the process: the host refuses the exit here.
        SecurityManager host = new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        System.setSecurityManager(host);
        try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (SecurityException exited) {
            assertEquals("exit 0", exited.getMessage());
        } finally {
            // Removing the manager in finally means later tests run with no manager installed,
            // whatever the key press did.
            System.setSecurityManager(null);
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The chest is ready, so the reminder comes a second later.
        assertEquals(SystemClock.elapsedRealtime() + 1000, alarm.getTriggerAtMs(), 100);
        // The alarm's PendingIntent is fired by hand. Running the looper for 100 ms then lets its
        // receiver post the notification.
        alarm.operation.send();
        idle(100);
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(notifications).getNotification(NotificationScheduler.ID_FREE_CHEST);
        assertEquals(home.getString(R.string.noti_free_chest_ready), shadowOf(reminder).getContentText());
        // Tapping the notification starts LoadingActivity, so the app opens through its sign-in
        // rather than straight onto a screen.
        assertEquals(LoadingActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Launches the app and returns the screen it opens after signing in. */
    private static Intent launch() throws Exception {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // getNextStartedActivity stays null until LoadingActivity has started its next screen, and
        // await keeps polling until then. It also takes the intent off the queue, so a second call
        // would not see it again.
        return StandIn.await(() -> shadowOf(loading).getNextStartedActivity());
    }

    private static HomeActivity home() throws Exception {
        Intent next = launch();
        // home fails at once when the launch did not lead to HomeActivity, for example on a first
        // login.
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        idle(1000);
        return home;
    }

    /**
     * Leaves StandIn started on this device, so a caller that needs a different user has to call
     * StandIn.start again afterwards.
     */
    private static String inviteCode(String device) throws Exception {
        StandIn.start(device);
        return StandIn.signIn().user.inviteCode;
    }

    /**
     * Returns straight away with an empty reference, which the success callback fills later.
     */
    private static AtomicReference<Integer> invite(String userId, String code) {
        AtomicReference<Integer> coins = new AtomicReference<>();
        ServiceFactory.getService(GameService.class).inviteBonus(userId, code,
                new ActionCallback<InviteRewardResponse>() {
                    @Override
                    public void onSuccess(InviteRewardResponse response) {
                        coins.set(response.user.coins);
                    }

                    @Override
                    public void onFailure(ActionException e) {
                        throw new AssertionError(e.getErrorMessage());
                    }
                });
        return coins;
    }

    /** The last dialog of the type that the app has shown. */
    private static <T extends Dialog> T dialog(Class<T> type) throws InterruptedException {
        // Each shown dialog of the type overwrites found, so the last one shown wins. The result
        // is null while there is none, and await keeps waiting.
        return StandIn.await(() -> {
            T found = null;
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                found = type.isInstance(shown) ? type.cast(shown) : found;
            }
            return found;
        });
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs every task that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
