package com.obrorio.android;

/**
 * The core's listener on the HyprMX SDK. That SDK is not in this app, so nothing calls it.
 */
public final class HyprMxListener {

    HyprMxListener(ObrorioCore core) {
    }
}
