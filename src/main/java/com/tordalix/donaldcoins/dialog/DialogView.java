/*
 * Contract for the view holder behind RewardDialog, which forwards each of its setters here. Its
 * onCreate calls getLayoutRes, setOwnerDialog, initViews and bindListeners in that order, and its
 * onStart calls onShow.
 */
package com.tordalix.donaldcoins.dialog;

import android.app.Dialog;
import android.view.View;

public interface DialogView {

    int getLayoutRes();

    void setOwnerDialog(Dialog dialog);

    void setCustomView(View view);

    void setMessage(String content);

    void setCancelOnTouch(boolean cancel);

    void setProgress(int value);

    void initViews();

    void setTitleRes(int res);

    void bindListeners();

    void setIconRes(int res);

    void onShow();

    void setButtonRes(int res);

    void setMaxValue(int max);

    void setRewardAmount(int amount);

    void setCoinCount(int count);
}
