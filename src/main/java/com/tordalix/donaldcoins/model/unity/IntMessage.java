/*
 * Event payload wrapping a single int in a public field.
 */
package com.tordalix.donaldcoins.model.unity;

public class IntMessage {

    public int value;

    public IntMessage(int value) {
        this.value = value;
    }
}
