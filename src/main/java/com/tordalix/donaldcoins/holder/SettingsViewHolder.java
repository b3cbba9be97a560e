/*
 * Looks up the settings screen's views once, at construction, and exposes them as public fields.
 * The back button, header coin count and feedback row send their clicks to the owning activity,
 * which handles them as a View.OnClickListener. The two switches get no listener here.
 */
package com.tordalix.donaldcoins.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.activity.BaseActivity;
import com.kyleduo.switchbutton.SwitchButton;

public class SettingsViewHolder extends ActivityHolder {

    public ImageView backButton = null;
    public TextView headerCoinsText = null;
    public SwitchButton dailyReminderSwitch = null;
    public SwitchButton backgroundMusicSwitch = null;
    public RelativeLayout feedbackLayout = null;

    public SettingsViewHolder(BaseActivity activity, View view) {
        super(activity, view);
        bindViews();
    }

    private void bindViews() {
        backButton = (ImageView) findView(R.id.back_home_iv);
        headerCoinsText = (TextView) findView(R.id.header_coins_tv);
        dailyReminderSwitch = (SwitchButton) findView(R.id.setting_daily_reminder_switch_btn);
        backgroundMusicSwitch = (SwitchButton) findView(R.id.setting_background_music_switch_but);
        feedbackLayout = (RelativeLayout) findView(R.id.feedback_rl);

        // Without an activity the views are still bound but no click listeners are set.
        if (activity != null) {
            backButton.setOnClickListener(activity);
            headerCoinsText.setOnClickListener(activity);
            feedbackLayout.setOnClickListener(activity);
        }
    }
}
