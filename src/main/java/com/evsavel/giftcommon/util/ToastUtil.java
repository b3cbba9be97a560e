/*
 * Toast helpers: every public method ends in showToastWithDuration. That method skips a null
 * activity or an empty message, and posts the toast to the UI thread with the application context.
 * showToast and showToastResource use the long duration.
 */
package com.evsavel.giftcommon.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Activity activity, String msg) {
        showLongToast(activity, msg);
    }

    /**
     * 展示toast 资源
     *
     * @param resId 资源id
     */
    public static void showToastResource(Activity activity, int resId) {
        // A null activity is ignored before the resource lookup, which needs it.
        if (activity != null) {
            showToast(activity, activity.getString(resId));
        }
    }

    /**
     * 展示toast
     *
     * @param activity 当前activity
     * @param msg      toast文字
     * @param duration 显示时间长短[0为短,1为长]
     */
    private static void showToastWithDuration(Activity activity, String msg, int duration) {
        if (activity != null && !TextUtils.isEmpty(msg)) {
            final Context context = activity.getApplication();
            // Going through runOnUiThread lets callers show a toast from a background thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
    }

    /**
     * 展示长toast
     */
    public static void showLongToast(Activity activity, String msg) {
        showToastWithDuration(activity, msg, Toast.LENGTH_LONG);
    }

    /**
     * 展示短toast
     */
    public static void showShortToast(Activity activity, String msg) {
        showToastWithDuration(activity, msg, Toast.LENGTH_SHORT);
    }

}
