/*
 * Two game ids, Slot and Spin, each carrying a label string returned by getLabel.
 */
package com.tordalix.donaldcoins.model.bean.game;

public enum PlayGameId {
    Slot("SlotsLevel"),
    Spin("LuckySpinLevel");

    private String label;

    private PlayGameId(String l) {
        label = l;
    }
    public String getLabel() {
        return label;
    }
}
