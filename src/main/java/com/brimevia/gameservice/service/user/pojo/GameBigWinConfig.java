/*
 * Gson-mapped big-win display settings for one game: whether to show them, and the coin amounts
 * for a big and a huge win.
 */
package com.brimevia.gameservice.service.user.pojo;

import com.google.gson.annotations.SerializedName;

public class GameBigWinConfig {

    @SerializedName("need_show")
    public boolean needShow;

    @SerializedName("show_big_win_coins")
    public int showBigWinCoins;

    @SerializedName("show_huge_win_coins")
    public int showHugeWinCoins;
}
