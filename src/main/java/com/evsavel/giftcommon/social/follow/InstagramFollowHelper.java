/*
 * Opens an Instagram profile if the Instagram app is installed, and reports whether the visit
 * lasted at least 5 seconds. onCreate reduces the configured or default URL to a user name and
 * passes it to openProfile. openProfile uses buildInstagramIntent and falls back to openUrl when
 * no activity handles that intent.
 */
package com.evsavel.giftcommon.social.follow;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.evsavel.giftcommon.R;
import com.evsavel.giftcommon.util.SharedPrefsStore;
import com.brimevia.gameservice.service.user.pojo.BonusConfig;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;

public class InstagramFollowHelper extends Activity {
    static int REQUEST_CODE = 20013;
    public static int lastFollowTime = 0;
    String profileUrl = "https://www.instagram.com/exampleprofile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断是否安装了instagram app
        if (isInstagramInstalled()) {
            RemoteConfig remoteConfig = SharedPrefsStore.getInstance().getRemoteConfig();
            BonusConfig snsBonusConfig = remoteConfig.bonusConfig;
            if (snsBonusConfig != null && snsBonusConfig.shareOnSnsBonus != null && snsBonusConfig.shareOnSnsBonus.instagramFollowUrl != null) {
                profileUrl = snsBonusConfig.shareOnSnsBonus.instagramFollowUrl;
            }

            profileUrl = profileUrl.substring("https://www.instagram.com/".length());
            openProfile(this, profileUrl);
            // startActivityForResult returns without waiting, so the stamp is still taken before
            // onActivityResult can run.
            lastFollowTime = (int) (System.currentTimeMillis() / 1000);
        } else {
            // With no app, the toast from isInstagramInstalled is shown and the activity closes
            // without notifying the listener.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((int) (System.currentTimeMillis() / 1000) - lastFollowTime >= 5) {
            //超过5秒则认为关注成功
            FollowHelper.notifyFollowResult(FollowHelper.FollowType.FOLLOW_INSTAGRAM, true);
        } else {
            //不足5秒则认为未关注
            FollowHelper.notifyFollowResult(FollowHelper.FollowType.FOLLOW_INSTAGRAM, false);
        }
        finish();
    }

    /**
     * Detects the app by asking the package manager whether an image ACTION_SEND intent limited to
     * the Instagram package resolves; if it doesn't, it shows install_is_old and returns false.
     */
    private boolean isInstagramInstalled() {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setPackage("com.instagram.android");
        shareIntent.setType("image/*");
        if (getPackageManager().resolveActivity(shareIntent, 0) != null) {
            return true;
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.install_is_old), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * On ActivityNotFoundException the profile string is opened as a plain http instagram.com link
     * with the same request code.
     */
    public static void openProfile(@NonNull Activity activity, @NonNull String profile) {
        try {
            activity.startActivityForResult(buildInstagramIntent(activity.getPackageManager(), profile), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            openUrl(activity, "http://instagram.com/" + profile);
        }
    }

    public static Intent buildInstagramIntent(PackageManager manager, String profile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            if (manager.getPackageInfo("com.instagram.android", 0) != null) {
                if (profile.endsWith("/")) {
                    profile = profile.substring(0, profile.length() - 1);
                }

                String userName = profile.substring(profile.lastIndexOf("/") + 1);

                intent.setData(Uri.parse("http://instagram.com/_u/" + userName));
                intent.setPackage("com.instagram.android");

                return intent;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        intent.setData(Uri.parse(profile));
        return intent;
    }

    public static void openUrl(@NonNull Activity activity, @NonNull String url) {
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), REQUEST_CODE);
    }
}
