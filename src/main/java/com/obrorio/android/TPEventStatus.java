package com.obrorio.android;

/**
 * What an event reports to its status listener.
 */
public enum TPEventStatus {
    /** The event's offers are known and its wall can be shown. */
    HAS_OFFERS
}
