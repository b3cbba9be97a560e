/*
 * Connects to the NativeX monetization SDK and shows its Store_Open placement on demand. The
 * constructor builds two listeners: a session listener that sets sessionReady on success, and an
 * ad event listener. It then opens a session with a freshly generated random user id.
 * OfferWallManager checks isReady before calling fetchAd. The fetch result arrives in the event
 * listener, which displays the ad as soon as it is fetched and maps the other events onto
 * OfferWallBase notifications.
 */
package com.evsavel.adslibrary.offerwall;

import android.app.Activity;
import android.util.Log;

import com.nativex.monetization.MonetizationManager;
import com.nativex.monetization.enums.AdEvent;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.OnAdEventV2;
import com.nativex.monetization.listeners.SessionListener;
import com.nativex.monetization.mraid.AdInfo;
import com.brimevia.gameservice.common.util.ConfigValueParser;

public class NativeXOfferWall extends OfferWallBase {
    private Activity activity;
    private boolean sessionReady;
    private SessionListener sessionListener;
    private OnAdEventV2 adEventListener;


    public NativeXOfferWall(Activity activity) {
        this.activity = activity;

        sessionListener = new SessionListener() {
            @Override
            public void createSessionCompleted(boolean success, boolean isCachedResponse, String errorMessage) {
                if (success) {
                    Log.d("NativeX", "NativeX session completed.");
                    sessionReady = true;
                } else {
                    // A failed session leaves sessionReady false, so OfferWallManager shows its
                    // not-ready toast instead of fetching.
                    Log.d("NativeX", "NativeX session ERROR.");
                }
            }
        };

        adEventListener = new OnAdEventV2() {
            @Override
            public void onEvent(AdEvent adEvent, AdInfo adInfo, String paramString) {
                Log.d("NativeX", "Event: " + adInfo.getPlacement() + " Message: " + paramString);
                switch (adEvent) {
                    case DISMISSED:
                        close();
                        break;
                    case DISPLAYED:
                        open();
                        break;
                    case ERROR:
                        requestFailed();
                        break;
                    case FETCHED:
                        // Fetching and showing are one step here: the ad is displayed as soon as
                        // it is fetched, and its DISPLAYED event then calls open().
                        MonetizationManager.showReadyAd(NativeXOfferWall.this.activity, NativeXAdPlacement.Store_Open, null);
                        break;
                    case NO_AD:
                        notAvailable();
                        break;
                    // Any other event is only logged above.
                    default:
                        break;
                }
            }
        };
        // With no app id no session is created, so isReady stays false.
        if (!ConfigValueParser.isEmpty(OfferWallConfig.nativeXAppId)) {
            // generateUserId draws new random parts on each call, so every session is opened with
            // a different user id.
            MonetizationManager.createSession(activity.getApplicationContext(), OfferWallConfig.nativeXAppId, OfferWallUtils.generateUserId(), sessionListener);
        }
    }

    public void fetchAd() {
        MonetizationManager.fetchAd(activity, NativeXAdPlacement.Store_Open, adEventListener);

    }

    public boolean isReady() {
        return sessionReady;
    }

    @Override
    protected void initOfferWall() {
        super.initOfferWall();
        offerWallName = OfferWallBase.OfferWallName.NATIVEX;
    }
}
