/*
 * Builds one intent for the chosen channel, starts it at once, and tells the listener whether any
 * activity accepted it; copying text to the clipboard is a separate helper.
 */
package com.evsavel.giftcommon.social.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evsavel.giftcommon.R;
import com.evsavel.giftcommon.social.listener.ShareListener;
import com.evsavel.giftcommon.util.SharedPrefsStore;

/**
 * Shares the invitation (the user's invite code and the app's store link) by message, email or
 * Facebook; the share counts as finished when an app took it.
 */
public class ShareHelper {

    public enum ShareType {
        SHARE_TO_MESSAGE,
        SHARE_TO_EMAIL,
        SHARE_TO_FACEBOOK,
    }

    public static void share(Activity activity, ShareType shareType, ShareListener listener) {
        String link = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        // The invite text is built for every type, even though the Facebook branch sends only the
        // link.
        String text = activity.getString(R.string.share_invite_text,
                SharedPrefsStore.getInstance().getFullyUserInfo().inviteCode, link);
        Intent intent;
        switch (shareType) {
            case SHARE_TO_MESSAGE:
                // SENDTO with a bare "smsto:" names no recipient, so the user picks one in the
                // messaging app; the text travels in the sms_body extra.
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                intent.putExtra("sms_body", text);
                break;
            case SHARE_TO_EMAIL:
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, text);
                break;
            // Reached only for SHARE_TO_FACEBOOK: a plain-text send pinned to the Facebook app's
            // package that carries just the store link.
            default:
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.setPackage("com.facebook.katana");
                intent.putExtra(Intent.EXTRA_TEXT, link);
                break;
        }
        // False only when no activity can handle the intent, for example when the pinned Facebook
        // app is missing; true does not mean the user finished sending.
        boolean shared = true;
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            shared = false;
        }
        // The listener is optional and runs synchronously, right after startActivity returns.
        if (listener != null) {
            listener.onShareResult(shared, shareType);
        }
    }

    public static void copyToClipboard(Activity activity, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever the clipboard held with one plain-text clip under the given label.
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }
}
