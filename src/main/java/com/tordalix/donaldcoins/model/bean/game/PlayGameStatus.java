/*
 * Three game states, each built with a label that is its name in lowercase.
 */
package com.tordalix.donaldcoins.model.bean.game;

public enum PlayGameStatus {
    READY("ready"),
    BUSY("busy"),
    COOLDOWN("cooldown");

    private String label;
    private PlayGameStatus(String l) {
        label = l;
    }
}
