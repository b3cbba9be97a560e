/*
 * Lists invited friends as RecyclerView rows. Each row is inflated from one layout, with the
 * activity as the inflater's context, and filled from the Profile at its position.
 */
package com.tordalix.donaldcoins.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.activity.InviteFriendsActivity;
import com.tordalix.donaldcoins.holder.InviteHistoryHolder;
import com.tordalix.donaldcoins.model.bean.Profile;

import java.util.List;

/**
 * Invited friends rows. InviteFriendsHolder fills each Profile with the formatted date in nickname
 * and the friend's device model in avatar; every listed friend has joined.
 */
public class InviteHistoryAdapter extends RecyclerView.Adapter<InviteHistoryHolder> {

    /**
     * Used here only as the Context for inflating rows.
     */
    private InviteFriendsActivity activity;
    private List<Profile> friends;

    public InviteHistoryAdapter(InviteFriendsActivity activity, List<Profile> friends) {
        this.activity = activity;
        this.friends = friends;
    }

    @Override
    public InviteHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent supplies layout params, and the RecyclerView adds the
        // row.
        return new InviteHistoryHolder(LayoutInflater.from(activity).inflate(R.layout.invite_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(InviteHistoryHolder holder, int position) {
        Profile friend = friends.get(position);
        holder.timeTv.setText(friend.getNickname());
        holder.deviceTv.setText(friend.getAvatar());
        // The status is the same string resource on every row, not read from the Profile.
        holder.statusTv.setText(R.string.invite_history_joined);
    }

    @Override
    public int getItemCount() {
        // One row per Profile, with no extra rows.
        return friends.size();
    }
}
