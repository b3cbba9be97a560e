/*
 * Keeps the library's state in the private "offerquest" shared preferences: offer lists are stored
 * as Gson JSON text and come back as lists of GameOffer, while the pending offer's id and time sit
 * under their own keys. init must run before any getter or setter, since prefs is null until then.
 */
package com.tellevio.offerquest.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellevio.offerquest.network.GameOffer;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The library's stored state: the last offer list, the DU offers the user started, and the offer
 * waiting for its app to be installed.
 */
public class OfferPrefs {

    private static final OfferPrefs instance = new OfferPrefs();
    /**
     * The anonymous TypeToken subclass captures List<GameOffer> together with its element type,
     * which Gson needs to build GameOffer items instead of generic maps.
     */
    private static final Type OFFER_LIST = new TypeToken<List<GameOffer>>() {
    }.getType();

    private final Gson gson = new Gson();
    private SharedPreferences prefs;

    public static OfferPrefs getInstance() {
        return instance;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("offerquest", Context.MODE_PRIVATE);
    }

    public List<GameOffer> getOffers() {
        return gson.fromJson(prefs.getString("offers", "[]"), OFFER_LIST);
    }

    public void saveOffers(List<GameOffer> offers) {
        // apply writes to disk in the background and returns at once; a read right after it
        // already sees the new value.
        prefs.edit().putString("offers", gson.toJson(offers)).apply();
    }

    public List<GameOffer> getDuappOffers() {
        return gson.fromJson(prefs.getString("duapp_offers", "[]"), OFFER_LIST);
    }

    public void saveDuappOffers(List<GameOffer> offers) {
        prefs.edit().putString("duapp_offers", gson.toJson(offers)).apply();
    }

    public String getPendingOfferId() {
        return prefs.getString("pending_offer_id", "");
    }

    public void setPendingOfferId(String offerId) {
        prefs.edit().putString("pending_offer_id", offerId).apply();
    }

    public void setPendingOfferTime(long time) {
        prefs.edit().putLong("pending_offer_time", time).apply();
    }
}
