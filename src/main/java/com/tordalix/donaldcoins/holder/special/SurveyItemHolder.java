/*
 * Caches the image and name views of one survey item, looked up from the item view once when the
 * holder is created.
 */
package com.tordalix.donaldcoins.holder.special;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.activity.BaseActivity;
import com.tordalix.donaldcoins.holder.ActivityViewHolder;

public class SurveyItemHolder extends ActivityViewHolder {
    public ImageView itemIv = null;
    public TextView surveyNameTv;

    public SurveyItemHolder(BaseActivity activity, View itemView) {
        super(activity, itemView);
        bindViews();
    }

    /**
     * Both lookups search only this item's view, so each row's holder points at its own views. A
     * missing id leaves that field null.
     */
    private void bindViews() {
        itemIv = (ImageView) itemView.findViewById(R.id.special_recycle_item_iv);
        surveyNameTv = (TextView) itemView.findViewById(R.id.tv_survey_name);
    }
}
