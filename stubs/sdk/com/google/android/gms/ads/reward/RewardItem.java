/* Stand-in for the Google Mobile Ads SDK (not served by any registry): the reward handed to
 * RewardedVideoAdListener.onRewarded (its callers read nothing from it). */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
