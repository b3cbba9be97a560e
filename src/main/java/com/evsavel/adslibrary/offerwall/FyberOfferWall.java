/*
 * Starts the Fyber SDK for this device and at once requests an offer wall, keeping the returned
 * Intent so it can be launched later. The constructor runs loadOffers, whose callback stores the
 * Intent and reports available or requestFailed through OfferWallBase. hasOffers and openOffers
 * both read that stored Intent, so nothing can be opened until the asynchronous request has
 * succeeded.
 */
package com.evsavel.adslibrary.offerwall;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.fyber.Fyber;
import com.fyber.requesters.RequestError;
import com.evsavel.giftcommon.ads.AdIdHelper;
import com.brimevia.gameservice.common.util.ConfigValueParser;
import com.brimevia.gameservice.common.util.DeviceInfoUtil;

import java.util.HashMap;
import java.util.Map;

public class FyberOfferWall extends OfferWallBase {
    private com.fyber.requesters.RequestCallback requestCallback;
    private Activity activity;
    private Intent offerIntent = null;


    public FyberOfferWall(Activity activity) {
        this.activity = activity;
        offerIntent = null;
        loadOffers();
    }

    private void loadOffers() {
        String fyberAppId = OfferWallConfig.fyberAppId;
        String securityToken = OfferWallConfig.fyberSecurityToken;
        Map<String, String> parameters = new HashMap<String, String>();

        // The three pub parameters carry the advertising id, the id from AdIdHelper, and "Android"
        // followed by the configured platform suffix.
        parameters.put("pub1", DeviceInfoUtil.getAdvertisingId());
        String adId = AdIdHelper.getInstance().getAdId();
        parameters.put("pub2", adId);
        parameters.put("pub3", "Android" + OfferWallConfig.platformSuffix);
        // With an empty app id the SDK is never started and no request is made, so hasOffers stays
        // false for the life of this object.
        if (!ConfigValueParser.isEmpty(fyberAppId)) {
            Fyber.with(fyberAppId, activity)
                    .withUserId(OfferWallUtils.buildFullUserKey())
                    .withSecurityToken(securityToken)
                    .withParameters(parameters)
                    .start();
            requestCallback = new com.fyber.requesters.RequestCallback() {

                @Override
                public void onRequestError(RequestError requestError) {
                    requestFailed();
                    // Clearing the Intent makes hasOffers false again after a failed request.
                    offerIntent = null;
                    Log.d("FyberOfferWall", "Something went wrong with the request: " + requestError.getDescription());
                }

                @Override
                public void onAdAvailable(Intent intent) {
                    offerIntent = intent;
                    Log.d("FyberOfferWall", "Offers are available");
                    available();
                }
            };
            // The request is sent inside the same branch as start(), so it runs only when an app
            // id is configured.
            com.fyber.requesters.OfferWallRequester.create(requestCallback).request(activity);
        }
    }

    public void openOffers() {
        try {
            // The Intent is kept after launching, so each later call starts the same offer wall
            // again. Any exception from startActivity is swallowed.
            if (activity != null && offerIntent != null) {
                activity.startActivity(offerIntent);
            }
        } catch (Exception e) {
        }
    }

    public boolean hasOffers() {
        return offerIntent != null;
    }

    @Override
    protected void initOfferWall() {
        super.initOfferWall();
        // Runs from the OfferWallBase constructor, before this class's own fields are initialised,
        // so it only sets the name used in analytics events.
        offerWallName = OfferWallBase.OfferWallName.FYBER;
    }
}
