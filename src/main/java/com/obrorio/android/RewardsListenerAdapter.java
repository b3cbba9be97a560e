/*
 * Adapts a public Obrorio.RewardsListener to RewardsManager's listener type, passing both
 * callbacks through unchanged; Obrorio.setRewardsListener wraps the app's listener with it.
 */
package com.obrorio.android;

import com.obrorio.android.rewards.RewardsManager;

final class RewardsListenerAdapter implements RewardsManager.RewardsListener {
    private Obrorio.RewardsListener listener;

    RewardsListenerAdapter(Obrorio.RewardsListener listener) {
        this.listener = listener;
    }
    @Override
    public final void onRewardAvailable() {
        listener.onRewardAvailable();
    }

    @Override
    public final void onReward(String currency, int amount) {
        listener.onReward(currency, amount);
    }
}
