/*
 * Adds nothing to EventConfig; it only gives the rewards event's config data and router a type of
 * their own.
 */
package com.obrorio.android.rewards;

import com.obrorio.android.configuration.JsonInterface;
import com.obrorio.android.event.EventConfig;
import com.obrorio.android.routing.AdRouter;

/**
 * The config of the "rewards" event.
 */
public final class RewardsEventConfig extends EventConfig {

    public RewardsEventConfig(JsonInterface data, AdRouter adRouter) {
        super(data, adRouter);
    }
}
