/*
 * Builds and shows AlertDialogs for failed requests. Each variant has the
 * R.string.ifun_request_error title, a message and a positive button that runs an optional
 * Callback; the ActionException variants can add a contact button that sends a feedback email.
 * When the Activity is finishing or destroyed the dialog is returned without being shown, and a
 * null context gives null.
 */
package com.tordalix.donaldcoins.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.contract.Callback;
import com.brimevia.gameservice.network.ActionException;
import com.evsavel.giftcommon.analytics.Analytics;
import com.evsavel.giftcommon.util.FeedbackSender;
import com.evsavel.giftcommon.util.SharedPrefsStore;

public class ErrorDialogFactory {

    /**
     * Shorthand that always adds the feedback button.
     */
    public static AlertDialog createErrorDialog(Context context, ActionException exception, Callback callback) {
        return createErrorDialog(context, true, exception, callback);
    }

    public static AlertDialog createErrorDialog(final Context context, boolean withFeedback,
                                                final ActionException exception, final Callback callback) {
        // A null context returns null before anything is built; exception has to be non-null
        // because its error message is read.
        if (context == null) {
            return null;
        }

        final String btnCancel = context.getString(R.string.loading_cancel);
        // With a callback the button reads retry; without one it reads cancel and only closes the
        // dialog.
        final String btn = callback != null ? context.getString(R.string.loading_retry) : btnCancel;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.ifun_request_error)
                .setMessage(exception.getErrorMessage())
                .setPositiveButton(btn, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.execute();
                        }
                    }
                });
        if (withFeedback) {
            // Sends the exception together with the stored user id and the app name through
            // FeedbackSender.
            builder.setNegativeButton(R.string.loading_dialog_failed_contact_us, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FeedbackSender.sendFeedbackEmail(context, exception,
                            SharedPrefsStore.getInstance().getFullyUserInfo().userId,
                            "1.1.0",
                            context.getResources().getString(R.string.app_name),
                            "support@games.example");
                }
            });
        }

        AlertDialog dialog = builder.create();
        // A finishing or destroyed Activity can no longer show a window, so its dialog is returned
        // unshown; a context that is not an Activity is shown directly.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return dialog;
            }
        }
        dialog.show();
        return dialog;
    }

    public static AlertDialog createErrorDialog(final Context context, String message, final Callback callback) {
        // Logged before the null check, so the message reaches analytics even when no dialog is
        // built.
        Analytics.logEvent("alert_dialog", "error_msg", message);

        if (context == null) {
            return null;
        }

        // This overload labels its fallback button with R.string.cancel, not loading_cancel, and
        // never offers the feedback button.
        final String btnCancel = context.getString(R.string.cancel);
        final String btn = callback != null ? context.getString(R.string.loading_retry) : btnCancel;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.ifun_request_error);
        builder.setMessage(message);

        builder.setPositiveButton(btn, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.execute();
                }
            }
        });

        AlertDialog dialog = builder.create();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return dialog;
            }
        }
        dialog.show();
        return dialog;
    }
}
