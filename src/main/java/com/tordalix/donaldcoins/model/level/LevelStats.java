/*
 * Public-field record of a level-up: the level id and index, coin and star rewards, time limit and
 * bonus, copied in constructor order. LevelDialogManager passes it to UpgradeDialog.
 */
package com.tordalix.donaldcoins.model.level;

public class LevelStats {
    public int levelId;
    public int levelIndex;
    public int rewardCoins;
    public int rewardStars;
    public int timeLimit;
    public int bonus;

    public LevelStats(int levelId, int levelIndex, int rewardCoins, int rewardStars, int timeLimit, int bonus) {
        this.levelId = levelId;
        this.levelIndex = levelIndex;
        this.rewardCoins = rewardCoins;
        this.rewardStars = rewardStars;
        this.timeLimit = timeLimit;
        this.bonus = bonus;
    }
}
