/*
 * Looks up, once and by id, the views of an offer's detail screen so the activity can fill them
 * in. WallDetailViewHolder extends it for the portrait layout and adds one view.
 */
package com.tellevio.offerquest.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.offerquest.R;
import com.tellevio.offerquest.ui.base.BaseViewHolder;

/**
 * The views of an offer's detail page: its header, its three steps (the first day, the days
 * between, the last day) and the action button.
 */
public class LandDetailViewHolder extends BaseViewHolder {

    /**
     * The plain View fields are typed only as View; the others are cast to TextView or ImageView
     * when they are looked up.
     */
    public View toolbar;
    public View headerView;
    public View backButton;
    public View actionButton;
    public TextView toolbarTitle;
    public TextView titleView;
    public TextView rewardView;
    /**
     * The three steps' text, value and icon fields come in sets of one, two and three, in the
     * steps' order.
     */
    public TextView stepOneText;
    public TextView stepTwoText;
    public TextView stepThreeText;
    public TextView stepOneValue;
    public TextView stepTwoValue;
    public TextView stepThreeValue;
    public ImageView iconView;
    public ImageView stepOneIcon;
    public ImageView stepTwoIcon;
    public ImageView stepThreeIcon;
    public ImageView lineOne;
    public ImageView lineTwo;

    /**
     * findViewById returns null for an id missing from the inflated layout, leaving that field
     * null; a layout used with this holder needs all nineteen ids.
     */
    public LandDetailViewHolder(View rootView) {
        super(rootView);
        toolbar = rootView.findViewById(R.id.quest_detail_toolbar);
        headerView = rootView.findViewById(R.id.quest_detail_header);
        backButton = rootView.findViewById(R.id.quest_detail_back);
        actionButton = rootView.findViewById(R.id.quest_detail_action);
        // Each cast throws ClassCastException if its id names a view of another type.
        toolbarTitle = (TextView) rootView.findViewById(R.id.quest_detail_toolbar_title);
        titleView = (TextView) rootView.findViewById(R.id.quest_detail_title);
        rewardView = (TextView) rootView.findViewById(R.id.quest_detail_reward);
        stepOneText = (TextView) rootView.findViewById(R.id.quest_detail_step_one_text);
        stepTwoText = (TextView) rootView.findViewById(R.id.quest_detail_step_two_text);
        stepThreeText = (TextView) rootView.findViewById(R.id.quest_detail_step_three_text);
        stepOneValue = (TextView) rootView.findViewById(R.id.quest_detail_step_one_value);
        stepTwoValue = (TextView) rootView.findViewById(R.id.quest_detail_step_two_value);
        stepThreeValue = (TextView) rootView.findViewById(R.id.quest_detail_step_three_value);
        iconView = (ImageView) rootView.findViewById(R.id.quest_detail_icon);
        stepOneIcon = (ImageView) rootView.findViewById(R.id.quest_detail_step_one_icon);
        stepTwoIcon = (ImageView) rootView.findViewById(R.id.quest_detail_step_two_icon);
        stepThreeIcon = (ImageView) rootView.findViewById(R.id.quest_detail_step_three_icon);
        lineOne = (ImageView) rootView.findViewById(R.id.quest_detail_line_one);
        lineTwo = (ImageView) rootView.findViewById(R.id.quest_detail_line_two);
    }
}
