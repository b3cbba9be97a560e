/*
 * Reads an event's "locations" object, whose keys are location names and whose values are the flow
 * sections wrapped as FlowConfig.
 */
package com.obrorio.android.event;

import com.obrorio.android.adrouter.FlowConfig;
import com.obrorio.android.configuration.BaseConfiguration;
import com.obrorio.android.configuration.JsonInterface;
import com.obrorio.android.routing.AdRouter;

import org.json.JSONObject;

import java.util.Set;

/**
 * One event's section of the config: its flows by location.
 */
public class EventConfig extends BaseConfiguration {

    /**
     * The router is not kept.
     */
    public EventConfig(JsonInterface data, AdRouter adRouter) {
        super(data);
    }

    /**
     * With "{}" as the fallback, an event without "locations" gives an empty set instead of null.
     */
    public final Set getLocations() {
        return data.getChild("locations", "{}").keySet();
    }

    public final FlowConfig getFlowConfig(String location) {
        JsonInterface flow = data.getChild("locations", "{}").getChild(location, null);
        // A location with no section of its own gives null, not an empty flow.
        return flow == null ? null : new FlowConfig(flow);
    }

    @Override
    public final JSONObject toJson() {
        return data.toJson();
    }
}
