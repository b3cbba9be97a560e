/*
 * Shows gift orders as RecyclerView rows, one inflated layout per order, each bound to the
 * Credentials at its position with time, gift and status text.
 */
package com.tordalix.donaldcoins.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.holder.MyGiftsHolder;
import com.tordalix.donaldcoins.model.bean.Credentials;

import java.util.List;

/**
 * Gift order rows. MyGiftsFragment fills each Credentials with the gift name in secret, the
 * formatted date in token and the order status in userId.
 */
public class GiftAdapter extends RecyclerView.Adapter<MyGiftsHolder> {

    private Context context;
    /**
     * Kept by reference and never changed here, so the row count follows the caller's list.
     */
    private List<Credentials> gifts;

    public GiftAdapter(Context context, List<Credentials> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    @Override
    public MyGiftsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent supplies layout params, and the RecyclerView attaches
        // the row itself.
        return new MyGiftsHolder(LayoutInflater.from(context).inflate(R.layout.mygifts_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyGiftsHolder holder, int position) {
        // The position indexes straight into the list; there is no header row.
        Credentials gift = gifts.get(position);
        holder.timeTv.setText(gift.getToken());
        holder.giftTv.setText(gift.getSecret());
        holder.statusTv.setText(gift.getUserId());
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }
}
