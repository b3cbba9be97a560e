/*
 * Holds the views of one row in the list of offers in progress, found once by id when the row is
 * inflated.
 */
package com.tellevio.offerquest.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellevio.offerquest.R;
import com.tellevio.offerquest.ui.base.BaseViewHolder;

/**
 * The views of one offer in progress.
 */
public class ProcessingQuestViewHolder extends BaseViewHolder {

    public ImageView iconView;
    public TextView nameView;
    public TextView dailyPlayView;
    public TextView coinsView;
    public TextView remainCoinsView;
    public TextView actionTextView;
    public TextView reinstallTextView;
    public ProgressBar progressBar;
    public View tipView;
    public View actionButton;
    public View reinstallButton;

    /**
     * An id missing from the row layout leaves its field null, and a cast fails if its id names a
     * view of another type.
     */
    public ProcessingQuestViewHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.quest_item_icon);
        nameView = (TextView) itemView.findViewById(R.id.quest_item_name);
        dailyPlayView = (TextView) itemView.findViewById(R.id.quest_item_daily_play);
        coinsView = (TextView) itemView.findViewById(R.id.quest_item_coins);
        remainCoinsView = (TextView) itemView.findViewById(R.id.quest_item_remain_coins);
        actionTextView = (TextView) itemView.findViewById(R.id.quest_item_action_text);
        reinstallTextView = (TextView) itemView.findViewById(R.id.quest_item_reinstall_text);
        // The row's progress bar, kept for the adapter to fill in.
        progressBar = (ProgressBar) itemView.findViewById(R.id.quest_item_progress);
        tipView = itemView.findViewById(R.id.quest_item_tip);
        actionButton = itemView.findViewById(R.id.quest_item_action);
        reinstallButton = itemView.findViewById(R.id.quest_item_reinstall);
    }
}
