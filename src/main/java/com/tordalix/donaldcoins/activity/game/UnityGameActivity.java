/*
 * Defines the callback surface the Unity side of a game screen calls into: the click, refresh and
 * reset hooks that subclasses must implement, plus default no-op handlers. onSceneLoaded hides the
 * loading page before refreshing state. refreshUserLevel syncs the cached user level with the
 * server once enough experience has built up.
 */
package com.tordalix.donaldcoins.activity.game;

import android.util.Log;

import com.tordalix.donaldcoins.DCApplication;
import com.tordalix.donaldcoins.model.level.LevelStats;
import com.tordalix.donaldcoins.model.level.PlayGameState;
import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.api.ServiceFactory;
import com.brimevia.gameservice.network.ActionException;
import com.brimevia.gameservice.service.user.UserService;
import com.brimevia.gameservice.service.user.pojo.FullyUserInfo;
import com.brimevia.gameservice.service.user.response.LevelResponse;
import com.evsavel.giftcommon.analytics.Analytics;

public abstract class UnityGameActivity extends com.tordalix.donaldcoins.model.unity.UnityGameActivity {
    /**
     * No-op by default; subclasses override it to handle raw messages from Unity.
     */
    public void onUnityMessage(String msg) {
    }

    public abstract void refreshGameState();

    public void onGameReset() {

    }

    public abstract void onPlayClicked(Object... msgs);

    public abstract void resetPlayStatus();

    /**
     * Once Unity's scene has loaded: hides the loading page and refreshes the game state.
     */
    public void onSceneLoaded() {
        hideLoading();
        refreshGameState();
    }

    /**
     * Makes a server call only when currentLevelExp is at or above levelUpNeedExp. The cached user
     * object is updated in place and passed to DCApplication; a failure only logs the error
     * message.
     */
    public void refreshUserLevel() {
        final FullyUserInfo userInfo = DCApplication.getInstance().getUserInfo();
        if (userInfo.currentLevelExp >= userInfo.levelUpNeedExp) {
            ServiceFactory.getService(UserService.class).refreshUserLevel(userInfo.userId, new ActionCallback<LevelResponse>() {
                @Override
                public void onSuccess(LevelResponse response) {
                    int preLevel = userInfo.level;
                    int currentLevel = response.user.level;
                    // Reads the cached values before they are overwritten; coins gained is server
                    // coins minus cached coins, for example 300 - 200 = 100.
                    LevelStats levelStats = new LevelStats(userInfo.level, response.user.level, response.user.coins - userInfo.coins, userInfo.currentLevelExp, response.user.currentLevelExp, userInfo.levelUpNeedExp);
                    Log.d("Upgrade", response.user.coins + "||" + userInfo.coins);
                    PlayGameState.getInstance().setLevelStats(levelStats);
                    userInfo.levelUpNeedExp = response.user.levelUpNeedExp;
                    userInfo.level = response.user.level;
                    userInfo.currentLevelExp = response.user.currentLevelExp;
                    userInfo.coins = response.user.coins;
                    DCApplication.getInstance().updateUserInfo(userInfo);
                    Analytics.logEvent("mobile_get_service",
                            "method", "refreshUserLevel",
                            "result", "succ");

                }

                @Override
                public void onFailure(ActionException e) {
                    Analytics.logEvent("mobile_get_service",
                            "method", "refreshUserLevel",
                            "result", e.getErrorMessage());
                }
            });
        }
    }
}
