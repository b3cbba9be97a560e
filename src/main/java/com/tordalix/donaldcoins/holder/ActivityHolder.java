/*
 * Keeps an activity and a root view so subclasses can look up child views by id through findView,
 * typed to the caller's target.
 */
package com.tordalix.donaldcoins.holder;

import android.view.View;

import com.tordalix.donaldcoins.activity.BaseActivity;

public class ActivityHolder {

    protected BaseActivity activity;
    protected View rootView;

    public ActivityHolder(BaseActivity activity, View rootView) {
        this.rootView = rootView;
        this.activity = activity;
    }


    protected <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }
}
