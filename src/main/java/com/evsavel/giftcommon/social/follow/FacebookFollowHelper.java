/*
 * Picks the Facebook page URL from remote config or the built-in default, and opens it in the
 * Facebook app or, if that start throws, in the browser. It then reports through
 * FollowHelper.notifyFollowResult whether the visit lasted long enough to count as a follow. The
 * launch time is kept in the static lastFollowTime, and onActivityResult reads it back.
 */
package com.evsavel.giftcommon.social.follow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.evsavel.giftcommon.util.SharedPrefsStore;
import com.brimevia.gameservice.service.user.pojo.BonusConfig;
import com.brimevia.gameservice.service.user.pojo.RemoteConfig;

/**
 * Facebook关注流程
 * 1、通过remoteConfig里面的bonusConfig对象,取出facebook_url(如果有的话)
 * 2、若有拿到的url，则直接使用
 * 3、若无，则使用默认的url
 * 4、根据url构造intent，打开相应的页面
 * 5、打开页面时保存当前时间戳，返回时如果和保存的时间戳相差不少于5秒，则认为关注成功
 */

public class FacebookFollowHelper extends Activity {
    static int REQUEST_CODE = 20011;
    /**
     * Launch time in whole seconds since the epoch, cast to int; onActivityResult subtracts it
     * from the current second count.
     */
    public static int lastFollowTime = 0;
    String pageUrl = "https://www.facebook.com/ExamplePage-1000000000000000";
    String pageId = "1000000000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RemoteConfig remoteConfig = SharedPrefsStore.getInstance().getRemoteConfig();
        BonusConfig snsBonusConfig = remoteConfig.bonusConfig;
        if (snsBonusConfig != null && snsBonusConfig.shareOnSnsBonus != null && snsBonusConfig.shareOnSnsBonus.facebookFollowUrl != null) {
            pageUrl = snsBonusConfig.shareOnSnsBonus.facebookFollowUrl;
        }

        // The page ID is whatever follows the last hyphen, e.g. ".../SomePage-42" gives "42". A
        // URL with no hyphen gives -1 here, and substring(0) then keeps the whole URL.
        int lastDot = pageUrl.lastIndexOf("-");
        pageId = pageUrl.substring(lastDot + 1);

        Intent intent = buildFacebookIntent();
        lastFollowTime = (int) (System.currentTimeMillis() / 1000);
        try {
            startActivityForResult(intent, REQUEST_CODE);

        } catch (Exception e) {
            // 失败了，尝试使用浏览器打开最普通的网站
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl));
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    public Intent buildFacebookIntent() {
        Intent intent;
        try {
            //尝试使用客户端打开
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageId));
        } catch (Exception e) {
            // 使用浏览器打开页面
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl));
        }

        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Example: launched at second 1000, a result at 1004 gives 4 and reports false, while one
        // at 1005 reports true; resultCode and data are not checked.
        if ((int) (System.currentTimeMillis() / 1000) - lastFollowTime >= 5) {
            //超过5秒则认为关注成功
            FollowHelper.notifyFollowResult(FollowHelper.FollowType.FOLLOW_FACEBOOK, true);
        } else {
            //不足5秒则认为未关注
            FollowHelper.notifyFollowResult(FollowHelper.FollowType.FOLLOW_FACEBOOK, false);
        }
        finish();
    }
}
