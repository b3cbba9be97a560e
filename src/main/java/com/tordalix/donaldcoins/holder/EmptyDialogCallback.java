/*
 * No-op implementation of both DialogView and ShareListener: every setter and lifecycle method
 * does nothing, getLayoutRes returns 0, and share results are ignored. The context passed to the
 * constructor is only stored. It can be passed wherever either interface is required and no
 * behavior is wanted.
 */
package com.tordalix.donaldcoins.holder;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.tordalix.donaldcoins.dialog.DialogView;
import com.evsavel.giftcommon.social.listener.ShareListener;
import com.evsavel.giftcommon.social.share.ShareHelper;

public class EmptyDialogCallback implements DialogView, ShareListener {

    Context context;


    public EmptyDialogCallback(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutRes() {
        // Returns 0 instead of a layout resource id.
        return 0;
    }

    @Override
    public void setOwnerDialog(Dialog dialog) {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void setCustomView(View customView) {

    }

    @Override
    public void setMessage(String message) {

    }

    @Override
    public void setProgress(int progress) {

    }

    @Override
    public void setTitleRes(int titleRes) {

    }

    @Override
    public void setIconRes(int iconRes) {

    }

    @Override
    public void setButtonRes(int confirmRes) {

    }

    @Override
    public void setMaxValue(int maxProgress) {

    }

    public void onDismissed() {

    }

    @Override
    public void setRewardAmount(int rewardAmount) {

    }

    @Override
    public void setCoinCount(int coinCount) {

    }

    @Override
    public void setCancelOnTouch(boolean cancelOnTouch) {


    }

    /**
     * Ignores both the result flag and the share type.
     */
    @Override
    public void onShareResult(boolean result, ShareHelper.ShareType shareType) {

    }
}
