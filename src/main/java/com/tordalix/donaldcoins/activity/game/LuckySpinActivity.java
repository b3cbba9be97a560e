/*
 * Drives the Unity "Spin" scene for the Spin game on top of PlayGameActivity's play flow. Game
 * info supplies a comma-separated reward list; hideProgress starts the wheel turning,
 * updateProgress and onItemUsed ask Unity to stop it, and the position of the won reward in that
 * list sets the stop offset. resetPlayStatus then shows the win dialog with the bet and reward
 * stored by onItemUsed.
 */
package com.tordalix.donaldcoins.activity.game;

import android.os.Bundle;
import android.view.View;

import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.holder.ActivityHolder;
import com.tordalix.donaldcoins.model.bean.game.PlayGameId;
import com.tordalix.donaldcoins.presenter.BasePresenter;
import com.tordalix.donaldcoins.util.AppUnityBridge;
import com.brimevia.gameservice.service.game.pojo.GameItem;
import com.brimevia.gameservice.service.game.pojo.LevelGameCommonInfo;
import com.brimevia.gameservice.service.game.pojo.LevelGameConfig;

public class LuckySpinActivity extends PlayGameActivity {
    private int stopIndex;
    private int currentReward;
    private int currentBet;
    private String[] rewardNames;
    private LevelGameConfig gameConfig;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUnityBridge.getInstance().setActivity(this);
        AppUnityBridge.getInstance().changeScene("Spin");
    }

    @Override
    protected ActivityHolder createHolder(View parentView) {
        return null;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public PlayGameId getGameId() {
        return PlayGameId.Spin;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onGameInfoLoaded(LevelGameCommonInfo gameInfo, boolean showSpinTips) {
        super.onGameInfoLoaded(gameInfo, showSpinTips);

        gameConfig = gameInfo.gameConfig;
        // Kept as strings; each entry is parsed with Integer.valueOf only when onItemUsed compares
        // it, so a non-numeric entry throws NumberFormatException there.
        rewardNames = gameInfo.gameConfig.rewardList.split(",");
        if(!paused){
            paused = true;
        }
    }

    @Override
    public void hideProgress() {
        AppUnityBridge.getInstance().spinBeginToRotate(-1800, 5);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void updateProgress(int currentProgress) {
        super.updateProgress(currentProgress);

        AppUnityBridge.getInstance().spinBeginToStop(-1080, 3);

        // Resets the stored result to 0 after the stop request; onItemUsed overwrites both fields
        // when a reward arrives.
        stopIndex = 0;
        currentReward = 0;
    }

    @Override
    public void onItemUsed(int reward, GameItem item, int bet) {
        super.onItemUsed(reward, item, bet);

        currentReward = reward;
        stopIndex = 0;

        // Linear search where the first match wins; a reward missing from the list leaves
        // stopIndex at 0.
        for (int i = 0; i < rewardNames.length; i++) {
            if(reward == Integer.valueOf(rewardNames[i])){
                stopIndex = i;
                break;
            }
        }


        currentBet = bet;
        // With rewardList "10,20,50", a reward of 50 gives stopIndex 2 and an offset of 2 * -30 -
        // 1800 = -1860; an unmatched reward gives -1800.
        AppUnityBridge.getInstance().spinBeginToStop(stopIndex * -30 - 1800, 5);
    }

    @Override
    public void resetPlayStatus() {
        super.resetPlayStatus();

        // Uses the bet and reward stored by onItemUsed, or a reward of 0 if updateProgress ran
        // last.
        showWinDialog(currentBet, getString(R.string.game_lucky_spin), currentReward);
    }

    @Override
    public void refreshGameState() {
        super.refreshGameState();


        // gameConfig stays null until onGameInfoLoaded runs, so a refresh before then sends
        // nothing to Unity.
        if(gameConfig != null){
            AppUnityBridge.getInstance().setSpinRewardList(gameConfig.rewardList);
        }
    }
}
