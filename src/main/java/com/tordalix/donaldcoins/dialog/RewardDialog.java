/*
 * Shows a reward through a DialogView holder from HolderFactory.createPromptHolder. onCreate takes
 * the layout from the holder, makes this dialog its owner, then calls initViews and bindListeners,
 * and onStart calls onShow each time the dialog starts. Every setter forwards straight to the
 * holder, so values set before show reach it before initViews runs.
 */
package com.tordalix.donaldcoins.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.holder.HolderFactory;
import com.tordalix.donaldcoins.widget.dialog.BaseDialog;

public class RewardDialog extends BaseDialog {

    /**
     * Stays true; only the one-argument constructor reads it, and the Boolean constructor passes
     * its argument to the holder without storing it.
     */
    private boolean autoClose = true;

    private DialogView view;

    public RewardDialog(Context context) {
        super(context, R.style.BaseDialog);
        this.view = HolderFactory.createPromptHolder(context, autoClose);
        // Neither the back key nor an outside tap can close the dialog; onCreate sets this again.
        this.setCancelable(false);
    }

    public RewardDialog(Context context, Boolean autoClose) {
        super(context, R.style.BaseDialog);
        this.view = HolderFactory.createPromptHolder(context, autoClose);
        this.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(this.view.getLayoutRes());

        setCancelable(false);
        view.setOwnerDialog(this);

        view.initViews();
        view.bindListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        view.onShow();
    }

    public void setCustomView(View view) {
        this.view.setCustomView(view);
    }

    public void setMessage(String message) {
        view.setMessage(message);
    }

    public void setProgress(int progress) {
        view.setProgress(progress);
    }

    public void setTitleRes(int text) {
        view.setTitleRes(text);
    }

    public void setIconRes(int resId) {
        view.setIconRes(resId);
    }

    public void setButtonRes(int resId) {
        view.setButtonRes(resId);
    }

    public void setMaxValue(int maxValue) {
        view.setMaxValue(maxValue);
    }

    public void setRewardAmount(int rewardAmount) {
        view.setRewardAmount(rewardAmount);
    }

    public void setCoinCount(int count) {
        view.setCoinCount(count);
    }

    public void setCancelOnTouch(boolean cancel) {
        view.setCancelOnTouch(cancel);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
