/*
 * Keeps the waiting rewards from the last "rewards" answer and claims them with "rewards_claim",
 * both sent through the session. Each answer replaces the whole list instead of changing it in
 * place, and the field holding it is volatile. The listener is told of waiting rewards after each
 * refresh that finds some, and at once in setListener. On a claim it gets one call for each
 * claimed offer, and the rewards event is updated with the whole answer and fired only when at
 * least one offer came back.
 */
package com.obrorio.android.rewards;

import com.obrorio.android.SessionDispatcher;
import com.obrorio.android.api.ApiClient;
import com.obrorio.android.configuration.ConfigManager;
import com.obrorio.android.events.EventCore;
import com.obrorio.android.messaging.OfferManager;
import com.obrorio.android.routing.HyprMxRouter;
import com.obrorio.android.storage.EventBus;
import com.obrorio.android.webview.WebViewManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The rewards credited to the user for completed offers. refresh() asks the server ("rewards")
 * and tells the listener when some are waiting; show() claims them ("rewards_claim"), hands each
 * to the listener and shows the page listing them through the "rewards" event.
 */
public final class RewardsManager {

    public interface RewardsListener {
        void onRewardAvailable();

        void onReward(String currency, int amount);
    }

    private final SessionDispatcher session;
    private final EventCore event;
    private volatile JSONArray pending = new JSONArray();
    private RewardsListener listener;

    public RewardsManager(OfferManager.Builder messageBus, SessionDispatcher session, EventBus bus, WebViewManager views,
                          HyprMxRouter hyprMxRouter, EventCore.EventStatusListener eventListener, ConfigManager config) {
        this.session = session;
        this.event = new EventCore("rewards", eventListener);
        event.attach("{}", views, null);
    }

    public final EventCore getEvent() {
        return event;
    }

    public final boolean hasRewards() {
        return pending.length() > 0;
    }

    public final void setListener(RewardsListener listener) {
        this.listener = listener;
        // A listener set after a refresh has already found rewards is told right away, instead of
        // waiting for the next refresh.
        if (hasRewards()) {
            listener.onRewardAvailable();
        }
    }

    public final void refresh() {
        session.send("rewards", null, new ApiClient.ApiCallback() {
            @Override
            public void onResult(JSONObject result) {
                JSONArray rewards = result.optJSONArray("rewards");
                pending = rewards == null ? new JSONArray() : rewards;
                if (hasRewards() && listener != null) {
                    listener.onRewardAvailable();
                }
            }
        });
    }

    public final void show() {
        session.send("rewards_claim", null, new ApiClient.ApiCallback() {
            @Override
            public void onResult(JSONObject result) {
                // Cleared before the offers are read, so hasRewards() is false as soon as a claim
                // is answered, even when the answer lists no offers.
                pending = new JSONArray();
                JSONArray claimed = result.optJSONArray("offers");
                for (int i = 0; claimed != null && i < claimed.length(); i++) {
                    JSONObject reward = claimed.optJSONObject(i);
                    if (listener != null) {
                        // An offer without vc_amount is reported with an amount of 0.
                        listener.onReward(reward.optString("reward_name"), reward.optInt("vc_amount"));
                    }
                }
                if (claimed != null && claimed.length() > 0) {
                    event.update(result);
                    event.fire();
                }
            }
        });
    }
}
