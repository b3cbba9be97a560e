/*
 * Maps a PlayGameId to the matching level-game entry: Spin uses the lucky spin level and Slot uses
 * the slots level. getLevelInfo reads that entry from a GameConfig, setLevelInfo writes it, and
 * requestReward calls the matching reward endpoint on the service it is given. Any other id gets
 * null from getLevelInfo and no call or write from the other two methods.
 */
package com.tordalix.donaldcoins.presenter.facebook;

import com.tordalix.donaldcoins.model.bean.game.PlayGameId;
import com.brimevia.gameservice.api.ActionCallback;
import com.brimevia.gameservice.service.game.GameService;
import com.brimevia.gameservice.service.game.response.LevelRewardResponse;
import com.brimevia.gameservice.service.game.pojo.GameConfig;
import com.brimevia.gameservice.service.game.pojo.LevelGameCommonInfo;

/**
 * All members are static and take the service or config explicitly, so no instance of this class
 * is needed.
 */
public class LevelGameHelper extends GameService {

    public static LevelGameCommonInfo getLevelInfo(GameConfig response, PlayGameId id) {
        if(id == PlayGameId.Spin) {
            return response.luckySpinLevel;
        } else if(id == PlayGameId.Slot) {
            return response.slotsLevel;
        }
        return null;
    }

    /**
     * For an id other than Spin or Slot, no request is sent and the callback is never invoked.
     */
    public static void requestReward(GameService service, PlayGameId id, String userId, ActionCallback<LevelRewardResponse> callback) {
        if(id == PlayGameId.Spin) {
            service.luckySpinLevel(userId, callback);
        } else if(id == PlayGameId.Slot) {
            service.slotsLevel(userId, callback);
        }
    }

    public static void setLevelInfo(GameConfig response, LevelGameCommonInfo info, PlayGameId id) {
        if(id == PlayGameId.Spin) {
            response.luckySpinLevel = info;
        } else if(id == PlayGameId.Slot) {
            response.slotsLevel = info;
        }
    }

}
