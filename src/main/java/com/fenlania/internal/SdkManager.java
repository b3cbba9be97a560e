/*
 * Holds the SDK's shared state in one eagerly built instance. init stores the application and
 * token, registers a lifecycle tracker on the first call only, and queues an "offers" request
 * whose answer, delivered on the main thread, becomes the offer set. isInitialized turns true only
 * after that answer arrives, so a failed request leaves it false. The tracker keeps the activity
 * field pointing at the screen last created or resumed and clears it when that screen is
 * destroyed. getServerUrl and the requests that call it need init to have run first.
 */
package com.fenlania.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.fenlania.R;
import com.fenlania.internal.network.RequestCallback;
import com.fenlania.internal.network.RequestQueue;
import com.fenlania.internal.network.models.OfferData;
import com.fenlania.internal.network.models.OfferSet;
import com.fenlania.internal.network.requests.ApiRequest;
import com.fenlania.internal.utils.TRLog;

import org.json.JSONObject;

/**
 * The SDK's state: the app and its API token, the screen in front, the user, the offer set the
 * server gave at init and the offer loaded last.
 */
public class SdkManager {

    private static final SdkManager instance = new SdkManager();

    private Application application;
    private String apiToken;
    private Activity activity;
    private String userIdentifier;
    private OfferSet offerSet;
    private OfferData offerData;

    public static SdkManager getInstance() {
        return instance;
    }

    /**
     * Follows the app's screens and asks the server for the user's offers.
     */
    public void init(Application application, String apiToken) {
        // A second init keeps the tracker from the first call and does not register another one.
        if (this.application == null) {
            application.registerActivityLifecycleCallbacks(new ActivityTracker());
        }
        // The application and token are stored before the request is queued, because ApiRequest
        // reads the server URL and the token from this manager when it runs.
        this.application = application;
        this.apiToken = apiToken;
        RequestQueue.getInstance().add(new ApiRequest("offers", null, new RequestCallback() {
            @Override
            public void onSuccess(ApiRequest apiRequest, JSONObject response) {
                // This runs on the main thread, posted there by ApiRequest.
                offerSet = new OfferSet(response);
            }

            @Override
            public void onFailure(ApiRequest apiRequest, Throwable error) {
                // A failure leaves offerSet null, so isInitialized stays false and getOfferSet
                // keeps returning an empty set.
                TRLog.error("Offers not loaded: " + error);
            }
        }));
    }

    public boolean isInitialized() {
        return offerSet != null;
    }

    /**
     * Empty until the server answered.
     */
    public OfferSet getOfferSet() {
        // A fresh empty set is built on every call and is not stored, so its hasOffers is false
        // and getOfferById returns null.
        return offerSet == null ? new OfferSet(new JSONObject()) : offerSet;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The screen the SDK is configured from, which may have been resumed before the SDK followed
     * the screens; the next screen resumed takes its place.
     */
    public void setActivity(Activity configuredFrom) {
        activity = configuredFrom;
    }

    public boolean shouldShowDialog() {
        return true;
    }

    public void setOfferData(OfferData offerData) {
        this.offerData = offerData;
    }

    public OfferData getOfferData() {
        return offerData;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public Application getApplication() {
        return application;
    }

    public String getApiToken() {
        return apiToken;
    }

    public String getServerUrl() {
        // Before init, application is null, so this call throws a NullPointerException.
        return application.getString(R.string.tapresearch_server_url);
    }

    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity resumed) {
            activity = resumed;
        }

        @Override
        public void onActivityDestroyed(Activity destroyed) {
            // The field is cleared only when the destroyed screen is the current one, so
            // destroying a background screen leaves the front screen in place.
            if (activity == destroyed) {
                activity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity created, Bundle savedInstanceState) {
            // Both creation and resume set the field, so a screen counts as current before it is
            // resumed.
            activity = created;
        }

        @Override
        public void onActivityStarted(Activity started) {
        }

        @Override
        public void onActivityPaused(Activity paused) {
        }

        @Override
        public void onActivityStopped(Activity stopped) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
        }
    }
}
