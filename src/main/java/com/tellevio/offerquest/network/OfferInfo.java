package com.tellevio.offerquest.network;

/**
 * A reward the OfferQuest server credited: its message and its coins.
 */
public class OfferInfo {

    public String message;

    public int reward;
}
