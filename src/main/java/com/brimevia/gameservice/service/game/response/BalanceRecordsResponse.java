/*
 * Response body holding the list parsed from balance_records; the list is null if the key is
 * missing.
 */
package com.brimevia.gameservice.service.game.response;

import com.google.gson.annotations.SerializedName;
import com.brimevia.gameservice.service.user.pojo.BalanceRecord;

import java.util.List;

public class BalanceRecordsResponse {
    @SerializedName("balance_records")
    public List<BalanceRecord> balanceRecords;
}
