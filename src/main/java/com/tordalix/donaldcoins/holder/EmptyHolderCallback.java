/*
 * A do-nothing DialogView and ShareListener: each method body is empty and getLayoutRes returns 0.
 * It can be handed wherever either interface is required without side effects. The constructor
 * keeps the context and ignores bannerSupported.
 */
package com.tordalix.donaldcoins.holder;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.tordalix.donaldcoins.dialog.DialogView;
import com.evsavel.giftcommon.social.listener.ShareListener;
import com.evsavel.giftcommon.social.share.ShareHelper;

public class EmptyHolderCallback implements DialogView, ShareListener {
    Context context;
    public EmptyHolderCallback(Context context, Boolean bannerSupported) {
        this.context = context;
    }

    @Override
    public int getLayoutRes() {
        // 0 is never assigned by Android as a resource id, so this reports that there is no layout
        // to inflate.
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

    public void onDismissed() {

    }

    @Override
    public void setCustomView(View view) {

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
    public void setButtonRes(int resId) {

    }

    @Override
    public void setMaxValue(int max) {

    }

    @Override
    public void setRewardAmount(int rewardAmount) {

    }

    @Override
    public void setCoinCount(int coinCount) {

    }

    @Override
    public void setCancelOnTouch(boolean cancel) {

    }

    @Override
    public void onShareResult(boolean success, ShareHelper.ShareType type) {

    }
}
