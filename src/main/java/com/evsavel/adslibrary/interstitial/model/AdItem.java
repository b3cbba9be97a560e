/*
 * Holds one ad entry as plain public fields, with no behaviour of its own.
 */
package com.evsavel.adslibrary.interstitial.model;

public class AdItem {
    public String adId;
    public String title;
    public boolean clicked;
    public boolean loaded;
    public int weight;
}
