/*
 * Caches the header image view of one item in the special-activity list, looked up once when the
 * holder is created so binding code need not search for it again.
 */
package com.tordalix.donaldcoins.holder.special;

import android.view.View;

import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.activity.BaseActivity;
import com.tordalix.donaldcoins.holder.ActivityViewHolder;
import com.evsavel.giftcommon.widget.WrapImageView;

public class SpecialRecycleItemHolder extends ActivityViewHolder {
    public WrapImageView headerImage = null;

    public SpecialRecycleItemHolder(BaseActivity activity, View itemView) {
        super(activity, itemView);
        bindViews();
    }

    private void bindViews() {
        // itemView comes from the base class, and the cast needs the view with this id to be a
        // WrapImageView.
        headerImage = (WrapImageView) itemView.findViewById(R.id.special_recycle_item_header_iv);
    }
}
