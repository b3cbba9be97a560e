/*
 * Dialog where the user types a referral code and either submits it or skips. Submitting sends the
 * code with the user's id to GameService.inviteBonus behind a progress dialog. On success, the
 * local coin total takes the server's value and a RewardDialog shows the bonus; on failure, an
 * error dialog appears. The LoadListener hears the outcome: onLoading on skip, onSuccess when the
 * reward dialog closes, and onFailure when the request fails.
 */
package com.tordalix.donaldcoins.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.contract.LoadListener;
import com.tordalix.donaldcoins.holder.ad.AdViewFactory;
import com.tordalix.donaldcoins.widget.dialog.BaseDialog;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.model.NamedValue;
import com.evsavel.giftcommon.util.ToastUtil;
import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.response.InviteRewardResponse;

import org.greenrobot.eventbus.EventBus;

public class InputReferralCodeDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Supplies strings, toasts and the error dialog, and its lifetime decides what the success
     * callback may touch.
     */
    private Activity activity;

    private TextView titleText;
    private EditText referralCodeInput;

    private RelativeLayout greenGroup;
    private RelativeLayout yellowGroup;
    private LoadListener referralCallback = null;

    public InputReferralCodeDialog(Activity activity) {
        super(activity, R.style.BaseDialog);
        this.activity = activity;
    }

    public void setReferralCallback(LoadListener referralCallback) {
        this.referralCallback = referralCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_referral_code);
        initViews();
        setupViews();
    }

    /**
     * The title is formatted with the invite reward amount from the remote config.
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.input_referral_title);
        String title = activity.getString(R.string.input_referral_title,
                DCApplication.getInstance().getRemoteConfigValue().bonusConfig.inviteBonus.inviteOthersReward);
        titleText.setText(title);

        referralCodeInput = (EditText) findViewById(R.id.referral_code_input_et);
        greenGroup = (RelativeLayout) findViewById(R.id.input_referral_green_group);
        yellowGroup = (RelativeLayout) findViewById(R.id.input_referral_yellow_group);
    }

    private void setupViews() {

        bindClicks();

    }

    private void bindClicks() {
        greenGroup.setOnClickListener(this);
        yellowGroup.setOnClickListener(this);
    }

    /**
     * Empty so the back key cannot close the dialog; only the two buttons do.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.input_referral_green_group:
                submitReferralCode();
                break;
            case R.id.input_referral_yellow_group:
                // Skipping closes the dialog first and then reports onLoading to the listener.
                dismiss();
                if (this.referralCallback != null) {
                    referralCallback.onLoading();
                }
                break;
        }
    }

    private void submitReferralCode() {
        String referralCode = this.referralCodeInput.getText().toString();
        // An empty code shows a toast and sends no request; the dialog stays open.
        if (TextUtils.isEmpty(referralCode)) {
            ToastUtil.showToastResource(this.activity, R.string.referral_code_empty);
            return;
        }

        // Shown before the request and closed in both callbacks, except on success when the
        // activity is null or destroyed.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.show();

        // Built before the request so it can be placed in the reward dialog; a null result just
        // leaves that dialog without it.
        final View adView = AdViewFactory.createAdView(activity);

        ServiceFactory.getService(GameService.class).inviteBonus(DCApplication.getInstance().getUserInfo().userId, referralCode,
                new ActionCallback<InviteRewardResponse>() {
                    @Override
                    public void onSuccess(final InviteRewardResponse response) {
                        // With a null activity nothing here runs: no coin update, no reward
                        // dialog, and the progress dialog stays up.
                        if (activity != null) {
                            // Closing this dialog needs the activity to be neither destroyed nor
                            // finishing, while the progress dialog below only needs it not
                            // destroyed.
                            if (!activity.isDestroyed() && !activity.isFinishing()) {
                                InputReferralCodeDialog.this.dismiss();
                            }

                            if (!activity.isDestroyed()) {
                                progressDialog.dismiss();
                            }
                            // The server's total replaces the local one, and the posted event lets
                            // the screens refresh their headers.
                            DCApplication.getInstance().setCoins(response.user.coins);
                            EventBus.getDefault().post(new NamedValue("updateUserCoins"));
                            // false is passed as autoClose to the prompt holder.
                            RewardDialog dialog = new RewardDialog(activity, false);

                            // The listener's onSuccess waits until the user closes the reward
                            // dialog.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (referralCallback != null) {
                                        referralCallback.onSuccess();
                                    }
                                }
                            });
                            dialog.setProgress(response.reward);
                            dialog.setTitleRes(response.reward);
                            dialog.setMessage(activity.getString(R.string.invite));
                            // The counter starts from the balance before the bonus: with 1500
                            // coins after a 500 reward, it starts at 1000. The reward also goes to
                            // setProgress and setTitleRes.
                            dialog.setCoinCount(response.user.coins - response.reward);
                            dialog.setIconRes(R.drawable.coins);
                            if (adView != null) {
                                dialog.setCustomView(adView);
                            }
                            // The reward dialog is configured either way but only shown on a live
                            // activity.
                            if (!activity.isDestroyed() && !activity.isFinishing()) {
                                dialog.show();
                            }

                            Analytics.logEvent("mobile_get_service", "method", "getInviteBonus", "result", "succ");

                        }
                    }

                    @Override
                    public void onFailure(ActionException exception) {
                        // Failure closes the progress dialog, reports onFailure, shows an error
                        // dialog and logs the error code; this dialog stays open for another try.
                        progressDialog.dismiss();
                        if (referralCallback != null) {
                            referralCallback.onFailure();
                        }
                        ErrorDialogFactory.createErrorDialog(activity, exception, null);
                        Analytics.logEvent("mobile_get_service", "method", "getInviteBonus", "result", exception.getErrorCode());
                    }
                });
    }

}
