/*
 * Shows the level-up dialog for stats left pending in PlayGameState. The lazily created singleton
 * reads those stats and, when they are present, shows an UpgradeDialog and reports the level index
 * and id to UMGameAgent. On dismissal it clears the pending stats and posts a coins-update event.
 */
package com.tordalix.donaldcoins.model.level;

import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;

import com.tordalix.donaldcoins.widget.dialog.UpgradeDialog;
import com.evsavel.giftcommon.model.NamedValue;
import com.umeng.analytics.game.UMGameAgent;

import org.greenrobot.eventbus.EventBus;

public class LevelDialogManager {

    private static LevelDialogManager instance;

    public static LevelDialogManager getInstance() {
        if (instance == null) {
            instance = new LevelDialogManager();
        }
        return instance;
    }

    public void showLevelDialog(AppCompatActivity activity) {
        LevelStats levelStats = PlayGameState.getInstance().getLevelStats();
        // Null means no level-up is pending, so nothing is shown or reported.
        if (levelStats != null) {
            UpgradeDialog dialog = new UpgradeDialog(activity, levelStats);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the stats stops the same level-up from being shown a second time.
                    PlayGameState.getInstance().setLevelStats(null);
                    EventBus.getDefault().post(new NamedValue("UPDATE_COINS_EVENTBUS"));
                }
            });
            UMGameAgent.startLevel(String.valueOf(levelStats.levelIndex));
            UMGameAgent.startLevel(String.valueOf(levelStats.levelId));
        }

    }
}
