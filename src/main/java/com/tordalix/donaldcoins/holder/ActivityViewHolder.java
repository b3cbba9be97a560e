/*
 * RecyclerView item holder that also keeps the owning activity and exposes its root view and a
 * generic findView scoped to that root.
 */
package com.tordalix.donaldcoins.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tordalix.donaldcoins.activity.BaseActivity;

public class ActivityViewHolder extends RecyclerView.ViewHolder {

    protected BaseActivity activity;
    protected View rootView;

    public ActivityViewHolder(BaseActivity activity, View rootView) {
        super(rootView);
        this.rootView = rootView;

        this.activity = activity;
    }

    //region Public APIs
    public View getRootView() {
        // This is the same view passed to super as itemView.
        return this.rootView;
    }


    //region Internal APIs
    /**
     * Finds a view inside the root view
     */
    protected <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }
}
