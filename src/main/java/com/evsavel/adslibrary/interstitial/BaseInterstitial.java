package com.evsavel.adslibrary.interstitial;

import android.content.Context;

import com.evsavel.adslibrary.interstitial.model.AdItem;

/**
 * this class is highlighting the all the important functions that have been
 * used by an interstitial
 */

public abstract class BaseInterstitial {
    /**
     * Package-private config and listener let subclass callbacks read them directly.
     */
    protected Context context;
    AdItem config;
    InterstitialListener listener;

    /**
     * This method get some important parameters and attach them to their
     * local variables
     *
     * @param context  the context
     * @param config   the configuration of the advertise
     * @param listener a listener interface for calling them into its parent
     */
    public void attach(Context context, AdItem config, InterstitialListener listener) {
        // These fields must be set before createAd, which reads context and config. A null config
        // leaves no ad created.
        this.context = context;
        this.config = config;
        this.listener = listener;

        if (null != this.config) {
            // create the ad on the fly
            this.createAd();
        }
    }

    /**
     * It is creating the ad based on its configuration and context
     */
    protected abstract void createAd();

    /**
     * It is showing the ad
     */
    public abstract void show();

    /**
     * It is loading the ad
     */
    public abstract void load();

    /**
     * This method is checking loading status of the ad
     *
     * @return true if it has been loaded otherwise will return false
     */
    public abstract boolean isReady();

    /**
     * This method returns the ad type
     *
     * @return the ad type
     */
    public abstract InterstialSandwich.InterstialName getType();

    /**
     * Interstitial listener interface definition
     */
    public interface InterstitialListener {
        /**
         * Dismissed events
         *
         * @param adapter the instance of the interstitial
         */
        public void onDismissed(BaseInterstitial adapter);

        /**
         * Failed to load an ad
         *
         * @param adapter the instance of the interstitial
         */
        public void onFailedToLoad(BaseInterstitial adapter);

        /**
         * Leaving the current app events
         *
         * @param adapter the instance of the interstitial
         */
        public void onLeftApplication(BaseInterstitial adapter);

        /**
         * Loaded success event
         *
         * @param adapter the instance of the interstitial
         */
        public void onLoaded(BaseInterstitial adapter);

        /**
         * The opened events handler
         *
         * @param adapter the instance of the interstitial
         */
        public void onOpened(BaseInterstitial adapter);

        /**
         * Clicking on the ad
         *
         * @param adapter the instance of the interstitial
         */
        public void onClicked(BaseInterstitial adapter);
    }

}
