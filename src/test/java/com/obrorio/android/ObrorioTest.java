/*
 * Runs the Obrorio offer-wall flow from app init to reward. Obrorio's core is shut down and
 * started again for one user, and an event is created for the configured event id. The event's
 * status listener must then report HAS_OFFERS with three offers. Firing the event starts
 * WebContainerActivity and calls the event listener's openFlow. The test fetches the wall page
 * over HTTP, completes its first offer, then closes and destroys the wall screen. The rewards
 * listener gets the reward and the event listener's onClosed fires with the same event.
 */
package com.obrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evsavel.adslibrary.offerwall.OfferWallConfig;
import com.obrorio.android.views.webcontainer.WebContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandIn;

/** The Obrorio offer wall as ObrorioOfferWall drives it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ObrorioTest {

    @Test
    public void eventGetsOffersOpensItsWallAndACompletedOffersRewardArrives() throws Exception {
        StandIn.start("device-obrorio");
        // A fresh core, as in a new process: other tests of this run may have started one.
        Obrorio.shutdown();
        OfferWallConfig.obrorioAppKey = "app-key-obrorio";
        OfferWallConfig.obrorioEventId = "special_offers";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Obrorio.initApp(activity, OfferWallConfig.obrorioAppKey, "user-1");
        ObrorioEvent event = Obrorio.createEvent(OfferWallConfig.obrorioEventId);
        AtomicReference<TPEventStatus> status = new AtomicReference<>();
        // Only the latest status is kept, and the test waits for it to become HAS_OFFERS.
        event.setOnStatusChange((e, s) -> status.set(s));
        AtomicReference<String> reward = new AtomicReference<>();
        Obrorio.setRewardsListener(new Obrorio.RewardsListener() {
            @Override
            public void onRewardAvailable() {
                // Showing rewards once they are available is what leads to onReward.
                Obrorio.showRewards();
            }

            @Override
            public void onReward(String name, int amount) {
                reward.set(amount + " " + name);
            }
        });
        // compareAndSet keeps only the first event passed to each callback, so later calls cannot
        // replace it.
        AtomicReference<ObrorioEvent> opened = new AtomicReference<>(), closed = new AtomicReference<>();
        Obrorio.setEventListener(new Obrorio.EventListener() {
            @Override
            public boolean shouldOpen(ObrorioEvent te) {
                // Any non-null event may open.
                return te != null;
            }

            @Override
            public void openFlow(ObrorioEvent te, String viewName) {
                opened.compareAndSet(null, te);
            }

            @Override
            public void onClosed(ObrorioEvent te) {
                closed.compareAndSet(null, te);
            }

            @Override
            public void onUnavailable(ObrorioEvent te) {
            }
        });

        assertEquals(TPEventStatus.HAS_OFFERS, StandIn.await(status));
        assertEquals(3, event.getOfferCount());
        assertEquals("coins", event.getTouchpointInfo().getRewardName());

        event.fire();
        Intent wall = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebContainerActivity.class.getName(), wall.getComponent().getClassName());
        // openFlow must have been handed the very event that was fired.
        assertSame(event, opened.get());

        // The user takes the wall page's first offer, then closes the wall.
        String url = wall.getStringExtra("url");
        // Captures the relative href of the first complete-offer link on the wall page.
        Matcher offer = Pattern.compile("href=\"(/obrorio/offers/complete/[^\"]+)\"").matcher(get(url));
        assertTrue(offer.find());
        // The link is resolved against the wall's URL, and "&amp;" is unescaped because the href
        // comes HTML-encoded.
        assertTrue(get(new URL(new URL(url), offer.group(1).replace("&amp;", "&")).toString()).contains("You earned 50 coins"));
        ActivityController<WebContainerActivity> screen = Robolectric.buildActivity(WebContainerActivity.class, wall).setup();
        // Closing the view, then pausing, stopping and destroying the screen, lets the close and
        // the reward come through.
        screen.get().handleCloseOfferwallView(null);
        screen.pause().stop().destroy();

        assertEquals("50 coins", StandIn.await(reward));
        assertSame(event, closed.get());
    }

    private static String get(String url) throws Exception {
        // The "\\A" delimiter matches only at the start of input, so next() returns the whole
        // response body. An empty body would make next() throw.
        try (InputStream in = new URL(url).openStream(); Scanner text = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return text.next();
        }
    }
}
