/*
 * Public entry point: configure asks the implementation singleton to initialize the SDK and keeps
 * the object it returns, which current hands back. The abstract methods cover listener
 * registration, rewarding, user identification and offer display.
 */
package com.fenlania.api;

import android.app.Application;

import com.fenlania.internal.TapResearchImpl;

import java.util.List;

public abstract class TapResearchApi {

    private static TapResearchApi apiInstance;

    public static void configure(String apiToken, Application application) {
        TapResearchApi apiInstanceIn  = TapResearchImpl.getInstance().createInstance(apiToken, application);
        apiInstance = apiInstanceIn;
    }

    /**
     * Returns null until configure has run.
     */
    public static TapResearchApi current() {
        return apiInstance;
    }

    public abstract void setOfferListener(OfferListener offerListener);

    public abstract void setRewardListener(RewardListener rewardListener);

    public abstract void rewardUser(List rewards);

    protected abstract TapResearchApi createInstance(String apiToken, Application application);

    public abstract void setUserIdentifier(String userIdentifier);

    public abstract boolean showOffer();

    public abstract void showDefaultOffer();
}
