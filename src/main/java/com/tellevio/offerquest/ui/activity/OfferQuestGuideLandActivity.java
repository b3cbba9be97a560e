/*
 * Shows a usage-access guide card from its own layout, with a message that emphasises the app name
 * and key phrases. The guide button hides the card, raises UsageAccessGuideDialog and launches the
 * system usage-access settings screen. A Handler closes the dialog after five seconds unless a
 * touch outside closes it first, and every dismissal finishes the activity.
 */
package com.tellevio.offerquest.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tellevio.offerquest.R;
import com.tellevio.offerquest.config.AppConfig;
import com.tellevio.offerquest.ui.dialog.guide.UsageAccessGuideDialog;
import com.tellevio.offerquest.ui.text.StyledText;
import com.evsavel.giftcommon.analytics.Analytics;

public class OfferQuestGuideLandActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView guideButton   = null;
    private UsageAccessGuideDialog guideDialog = null;
    private TextView guideMessage = null;
    private CardView guideCard = null;
    private Handler handler = null;

    /**
     * The layout is set before the action bar is hidden and before setupViews looks up its views.
     * The Handler is bound to the main thread here, so the later dismissal runs on it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_quest_guide_land_activity);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Analytics.logEvent("OfferQuest", "showpage", "OfferQuestGuideLandActivity");
        handler  = new Handler();
        setupViews();
    }

    /**
     * Without a configured app name, a fixed fallback name goes into the message. With one, the
     * name is used both in the message and as the first phrase to emphasise, so the bold span
     * matches the inserted text. A null StyledText result falls back to the unstyled message.
     */
    private void setupViews() {
        this.guideDialog = new UsageAccessGuideDialog(this);
        this.guideDialog.setCanceledOnTouchOutside(true);
        this.guideButton = (TextView) findViewById(R.id.new_game_wall_guide_button);
        guideMessage = (TextView)findViewById(R.id.new_game_wall_guide_msg_tv);
        this.guideButton.setOnClickListener(this);
        this.guideCard = (CardView) findViewById(R.id.new_game_wall_guide_cardview);

        String reallyMessage = null;

        String bold1 = this.getResources().getString(R.string.offer_quest_guide_bold_1_msg);

        if (AppConfig.getAppName() == null) {
            reallyMessage = this.getResources().getString(R.string.offer_quest_guide_msg, "Gift Wallet");
        } else {
            reallyMessage = this.getResources().getString(R.string.offer_quest_guide_msg, AppConfig.getAppName());
            bold1 = AppConfig.getAppName();
        }

        String bold2 = this.getResources().getString(R.string.offer_quest_guide_bold_2_msg);
        String bold3 = this.getResources().getString(R.string.offer_quest_guide_bold_3_msg);

        StyledText builder = new StyledText(this, reallyMessage, bold1, bold2, bold3, R.color.new_game_wall_dialy_guide_activity_text_bold_color).bold();
        if (null != builder && null != builder.getText()) {
            this.guideMessage.setText(builder.getText());
        } else if(null != reallyMessage) {
            guideMessage.setText(reallyMessage);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The toast window type is set before show(), since a window's type must be set before the
     * window is added. The dismiss listener then ends the activity for any close: timeout, touch
     * outside or otherwise. Every tap schedules one more five-second dismissal before the settings
     * screen opens.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.new_game_wall_guide_button == id) {
            this.guideCard.setVisibility(View.GONE);
            this.guideDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            this.guideDialog.show();
            this.guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                }
            }, 5000);
            startActivityForResult(new Intent("android.settings.USAGE_ACCESS_SETTINGS"), 1101);
        }
    }

    /**
     * Does nothing when the dialog is missing or has already been closed, so a late timer is
     * harmless.
     */
    private void dismissDialog() {
        if(guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
    }
}
