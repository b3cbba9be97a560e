/*
 * Wraps the server's JSON answer. The constructor turns the "offers" array into Offer objects
 * once, and texts and the postback flag are read from the raw JSON on each call. Missing sections
 * give an empty list, null texts or false.
 */
package com.fenlania.internal.network.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The offers the server has for the user, the texts to show about them, and whether completions
 * are reported server to server.
 */
public class OfferSet {

    private final JSONObject json;
    private final List<Offer> offers = new ArrayList<>();

    public OfferSet(JSONObject json) {
        this.json = json;
        JSONArray list = json.optJSONArray("offers");
        // A missing "offers" array ends the loop at once and leaves the list empty.
        for (int i = 0; list != null && i < list.length(); i++) {
            offers.add(new Offer(list.optJSONObject(i)));
        }
    }

    public String getText(String key) {
        JSONObject texts = json.optJSONObject("texts");
        // Returns null both when the "texts" object is missing and when it has no such key.
        return texts == null ? null : texts.optString(key, null);
    }

    public List<Offer> getOffers() {
        return offers;
    }

    public Offer getOfferById(String identifier) {
        for (Offer offer : offers) {
            // getIdentifier falls back to "" and never returns null, so this does not throw; a
            // null identifier matches no offer, and if identifiers repeat, the first one in the
            // list wins.
            if (offer.getIdentifier().equals(identifier)) {
                return offer;
            }
        }
        return null;
    }

    public boolean hasOffers() {
        return !offers.isEmpty();
    }

    public boolean hasOffer(String identifier) {
        return getOfferById(identifier) != null;
    }

    public boolean isServerPostbackOnComplete() {
        // A missing flag reads as false.
        return json.optBoolean("server_postback_on_complete");
    }

    public static class Offer {

        private final JSONObject json;

        Offer(JSONObject json) {
            this.json = json;
        }

        public String getIdentifier() {
            return json.optString("identifier");
        }

        public String getAbandonUrl() {
            return json.optString("abandon_url", null);
        }
    }
}
