/*
 * Result of playing a game: the order, the full user info, whether it was a win, and a balance
 * record.
 */
package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.user.pojo.BalanceRecord;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;
import com.brimevia.gameservice.service.user.pojo.Order;

public class PlayGameResponse {
    @SerializedName("order")
    public Order order;

    @SerializedName("user")
    public FullyUserInfo user;

    @SerializedName("is_win")
    public boolean isWin;

    @SerializedName("balance_record")
    public BalanceRecord balanceRecord;

    /**
     * The label reads CranemachinePlayGameResp and the user field prints as fullyUserInfo; the
     * nested objects print through their own toString methods.
     */
    @Override
    public String toString() {
        return "CranemachinePlayGameResp{" +
                "order=" + order +
                ", fullyUserInfo=" + user +
                ", isWin=" + isWin +
                ", balanceRecord=" + balanceRecord +
                '}';
    }
}
