/*
 * Builds a feedback email with device details and, when an error is given, its code and message,
 * then opens the system chooser to send it. sendFeedbackEmail maps the screen density and size
 * into readable labels, assembles the subject and body, and logs an analytics event after the send
 * attempt.
 */
package com.evsavel.giftcommon.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import com.evsavel.giftcommon.R;
import com.evsavel.giftcommon.analytics.Analytics;
import com.brimevia.gameservice.common.util.DeviceInfoUtil;
import com.brimevia.gameservice.network.ActionException;

public class FeedbackSender {
    /**
     * Does nothing for a null context. The subject is appName followed directly by reasonTag with
     * no separator, so any spacing must come from reasonTag.
     */
    public static void sendFeedbackEmail(Context context, ActionException error, String uid, String reasonTag, String appName, String emailTo) {
        if (context == null) {
            return;
        }

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("plain/text");
        String emailSubject = "Feedback for " + appName + reasonTag;
        String[] emailTarget = new String[]{emailTo};
        String emailBody = "";
        String densityBucket = "Unknown";
        // With no resources the density is 0, which matches no case and stays "Unknown". Densities
        // other than the four listed, such as XXHDPI, also give "Unknown".
        int densityDpi = context.getResources() == null ? 0 : context.getResources().getDisplayMetrics().densityDpi;
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                densityBucket = "LDPI";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                densityBucket = "MDPI";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                densityBucket = "HDPI";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                densityBucket = "XHDPI";
                break;
        }

        // The mask keeps only the size bits of screenLayout; extra-large and undefined sizes fall
        // through to "Unknown".
        int screenSize = context.getResources() == null ? 0 : context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        String sizeBucket = "Unknown";
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                sizeBucket = "Small screen";
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                sizeBucket = "Normal screen";
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                sizeBucket = "Large screen";
                break;
        }

        // With an error, its code, message and DeviceInfoUtil.getExtraInfo() come before the device
        // fields that both branches share.
        if (error != null) {
            emailBody = context.getString(R.string.loading_email_app_error_to_us_hint) +
                    "\n\n\n" + "code: " + error.getErrorCode() +
                    "\ne1: " + error.getErrorMessage() +
                    "\ne3: " + DeviceInfoUtil.getExtraInfo() +
                    "\nuserId: " + uid +
                    "\nDevice Brand: " + Build.BRAND +
                    "\nOS Version: " + Build.VERSION.RELEASE +
                    "\nScreen Density: " + densityBucket +
                    "\nScreen Size: " + sizeBucket;
        } else {
            emailBody = context.getString(R.string.loading_email_app_error_to_us_hint) +
                    "\n\n\n" + "userId: " + uid +
                    "\nDevice Brand: " + Build.BRAND +
                    "\nOS Version: " + Build.VERSION.RELEASE +
                    "\nScreen Density: " + densityBucket +
                    "\nScreen Size: " + sizeBucket;
        }
        // EXTRA_EMAIL takes an array of addresses, here holding a single one.
        i.putExtra(Intent.EXTRA_EMAIL, emailTarget);
        i.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        i.putExtra(Intent.EXTRA_TEXT, emailBody);
        // A failure to start the chooser is swallowed, and the event below is still logged.
        try {
            context.startActivity(Intent.createChooser(i, appName + " Feedback"));
        } catch (Exception ex) {
        }
        // Logged on every call that passes the null-context check, whether or not the chooser
        // opened, and the reason is "sendError" even when no error was passed.
        Analytics.logEvent("email", "reason", "sendError");
    }
}
