package com.obrorio.android.video;

import com.obrorio.android.configuration.BaseConfiguration;
import com.obrorio.android.configuration.JsonInterface;

import org.json.JSONObject;

/**
 * The video settings of one subflow of an event's flow.
 */
public final class VideoConfig extends BaseConfiguration {

    public VideoConfig(JsonInterface data) {
        super(data);
    }

    @Override
    public final JSONObject toJson() {
        return data.toJson();
    }
}
