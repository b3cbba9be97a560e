/*
 * Full-screen dialog that logs an analytics event when created and, through its one button, calls
 * AppUnityBridge's logoutGoodUserScene and closes. It cannot be cancelled, so within this class
 * the button is the way out.
 */
package com.tordalix.donaldcoins.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.util.AppUnityBridge;
import com.tordalix.donaldcoins.widget.dialog.BaseDialog;
import com.evsavel.giftcommon.analytics.Analytics;

public class ChangeUserTypeDialog extends BaseDialog {
    public ChangeUserTypeDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ChangeUserTypeDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.special_offer_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_change_user_type);
        // onCreate runs once per dialog instance, on its first show, so the event is logged once
        // per dialog.
        Analytics.logEvent("update_media_source", "click", "change_user_type_dialog_show");
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // FLAG_FULLSCREEN hides the status bar while the dialog is up.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Back presses and outside touches do not close the dialog.
        setCancelable(false);
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUnityBridge.getInstance().logoutGoodUserScene();
                // Dismissed after the bridge call returns.
                dismiss();
            }
        });
    }
}
