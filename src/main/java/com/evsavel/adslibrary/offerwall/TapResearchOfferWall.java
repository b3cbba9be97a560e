/*
 * Configures the TapResearch SDK for the Activity's application, with the short user key and an
 * offer listener that maps survey events onto OfferWallBase notifications. Availability is not
 * stored here; isAvailable and showOffers query the SDK each time.
 */
package com.evsavel.adslibrary.offerwall;

import android.app.Activity;

import com.fenlania.api.OfferListener;
import com.fenlania.api.TapResearchApi;
import com.fenlania.internal.SdkManager;

public class TapResearchOfferWall extends OfferWallBase {
    private Activity activity;

    public TapResearchOfferWall(Activity activity) {
        this.activity = activity;
        initSdk();
    }

    public boolean isAvailable() {
        // The boolean returned by showOffer() is taken as whether a survey can be shown now.
        return TapResearchApi.current().showOffer();
    }

    public void initSdk() {
        TapResearchApi.configure(OfferWallConfig.tapResearchApiKey, activity.getApplication());
        // The SDK manager gets the Activity itself, in addition to the Application passed to
        // configure.
        SdkManager.getInstance().setActivity(activity);
        TapResearchApi.current().setUserIdentifier(OfferWallUtils.buildShortUserKey());
        // A survey shown opens the wall; dismissed or completed closes it; a failure is a failed
        // open.
        TapResearchApi.current().setOfferListener(new OfferListener() {
            @Override
            public void onOfferShown() {
                open();
            }

            @Override
            public void onOfferDismissed() {
                close();
            }

            @Override
            public void onOfferCompleted() {
                close();
            }

            @Override
            public void onOfferFailed() {
                openFailed();
            }
        });
    }

    public void showOffers() {
        if (TapResearchApi.current().showOffer()) {
            // The default offer is shown only after the same availability check, so a call with
            // nothing available does nothing.
            TapResearchApi.current().showDefaultOffer();
        }
    }

    @Override
    protected void initOfferWall() {
        super.initOfferWall();
        offerWallName = OfferWallName.TAPRESEARCH;
    }
}
