/*
 * Empty event type with no fields; only its class identifies it.
 */
package com.tordalix.donaldcoins.model.unity;

public class UnityLoadMessage {
    public UnityLoadMessage() {

    }
}
