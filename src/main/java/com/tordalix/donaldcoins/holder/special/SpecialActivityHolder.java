/*
 * Holds the views of the special-activity screen. It looks them up in the content view through the
 * ActivityHolder base class when constructed and exposes them as public fields for the activity.
 * The back, pullfish and survey-background views get the activity itself as their click listener,
 * so the activity's onClick must handle those ids.
 */
package com.tordalix.donaldcoins.holder.special;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.activity.BaseActivity;
import com.tordalix.donaldcoins.holder.ActivityHolder;

public class SpecialActivityHolder extends ActivityHolder {
    public TextView coinsTv = null;
    public ImageView backHomeIv = null;
    public RecyclerView recyclerView = null;
    public RelativeLayout headerLayout = null;
    public TextView pullfishTv = null;
    public ImageView surveyBgIv = null;

    public SpecialActivityHolder(BaseActivity activity, View contentView) {
        super(activity, contentView);
        bindViews();
    }

    private void bindViews() {
        // Each cast needs the view with that id in the content view to be of the matching type.
        coinsTv = (TextView) findView(R.id.header_coins_tv);
        backHomeIv = (ImageView) findView(R.id.back_home_iv);
        recyclerView = (RecyclerView) findView(R.id.special_activity_recycleview);
        pullfishTv = (TextView) findView(R.id.special_pullfish_tv);
        headerLayout = (RelativeLayout) findView(R.id.action_bar_header);
        surveyBgIv = (ImageView) findView(R.id.special_activity_survey_bg_iv);

        // With a null activity the views are still bound, but none of them gets a click listener.
        if (activity != null) {
            backHomeIv.setOnClickListener(activity);
            pullfishTv.setOnClickListener(activity);
            surveyBgIv.setOnClickListener(activity);
        }
    }
}
