/*
 * RecyclerView row holder for a news item that caches its time and message text views once per
 * row.
 */
package com.tordalix.donaldcoins.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tordalix.donaldcoins.R;

public class NewsHolder extends RecyclerView.ViewHolder {
    public TextView timeTv;
    public TextView messageTv;

    public NewsHolder(View itemView) {
        super(itemView);
        timeTv = itemView.findViewById(R.id.news_tv_time);
        messageTv = itemView.findViewById(R.id.news_tv_message);
    }

}
