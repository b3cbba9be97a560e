/*
 * Non-cancelable dialog whose layout and behaviour come from a DialogView built by
 * HolderFactory.createChestHolder. The holder is created in the constructor; onCreate sets its
 * layout as content, gives it this dialog as owner, then calls initViews and bindListeners in that
 * order, and each onStart calls onShow. The public setters pass their values on to the holder.
 */
package com.tordalix.donaldcoins.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.holder.HolderFactory;
import com.tordalix.donaldcoins.widget.dialog.BaseDialog;

public class HolderDialog extends BaseDialog {
    private Context context;
    private DialogView holder;

    public HolderDialog(Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;
        setCancelable(false);
        // Created here, not in onCreate, so the setters have a holder as soon as the dialog
        // exists.
        this.holder = HolderFactory.createChestHolder(this.context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(holder.getLayoutRes());
        setCancelable(false);
        holder.setOwnerDialog(this);
        holder.initViews();
        holder.bindListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so the holder hears each one, not only the first.
        holder.onShow();
    }

    public void setCustomView(View custom) {
        holder.setCustomView(custom);
    }

    public void setMessage(String message) {
        holder.setMessage(message);
    }

    public void setProgress(int progress) {
        holder.setProgress(progress);
    }

    public void setCount(int count) {
        // The dialog's names differ from what they call: count goes to setTitleRes, stars to
        // setCoinCount and the enabled flag to setCancelOnTouch.
        holder.setTitleRes(count);
    }

    public void setStars(int stars) {
        holder.setCoinCount(stars);
    }

    public void setButtonEnabled(boolean enabled) {
        holder.setCancelOnTouch(enabled);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
