/*
 * Field-less event; UnityGameActivity finishes itself when one is posted.
 */
package com.tordalix.donaldcoins.model.unity;

public class UnityQuitActivityMessage {

    public UnityQuitActivityMessage() {
    }
}
