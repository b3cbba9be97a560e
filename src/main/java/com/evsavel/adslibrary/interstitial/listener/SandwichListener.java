/*
 * Receives the life events of an interstitial ad (loaded, failed to load, opened, clicked and
 * closed), each with the ad concerned.
 */
package com.evsavel.adslibrary.interstitial.listener;

import com.evsavel.adslibrary.interstitial.BaseInterstitial;

public interface SandwichListener {
    void onClosed(BaseInterstitial interstitial);

    void onLoaded(BaseInterstitial interstitial);

    void onOpened(BaseInterstitial interstitial);

    void onFailedToLoad(BaseInterstitial interstitial);

    void onClicked(BaseInterstitial interstitial);
}
