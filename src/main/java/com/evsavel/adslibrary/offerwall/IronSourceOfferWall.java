/*
 * Drives the IronSource offerwall: the constructor initialises the SDK and registers this object
 * as its offerwall listener, and the SDK then reports availability, opening, closing and credits
 * through the callbacks below. The public available flag mirrors the last availability report and
 * gates show, which OfferWallManager also checks before calling. When no user id prefix is
 * configured the SDK is not initialised, so available stays false and show does nothing.
 */
package com.evsavel.adslibrary.offerwall;

import android.app.Activity;
import android.text.TextUtils;

import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.evsavel.giftcommon.analytics.Analytics;

public class IronSourceOfferWall extends OfferWallBase implements OfferwallListener {
    public boolean available = false;
    private Activity activity;

    public IronSourceOfferWall(Activity a) {
        activity = a;
        setup();
    }

    public void setup() {

        // Reset so that a repeated setup call hides the wall until the SDK reports availability
        // again.
        available = false;

        // An empty log listener receives the SDK's log lines and discards them.
        IronSource.setLogListener(new LogListener() {
            @Override
            public void onLog(IronSourceLogger.IronSourceTag tag, String message, int level) {
            }
        });

        if (!TextUtils.isEmpty(OfferWallConfig.userIdPrefix)) {
            // The user id is the full key, so each install is credited on its own.
            IronSource.setUserId(OfferWallUtils.buildFullUserKey());

            // Both offerwall and rewarded video units are initialised, though this class only ever
            // shows the offerwall.
            IronSource.init(activity, OfferWallConfig.ironSourceAppKey, IronSource.AD_UNIT.OFFERWALL,
                    IronSource.AD_UNIT.REWARDED_VIDEO);

            SupersonicConfig.getConfigObj().setClientSideCallbacks(true);

            IntegrationHelper.validateIntegration(activity);

            // The listener is set only inside this branch, so without a prefix no callbacks reach
            // this object.
            registerListener();
        }
    }

    public void registerListener() {
        IronSource.setOfferwallListener(this);
    }

    public void show() {

        if (available) {

            Analytics.logEvent("appwall", "show", "ironsource");

            IronSource.showOfferwall();
        }
    }

    @Override
    public void onOfferwallAvailable(boolean offerAvailable) {
        // Availability is stored before notifying, so a listener reacting to available() can
        // already pass the check in show.
        available = offerAvailable;

        if (available) {
            available();
        } else {
            notAvailable();
        }
    }

    @Override
    public void onOfferwallOpened() {
        open();
    }

    @Override
    public void onOfferwallShowFailed(IronSourceError ironSourceError) {
        openFailed();
    }

    @Override
    public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
        // Each credit event triggers a credits query, whose failure callback below is empty.
        // Returning true reports the credit as handled.
        IronSource.getOfferwallCredits();
        return true;
    }

    @Override
    public void onGetOfferwallCreditsFailed(IronSourceError ironSourceError) {
    }

    @Override
    public void onOfferwallClosed() {
        close();
    }

    @Override
    protected void initOfferWall() {
        super.initOfferWall();
        offerWallName = OfferWallBase.OfferWallName.IRONSOURCE;
    }
}
