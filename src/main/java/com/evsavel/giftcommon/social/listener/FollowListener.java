/*
 * Callback that FollowHelper uses to report, per network, whether a follow counted as done.
 */
package com.evsavel.giftcommon.social.listener;

import com.evsavel.giftcommon.social.follow.FollowHelper;

public interface FollowListener {
    void onFollowResult(FollowHelper.FollowType followType, boolean isFollowFinished);
}
