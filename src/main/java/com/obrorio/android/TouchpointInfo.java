/*
 * Wraps a JsonInterface and reads named touchpoint fields from it; the string getters return null
 * when a field is missing, and getVcReward returns 0.
 */
package com.obrorio.android;

import com.obrorio.android.configuration.JsonInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class TouchpointInfo {

    private static final String TITLE_KEY = "title";
    private static final String DESCRIPTION_KEY = "description";
    private static final String VC_AMOUNT_KEY = "vc_amount";
    private static final String IMAGE_URL_KEY = "image_url";
    private static final String BUTTON_LABEL_KEY = "button_label";
    private static final String REWARD_NAME_KEY = "reward_name";

    private JsonInterface json;

    public TouchpointInfo(TouchpointInfo other) {
        this.json = other.json.cloneFrom(null);
    }

    public TouchpointInfo(JsonInterface json) {
        this.json = json;
    }

    public Object get(String key) {
        return json.getObject(key, null);
    }

    public String getButtonLabel () {
        return json.getString(BUTTON_LABEL_KEY, null);
    }

    public String getDescription() {
        return json.getString(DESCRIPTION_KEY, null);
    }

    public String getImageUrl () {
        return json.getString(IMAGE_URL_KEY, null);
    }

    public Map getMap() {
        Map res = new HashMap<String, Object>();
        for (String k : (Set<String>) json.keySet()) {
            // Each value is made a string by concatenation, so a missing key gives "" and a number
            // such as 50 gives "50".
            res.put(k, json.getObject(k, "") + "");
        }
        return res;
    }

    public String getRewardName () {
        return json.getString(REWARD_NAME_KEY, null);
    }

    public String getTitle () {
        return json.getString(TITLE_KEY, null);
    }

    public int getVcReward() {
        // Reads the vc_amount field; a missing value gives 0.
        return json.getInteger(VC_AMOUNT_KEY, 0);
    }

}
