package com.tellevio.offerquest;

import android.content.Context;

import com.tellevio.offerquest.network.OfferInfo;

/**
 * Told of each reward the OfferQuest server credits for a completed day of an offer.
 */
public interface OfferRewardListener {

    void onOfferReward(Context context, OfferInfo offerInfo);
}
