package com.tellevio.offerquest.network;

import java.util.List;

/**
 * One offer of the OfferQuest server: install an app, then open it on each of its days, each day
 * paying its coins. Its progress (state, current day, today's and the whole offer's completion)
 * is the user's. Two offers are equal when their ids are.
 */
public class GameOffer {

    public String offerId;

    /** The offer's headline. */
    public String title;

    /** The app's name. */
    public String name;

    public String iconUrl;

    public String packageName;

    /** What the offer asks: "INSTALL" an app. */
    public String actionType;

    /** "NONE" until its first day is completed, then "INSTALL", or "UNINSTALL" once its app is removed. */
    public String state;

    public int rewardCoins;

    /** The coins for opening the app on the current day. */
    public int openCoins;

    public int totalCoins;

    /** The day in progress, or the day completed today. */
    public int currentDay;

    public int totalDays;

    /** The coins of each day, from the first. */
    public List<Integer> dailyRewards;

    /** The coins of each day, from the first. */
    public List<Integer> dailyCoins;

    public boolean completed;

    public boolean todayCompleted;

    public OfferType offerType;

    /** The ad behind a DUAPP offer. */
    public transient com.duapps.ad.entity.b.NativeAd nativeAd;

    @Override
    public boolean equals(Object o) {
        return o instanceof GameOffer && offerId != null && offerId.equals(((GameOffer) o).offerId);
    }

    @Override
    public int hashCode() {
        return offerId == null ? 0 : offerId.hashCode();
    }
}
