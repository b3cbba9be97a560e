/*
 * A reward read from its JSON on each call; missing number fields give 0 and missing strings give
 * "".
 */
package com.fenlania.internal.network.models;

import org.json.JSONObject;

/**
 * One reward the user earned.
 */
public class Reward {

    private final JSONObject json;

    public Reward(JSONObject json) {
        this.json = json;
    }

    public int getAmount() {
        // A missing "amount" reads as 0.
        return json.optInt("amount");
    }

    public String getName() {
        return json.optString("name");
    }

    public String getId() {
        return json.optString("id");
    }

    public int getQuantity() {
        return json.optInt("quantity");
    }
}
