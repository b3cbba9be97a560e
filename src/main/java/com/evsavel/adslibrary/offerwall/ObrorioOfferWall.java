/*
 * Sets up the Obrorio SDK with the full user key, creates one event for the configured event id,
 * and tracks whether that event has offers. Three listeners feed state back. The status listener
 * sets offersAvailable. The event listener clears it and reports open, close and unavailability
 * through OfferWallBase. The rewards listener shows rewards as soon as they are available.
 * showOffers fires the event on the UI thread only while offersAvailable is true, and
 * OfferWallManager checks hasOffers before calling it.
 */
package com.evsavel.adslibrary.offerwall;

import android.app.Activity;
import android.util.Log;

import com.evsavel.giftcommon.analytics.Analytics;
import com.obrorio.android.TPEventStatus;
import com.obrorio.android.Obrorio;
import com.obrorio.android.ObrorioEvent;
import com.obrorio.android.ObrorioEventStatusChangeListener;

public class ObrorioOfferWall extends OfferWallBase {
    private Activity activity = null;
    private ObrorioEvent event;

    private static String logTag = "ObrorioHelper";

    private boolean initialized = false;
    private boolean offersAvailable = false;

    public ObrorioOfferWall(Activity a) {
        if (!initialized) {
            initialized = true;
            activity = a;
            try {
                // Any exception from initApp is ignored, and the event is still created below.
                Obrorio.initApp(a, OfferWallConfig.obrorioAppKey, OfferWallUtils.buildFullUserKey());
            } catch (Exception e) {}

            event = Obrorio.createEvent(OfferWallConfig.obrorioEventId);

            event.setOnStatusChange(new ObrorioEventStatusChangeListener() {
                @Override
                public void statusChanged(ObrorioEvent event, TPEventStatus status) {
                    // offersAvailable turns true here and false when a fired event finds nothing.
                    if (TPEventStatus.HAS_OFFERS.equals(status)) {
                        offersAvailable = true;
                    }
                }
            });

            Obrorio.setRewardsListener(new Obrorio.RewardsListener() {
                @Override
                public void onRewardAvailable() {
                    // Rewards are shown as soon as the SDK reports them; onReward only logs the
                    // amount.
                    Obrorio.showRewards();
                }

                @Override
                public void onReward(String name, int amount) {
                    Log.e(logTag, "tralpay balance : " + amount);
                }
            });

            Obrorio.setEventListener(new Obrorio.EventListener() {
                @Override
                public boolean shouldOpen(ObrorioEvent event) {
                    // The SDK is told to open any non-null event.
                    if (event != null) {
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public void onClosed(ObrorioEvent event) {
                    close();
                }

                @Override
                public void onUnavailable(ObrorioEvent event) {
                    // Clearing the flag makes hasOffers false, so OfferWallManager shows its
                    // not-ready toast until the status listener reports offers again.
                    offersAvailable = false;
                    notAvailable();
                }

                @Override
                public void openFlow(ObrorioEvent event, String state) {
                    open();
                }
            });
        }
    }

    public void showOffers() {
        // A finishing activity is skipped, since the work is posted to that activity's UI thread.
        if (activity != null && !activity.isFinishing()) {
           activity.runOnUiThread(new Runnable() {
               @Override
               public void run() {
                   // The flag is read again on the UI thread, so an onUnavailable that arrives
                   // between OfferWallManager's check and this run stops the fire.
                   if (offersAvailable) {
                       event.fire();
                       Analytics.logEvent("special", "show", "obrorio");
                   }
               }
           });
        }
    }

    public boolean hasOffers() {
        return offersAvailable;
    }

    @Override
    protected void initOfferWall() {
        super.initOfferWall();
        offerWallName = OfferWallName.OBRORIO;
    }
}
