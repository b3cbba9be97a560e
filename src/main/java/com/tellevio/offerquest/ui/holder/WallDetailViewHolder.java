package com.tellevio.offerquest.ui.holder;

import android.view.View;

import com.tellevio.offerquest.R;

/**
 * The views of an offer's portrait detail page: those of the landscape page, and the icon's
 * background.
 */
public class WallDetailViewHolder extends LandDetailViewHolder {

    public View iconBackground;

    public WallDetailViewHolder(View rootView) {
        super(rootView);
        iconBackground = rootView.findViewById(R.id.quest_detail_icon_background);
    }
}
