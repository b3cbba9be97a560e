/*
 * Opens a fixed Twitter profile in the Twitter app if it is installed. It reports whether the
 * visit lasted at least 5 seconds, using the same launch stamp and result rule as the other follow
 * helpers.
 */
package com.evsavel.giftcommon.social.follow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

public class TwitterFollowHelper extends Activity {
    static int REQUEST_CODE = 20013;
    public static int lastFollowTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //判断是否安装了twitter app
        if (isTwitterInstalled()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=exampleuser"));

            lastFollowTime = (int) (System.currentTimeMillis() / 1000);
            startActivityForResult(intent, REQUEST_CODE);
        } else {
            // Without the app, only the toast from isTwitterInstalled appears, and the listener
            // gets no result.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((int) (System.currentTimeMillis() / 1000) - lastFollowTime >= 5) {
            FollowHelper.notifyFollowResult(FollowHelper.FollowType.FOLLOW_TWITTER, true);
        } else {
            FollowHelper.notifyFollowResult(FollowHelper.FollowType.FOLLOW_TWITTER, false);
        }
        finish();
    }

    /**
     * Uses the same detection as the Instagram helper: an image ACTION_SEND intent restricted to
     * the Twitter package must resolve.
     */
    private boolean isTwitterInstalled() {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setPackage("com.twitter.android");
        shareIntent.setType("image/*");
        if (getPackageManager().resolveActivity(shareIntent, 0) != null) {
            return true;
        } else {
            Toast.makeText(getApplicationContext(), "Twitter is not installed or too old.", Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
