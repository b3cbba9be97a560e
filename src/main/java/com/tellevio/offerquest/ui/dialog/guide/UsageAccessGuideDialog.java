/*
 * A title-less dialog whose only content is one padded TextView holding the guide message.
 */
package com.tellevio.offerquest.ui.dialog.guide;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.evsavel.giftcommon.util.ImageUtils;
import com.tellevio.offerquest.R;

/**
 * The hint shown over the usage access settings: which switch to turn on.
 */
public class UsageAccessGuideDialog extends Dialog {

    public UsageAccessGuideDialog(Context context) {
        super(context);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView message = new TextView(context);
        // The same padding is used on all four sides of the message.
        int padding = ImageUtils.dpToPx(context, 16);
        message.setPadding(padding, padding, padding, padding);
        message.setText(R.string.offer_quest_guide_dialog_msg);
        setContentView(message);
    }
}
