/*
 * Wraps one flow's JSON data and hands out typed views of its sections. Each getter builds a new
 * wrapper on every call around the matching child data, or returns null when that child is
 * missing. toJson gives back the data's JSON unchanged.
 */
package com.obrorio.android.adrouter;

import com.obrorio.android.adcolony.AdColonyConfig;
import com.obrorio.android.configuration.BaseConfiguration;
import com.obrorio.android.configuration.JsonInterface;
import com.obrorio.android.hyprmx.HyprMXConfig;
import com.obrorio.android.video.VideoConfig;

import org.json.JSONObject;

/**
 * One location's flow of an event: its subflows with their videos, and its AdColony and HyprMX
 * settings. A missing section gives null.
 */
public final class FlowConfig extends BaseConfiguration {

    public FlowConfig(JsonInterface data) {
        super(data);
    }

    public final VideoConfig getVideoConfig(String subflow) {
        // The "{}" default stands in for a missing "subflows" section, so a null result here comes
        // from the subflow lookup itself, for example an unknown subflow name.
        JsonInterface video = data.getChild("subflows", "{}").getChild(subflow, null);
        return video == null ? null : new VideoConfig(video);
    }

    public final AdColonyConfig getAdColonyConfig() {
        // With no "adcolony" section, this returns null instead of an empty config.
        JsonInterface adColony = data.getChild("adcolony", null);
        return adColony == null ? null : new AdColonyConfig(adColony);
    }

    public final HyprMXConfig getHyprMXConfig() {
        JsonInterface hyprMx = data.getChild("hyprmx", null);
        return hyprMx == null ? null : new HyprMXConfig(hyprMx);
    }

    @Override
    public final JSONObject toJson() {
        return data.toJson();
    }
}
