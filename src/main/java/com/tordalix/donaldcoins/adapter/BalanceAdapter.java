/*
 * Turns a list of balance records into RecyclerView rows. Each row is inflated from one layout and
 * filled from the record at its position, so the row count is the list's size.
 */
package com.tordalix.donaldcoins.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.holder.BalanceRecordViewHolder;
import com.tordalix.donaldcoins.model.bean.AccountInfo;

import java.util.List;

/**
 * Balance record rows. BalanceFragment fills each AccountInfo with the change in level, the reason
 * in name, the formatted date in token and the resulting balance in coins.
 */
public class BalanceAdapter extends RecyclerView.Adapter<BalanceRecordViewHolder> {

    private Context context;
    /**
     * Stored as given, not copied, so the caller's later changes show once the RecyclerView is
     * told of them.
     */
    private List<AccountInfo> records;

    public BalanceAdapter(Context context, List<AccountInfo> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public BalanceRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since the
        // RecyclerView attaches rows itself.
        return new BalanceRecordViewHolder(LayoutInflater.from(context).inflate(R.layout.balance_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BalanceRecordViewHolder holder, int position) {
        AccountInfo record = records.get(position);
        holder.timeText.setText(record.getToken());
        holder.fromText.setText(record.getName());
        // Numbers go through String.valueOf because setText with a bare int looks up a string
        // resource instead of showing the number.
        holder.changeText.setText(String.valueOf(record.getLevel()));
        holder.amountText.setText(String.valueOf(record.getCoins()));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }
}
