/*
 * Shows a guide card that asks the user to grant usage access, with a message in which the app
 * name and key phrases are emphasised. Tapping the guide button hides the card, shows
 * UsageAccessGuideDialog and opens the system usage-access settings screen. The dialog closes
 * itself after five seconds through a Handler, or sooner on a touch outside. Any dismissal
 * finishes this activity.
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

public class OfferQuestGuideActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView guideButton   = null;
    private UsageAccessGuideDialog guideDialog = null;
    private TextView guideMessage = null;
    private CardView guideCard = null;
    private Handler handler = null;

    /**
     * The content view is set before setupViews, whose findViewById calls need it. The Handler is
     * created here on the main thread, so the delayed dismissal also runs there.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Analytics.logEvent("OfferQuest", "showpage", "OfferQuestGuideActivity");
        setContentView(R.layout.offer_quest_guide_activity);
        handler  = new Handler();
        setupViews();
    }

    /**
     * Builds the message with the configured app name, or with a fixed fallback name when none is
     * set. When an app name is set, it also becomes the first emphasised phrase, so the emphasis
     * covers the name placed in the message. If StyledText yields no text, the plain message is
     * shown instead.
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
     * The card is hidden, and the dialog gets the toast window type before show(), because a
     * window's type has to be set before it is added. The dismiss listener finishes the activity
     * however the dialog closes. Each tap posts its own five-second dismissal and then opens the
     * standard usage-access settings screen.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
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
     * The isShowing check makes a timer that fires after the dialog is already closed do nothing.
     * A null dialog is skipped.
     */
    private void dismissDialog() {
        if(guideDialog != null && guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
    }
}
