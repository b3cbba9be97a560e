package com.fenlania.api;

/**
 * currency receives the reward's name and transactionID its id.
 */
public interface RewardListener {

    /**
     * Called once for each reward the user has earned.
     */
    void onReward(int amount, String currency, String transactionID, int quantity);
}
