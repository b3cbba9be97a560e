/*
 * A progress dialog that stays open when the user touches outside it.
 */
package com.evsavel.giftcommon.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinner dialog shown while something loads.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }
}
