package com.tordalix.donaldcoins.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Common base of the app's dialogs; used on its own as a plain loading dialog.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
