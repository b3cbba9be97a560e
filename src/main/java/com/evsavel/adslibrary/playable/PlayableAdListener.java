/*
 * Callbacks adapters fire as an interstitial loads, fails, shows or hides.
 */
package com.evsavel.adslibrary.playable;

public interface PlayableAdListener {
    void onAdLoaded();
    void onAdLoadFailed();
    void onAdShown();
    void onAdHidden();
}
