/*
 * Starts a follow flow for one network and relays its outcome. startFollow stores the caller's
 * listener in a static field and launches the matching helper activity, which later calls
 * notifyFollowResult.
 */
package com.evsavel.giftcommon.social.follow;

import android.app.Activity;
import android.content.Intent;

import com.evsavel.giftcommon.social.listener.FollowListener;

public class FollowHelper {

    public enum FollowType {
        FOLLOW_FACEBOOK,
        FOLLOW_GOOGLEPLUS,
        FOLLOW_INSTAGRAM,
        FOLLOW_REDDIT,
        FOLLOW_TWITTER,
    }

    /**
     * Only one listener is held; each startFollow call replaces the previous one, even when it
     * then returns without launching anything.
     */
    private static FollowListener listener;

    public static void startFollow(Activity activity, FollowType followType, FollowListener l) {
        if (activity == null) {
            return;
        }

        listener = l;
        Intent intent;
        switch (followType) {
            case FOLLOW_FACEBOOK:
                intent = new Intent(activity, FacebookFollowHelper.class);
                break;
            case FOLLOW_INSTAGRAM:
                intent = new Intent(activity, InstagramFollowHelper.class);
                break;
            case FOLLOW_TWITTER:
                intent = new Intent(activity, TwitterFollowHelper.class);
                break;
            // FOLLOW_GOOGLEPLUS and FOLLOW_REDDIT have no helper and end here, so their listener
            // is never called.
            default:
                return;
        }

        activity.startActivity(intent);
    }

    public static void notifyFollowResult(FollowType followType, boolean isFollowFinished) {
        if (listener != null) {
            listener.onFollowResult(followType, isFollowFinished);
        }
    }
}
