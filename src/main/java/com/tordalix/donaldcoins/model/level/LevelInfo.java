/*
 * Public-field record of one level's id, moves, score, stars and time, with a pipe-separated
 * toString.
 */
package com.tordalix.donaldcoins.model.level;

public class LevelInfo {
    public int levelId;
    public int moves;
    public int score;
    public int stars;
    public int time;

    public LevelInfo(int levelId, int moves, int score, int stars, int time) {
        this.levelId = levelId;
        this.moves = moves;
        this.score = score;
        this.stars = stars;
        this.time = time;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Example: LevelInfo(3, 10, 500, 2, 60) prints as "| 3|10|500|2|60|", with a space only
        // after the leading pipe.
        sb.append("| ").append(levelId).append("|")
                .append(moves).append("|")
                .append(score).append("|")
                .append(stars).append("|")
                .append(time).append("|");
        return sb.toString();
    }
}
