/*
 * Drives the Unity "Slot" scene for the Slot game on top of PlayGameActivity's play flow. Game
 * info supplies a comma-separated reward list, which is parsed into ints. hideProgress starts the
 * reels, and onItemUsed maps the won reward's position in the list to three reel stop values for
 * Unity. resetPlayStatus then shows the win dialog with the stored bet and result.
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

public class SlotActivity extends PlayGameActivity {

    private int betAmount;
    private int resultValue;
    private int[] rewardValues;
    private LevelGameConfig gameConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUnityBridge.getInstance().setActivity(this);
        AppUnityBridge.getInstance().changeScene("Slot");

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
        return PlayGameId.Slot;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onGameInfoLoaded(LevelGameCommonInfo gameInfo, boolean showSpinTips) {
        super.onGameInfoLoaded(gameInfo, showSpinTips);

        gameConfig = gameInfo.gameConfig;
        // All entries are parsed as soon as game info arrives, so a non-numeric entry throws
        // NumberFormatException here rather than during play.
        String[] strings = gameInfo.gameConfig.rewardList.split(",");
        rewardValues = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            rewardValues[i] = Integer.valueOf(strings[i]);
        }
        if(!paused){
            paused = true;
        }
    }

    @Override
    public void hideProgress() {
        // Starts the reel animation in Unity; the stop comes later from updateProgress or
        // onItemUsed.
        AppUnityBridge.getInstance().slotBeginToRun();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void updateProgress(int currentProgress) {
        super.updateProgress(currentProgress);

        // Stops on the mixed 1, 2, 3 combination and clears the result; onItemUsed replaces both
        // once a reward arrives.
        AppUnityBridge.getInstance().slotBeginToStop(1, 2, 3);

        resultValue = 0;
    }

    @Override
    public void onItemUsed(int reward, GameItem item, int bet) {
        super.onItemUsed(reward, item, bet);
        resultValue = reward;

        // These mixed defaults stay if the reward matches none of the first six entries. The
        // checks read indexes 0 through 5 in turn until one matches, so a list with fewer than six
        // entries throws ArrayIndexOutOfBoundsException when no earlier entry matches.
        int index1 = 1;
        int index2 = 2;
        int index3 = 3;

        // Entry 0 keeps the mixed 1, 2, 3 combination, and entries 1 to 5 give triples of 5, 4, 3,
        // 2 and 1. For example, with list "0,100,50,20,10,5" a reward of 20 matches index 3 and
        // stops on 3, 3, 3; with duplicate values, the first match wins.
        if(resultValue == rewardValues[0]){
            index1 = 1;
            index2 = 2;
            index3 = 3;
        } else if(resultValue == rewardValues[1]){
            index1 = 5;
            index2 = 5;
            index3 = 5;
        } else if(resultValue == rewardValues[2]) {
            index1 = 4;
            index2 = 4;
            index3 = 4;
        } else if(resultValue == rewardValues[3]) {
            index1 = 3;
            index2 = 3;
            index3 = 3;
        } else if(resultValue == rewardValues[4]) {
            index1 = 2;
            index2 = 2;
            index3 = 2;
        } else if(resultValue == rewardValues[5]) {
            index1 = 1;
            index2 = 1;
            index3 = 1;
        }
        // Stored for resetPlayStatus, which passes it to the win dialog.
        betAmount = bet;
        AppUnityBridge.getInstance().slotBeginToStop(index1, index2, index3);
    }

    @Override
    public void resetPlayStatus() {
        super.resetPlayStatus();

        showWinDialog(betAmount, getString(R.string.game_slots_mania), resultValue);
    }
}
