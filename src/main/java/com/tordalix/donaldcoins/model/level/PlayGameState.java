/*
 * Process-wide holder for the current game's LevelInfo and any pending LevelStats, where null
 * means none is set. LevelDialogManager clears the stats after it shows them.
 */
package com.tordalix.donaldcoins.model.level;

public class PlayGameState {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static PlayGameState instance = new PlayGameState();
    private LevelInfo currentGame;

    private LevelStats levelStats;

    public static PlayGameState getInstance() {
        return instance;
    }
    private PlayGameState() { }

    public boolean hasCurrentGame() {
        return currentGame != null;
    }

    public void clearCurrentGame() {
        currentGame = null;
    }

    public LevelInfo getCurrentGame() {
        return currentGame;
    }

    public void setCurrentGame(LevelInfo currentGame) {
        this.currentGame = currentGame;

    }

    public void setLevelStats(LevelStats levelStats) {
        this.levelStats = levelStats;
    }

    public LevelStats getLevelStats() {
        return levelStats;
    }
}
