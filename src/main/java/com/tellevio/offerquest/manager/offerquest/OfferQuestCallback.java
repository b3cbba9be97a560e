package com.tellevio.offerquest.manager.offerquest;

/**
 * Called on the main thread once a request to the OfferQuest server has finished, answered or not.
 */
public interface OfferQuestCallback {

    void onComplete();
}
