/*
 * Event carrying a title string, which UnityGameActivity puts into its title view.
 */
package com.tordalix.donaldcoins.model.unity;

public class TitleMessage {

    public String title;

    public TitleMessage(String title) {
        this.title = title;
    }
}
