package com.obrorio.android;

/**
 * The core's listener on the AdColony SDK. That SDK is not in this app, so nothing calls it.
 */
public final class AdColonyListener {

    AdColonyListener(ObrorioCore core) {
    }
}
