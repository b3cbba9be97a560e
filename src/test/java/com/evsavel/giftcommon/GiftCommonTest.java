/*
 * Robolectric tests of gift-common helpers: date formatting, storing the sign-in in
 * SharedPrefsStore, sharing, feedback mail and the follow flow. The @Before step mirrors the app's
 * start. It resets the store singleton by reflection, initialises it on the Application that
 * StandIn.start returns, and saves a fresh sign-in. Tests read the invite code and user id from
 * that saved sign-in. Callbacks from the share and follow helpers are recorded in results as
 * "<type> <finished>".
 */
package com.evsavel.giftcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.service.user.response.SignInResponse;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.social.follow.FacebookFollowHelper;
import com.evsavel.giftcommon.social.follow.FollowHelper;
import com.evsavel.giftcommon.social.share.ShareHelper;
import com.evsavel.giftcommon.util.DateFormatter;
import com.evsavel.giftcommon.util.FeedbackSender;
import com.evsavel.giftcommon.util.SharedPrefsStore;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class GiftCommonTest {

    /**
     * Share and follow callbacks append "<type> <finished>" here in call order.
     */
    private final List<String> results = new ArrayList<>();
    private Application app;
    private SignInResponse signIn;

    /** The app's start: the services' settings, analytics and the store, then a sign-in kept in the store. */
    @Before
    public void signIn() throws Exception {
        app = StandIn.start("device-gift-common");
        Analytics.init(app, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Clearing the static instance field by reflection makes getInstance build a new store, so
        // nothing carries over from an earlier test.
        Field instance = SharedPrefsStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SharedPrefsStore.getInstance().init(app);
        signIn = StandIn.signIn();
        // Saved so that later reads, including after a simulated restart, come from the stored
        // sign-in.
        SharedPrefsStore.getInstance().saveLoginResponse(signIn);
    }

    @Test
    public void datesShowInTheDevicesZone() {
        // The default zone is global to the JVM, so it is saved here and restored in finally for
        // the tests that follow.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        try {
            // Epoch 0 is midnight UTC; in GMT+8 that is 08:00 on the same day.
            assertEquals("1970-01-01 08:00:00", DateFormatter.formatDateTime(0));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void savedSignInServesRemoteConfigAndUserInfoAfterARestart() throws Exception {
        // Clearing the singleton again simulates a process restart. The new store can only know
        // what saveLoginResponse persisted.
        Field instance = SharedPrefsStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SharedPrefsStore store = SharedPrefsStore.getInstance().init(app);
        assertEquals(signIn.user.userId, store.getFullyUserInfo().userId);
        assertEquals(signIn.user.inviteCode, store.getFullyUserInfo().inviteCode);
        assertTrue(store.getRemoteConfig().switchConfig.enableGoHome);
        // The native ad platform names must survive the save and reload as the same key set.
        assertEquals(signIn.remoteConfig.nativeAdsConfigs.keySet(), store.getRemoteConfig().nativeAdsConfigs.keySet());
    }

    @Test
    public void shareByMessageCarriesInviteCodeAndEmailWithoutMailAppFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareHelper.share(activity, ShareHelper.ShareType.SHARE_TO_MESSAGE,
                (finished, type) -> results.add(type + " " + finished));
        // The message share starts an SMS intent at once, and its sms_body must carry the user's
        // invite code.
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertTrue(sms.getStringExtra("sms_body").contains(signIn.user.inviteCode));

        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents that
        // no installed activity handles. No mail app is installed, so the email share fails.
        shadowOf(app).checkActivities(true);
        ShareHelper.share(activity, ShareHelper.ShareType.SHARE_TO_EMAIL,
                (finished, type) -> results.add(type + " " + finished));
        // The message share reports true and the failed email share reports false, in that order.
        assertEquals("[SHARE_TO_MESSAGE true, SHARE_TO_EMAIL false]", results.toString());
    }

    @Test
    public void feedbackMailCarriesErrorAndUserId() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackSender.sendFeedbackEmail(activity, new ActionException(-2), "u42", "_crash", "Demo", "help@example.com");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The mail intent sits inside a chooser, under EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Subject is "Feedback for " plus the app name plus the suffix: "Demo" and "_crash" give
        // "Feedback for Demo_crash".
        assertEquals("Feedback for Demo_crash", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("code: -2") && body.contains("userId: u42"));
    }

    @Test
    public void followCountsOnlyAfterFiveSecondsAway() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FollowHelper.startFollow(activity, FollowHelper.FollowType.FOLLOW_FACEBOOK,
                (type, finished) -> results.add(type + " " + finished));
        // startFollow opens FacebookFollowHelper, and that intent is reused to build the helper
        // below.
        Intent follow = shadowOf(activity).getNextStartedActivity();
        // Two rounds: 2 is under the five-second mark and reports false, 6 is over it and reports
        // true.
        for (long away : new long[]{2, 6}) {
            ActivityController<FacebookFollowHelper> helper = Robolectric.buildActivity(FacebookFollowHelper.class, follow).setup();
            Intent page = shadowOf(helper.get()).getNextStartedActivityForResult().intent;
            assertEquals("fb://page/1000000000000000", page.getDataString());
            // Moves the recorded follow start back by away, as though the user had spent that long
            // on the page before returning.
            FacebookFollowHelper.lastFollowTime -= away;
            shadowOf(helper.get()).receiveResult(page, Activity.RESULT_OK, null);
            // The helper finishes whether or not the follow counted.
            assertTrue(helper.get().isFinishing());
        }
        assertEquals("[FOLLOW_FACEBOOK false, FOLLOW_FACEBOOK true]", results.toString());
    }
}
