/*
 * RecyclerView row holder that finds the time, device and status text views once when the row is
 * created. The adapter then binds each invite-history row without looking the views up again.
 */
package com.tordalix.donaldcoins.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tordalix.donaldcoins.R;

public class InviteHistoryHolder extends RecyclerView.ViewHolder {
    public TextView timeTv;
    public TextView deviceTv;
    public TextView statusTv;

    public InviteHistoryHolder(View itemView) {
        super(itemView);
        timeTv = itemView.findViewById(R.id.invite_history_item_time);
        deviceTv = itemView.findViewById(R.id.invite_history_item_device);
        statusTv = itemView.findViewById(R.id.invite_history_item_status);
    }
}
