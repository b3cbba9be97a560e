/*
 * Caches the four text views of one balance-record row, looked up once in the constructor so
 * binding code can set them directly.
 */
package com.tordalix.donaldcoins.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tordalix.donaldcoins.R;

public class BalanceRecordViewHolder extends RecyclerView.ViewHolder {

    public TextView timeText;
    public TextView amountText;
    public TextView fromText;
    public TextView changeText;

    public BalanceRecordViewHolder(View itemView) {
        super(itemView);
        bindViews();
    }

    /**
     * The lookups use itemView, which super sets, so this must run after the super constructor.
     */
    private void bindViews() {
        timeText = (TextView) itemView.findViewById(R.id.balance_tv_time);
        fromText = (TextView) itemView.findViewById(R.id.balance_tv_from);
        changeText = (TextView) itemView.findViewById(R.id.balance_tv_change);
        amountText = (TextView) itemView.findViewById(R.id.balance_tv_amount);
    }
}
