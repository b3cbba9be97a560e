/*
 * Abstract base for home-screen holders. It keeps the header, chest and action-slot views as
 * public fields, which a subclass fills from its layout and callers read directly. It also
 * declares lifecycle hooks. show, onRateUsCleared, onPause and onRefresh are empty by default,
 * while onResume, onPauseAll, onItemsScrolled, onStop and onDestroy must be implemented by every
 * subclass.
 */
package com.tordalix.donaldcoins.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordalix.donaldcoins.activity.BaseActivity;
import com.tordalix.donaldcoins.model.bean.GameEntry;
import com.tordalix.donaldcoins.widget.TrumpCollectCoinsView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHomeHolder extends ActivityHolder {
    public TextView redeemTv;
    public TextView headerCoinsTv;
    public TextView levelTv;
    public TextView xpValueTv;
    public LinearLayout freeChestLl;
    public LinearLayout videoChestLl;
    public TextView newHeaderCoinsTv;
    public ImageView freeChestIv;
    public View freeChestRl;
    public ImageView videoChestIv;
    public View videoChestRl;
    public TextView freeChestRemainTimeTv;
    public TextView videoChestRemainTimeTv;
    public ProgressBar ticketsProgressBar;
    public TrumpCollectCoinsView collectCoinsView;
    public ImageView clawCraneIcon;
    /**
     * Starts empty; a subclass appends one IconLabelHolder per action slot, so slot order is
     * whatever order the subclass adds them in.
     */
    public List<IconLabelHolder> actionItems = new ArrayList<>();
    public ImageView unusedIv;

    BaseHomeHolder(BaseActivity activity, View view) {
        super(activity, view);
    }

    public void show() {

    }

    public void onRateUsCleared() {
    }

    public void onPause() {
    }

    public abstract void onResume();
    public abstract void onPauseAll();
    public abstract void onItemsScrolled();
    public abstract void onStop();
    public abstract void onDestroy();

    /**
     * The default returns null rather than an empty list, so a subclass that feeds this to an
     * adapter must override it.
     */
    public List<GameEntry> getActionItems(boolean firstTime) {
        return null;
    }

    public void onRefresh() {

    }
}
