/*
 * Gson-mapped set of per-game sections, each keyed in JSON by a capitalised game name. A section
 * missing from the JSON leaves its field null, so each one needs a null check before use.
 */
package com.brimevia.gameservice.service.game.pojo;

import com.google.gson.annotations.SerializedName;

public class GameConfig {

    @SerializedName("game_id_list")
    public String gameIdList;

    @SerializedName("QuickHit")
    public QuickHit quickHit;

    @SerializedName("Slots")
    public Slots slotGame;

    @SerializedName("ClassicLuckySpin")
    public ClassicLuckySpin luckySpin;

    @SerializedName("Scratch")
    public Scratch scratch;

    /**
     * The JSON key LuckyDraw fills a field of type VideoChest; the Java name follows the type, not
     * the key.
     */
    @SerializedName("LuckyDraw")
    public VideoChest videoChest;

    /**
     * The Level and Growth sections all use LevelGameCommonInfo, so each carries the same item
     * state and config fields.
     */
    @SerializedName("LuckySpinLevel")
    public LevelGameCommonInfo luckySpinLevel;

    @SerializedName("LuckySpinGrowth")
    public LevelGameCommonInfo luckySpinGrowth;

    @SerializedName("QuickHitGrowth")
    public LevelGameCommonInfo quickHitGrowth;

    @SerializedName("SlotsGrowth")
    public LevelGameCommonInfo slotsGrowth;

    @SerializedName("ScratchGrowth")
    public LevelGameCommonInfo scratchGrowth;


    @SerializedName("SlotsLevel")
    public LevelGameCommonInfo slotsLevel;

    @SerializedName("FreeChest")
    public FreeChest freeChest;


}
