/*
 * Callback reporting whether a share finished and which ShareHelper.ShareType it used.
 */
package com.evsavel.giftcommon.social.listener;

import com.evsavel.giftcommon.social.share.ShareHelper;

public interface ShareListener {
    void onShareResult(boolean isShareFinished, ShareHelper.ShareType shareType);
}
