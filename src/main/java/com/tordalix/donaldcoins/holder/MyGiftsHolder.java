/*
 * RecyclerView row holder for the gift list; it caches the time, gift and status text views when
 * the row is created.
 */
package com.tordalix.donaldcoins.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tordalix.donaldcoins.R;

public class MyGiftsHolder extends RecyclerView.ViewHolder {

    public TextView timeTv;
    public TextView giftTv;
    public TextView statusTv;

    public MyGiftsHolder(View itemView) {
        super(itemView);
        bindViews();
    }

    /**
     * Reads itemView, which the superclass constructor sets, so this must only run after
     * super(itemView).
     */
    private void bindViews() {
        timeTv = itemView.findViewById(R.id.mygifts_tv_time);
        giftTv = itemView.findViewById(R.id.mygifts_tv_gift);
        statusTv = itemView.findViewById(R.id.mygifts_tv_status);
    }
}
