/* Stand-in for the Google Mobile Ads SDK (not served by any registry): the rewarded video ad that
 * MobileAds hands out. */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    void show();

    boolean isLoaded();
}
