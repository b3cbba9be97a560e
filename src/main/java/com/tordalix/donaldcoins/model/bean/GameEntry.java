/*
 * Public-field record of a game's name and URL; the constructor always sets action to "Play".
 */
package com.tordalix.donaldcoins.model.bean;

public class GameEntry {
    public String gameName;
    public String gameUrl;
    public String action;

    public GameEntry(String name, String url) {
        gameName = name;
        gameUrl = url;
        action = "Play";
    }
}
