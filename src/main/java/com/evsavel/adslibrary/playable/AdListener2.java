package com.evsavel.adslibrary.playable;

/**
 * Events an InterstitialAdapter reports. PlayableAdSandwich receives them for every adapter it
 * attaches.
 */
public interface AdListener2 {
    void onAdLoaded();
    void onAdLoadFailed();
    void onAdShown();
    void onAdHidden();
}
