package com.evsavel.adslibrary.interstitial.listener;

import com.evsavel.adslibrary.interstitial.BaseInterstitial;

/**
 * Every callback passes back the interstitial that raised the event, so one listener can serve
 * several.
 */
public interface AdListener2 {
    void onLoaded(BaseInterstitial interstitial);

    void onShown(BaseInterstitial interstitial);

    void onClicked(BaseInterstitial interstitial);

    void onClosed(BaseInterstitial interstitial);

    void onFailed(BaseInterstitial interstitial);
}
