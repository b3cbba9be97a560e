/*
 * Holds the views of one offer wall row, found once when the holder is created, so that
 * OfferAdapter can set images, text and rating on each bind without searching the layout again.
 */
package com.tordalix.donaldcoins.activity.freeapps.wall;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalix.donaldcoins.R;
import com.tordalix.donaldcoins.widget.StarBar;

public class WallViewHolder extends RecyclerView.ViewHolder {

    public ImageView listImage;
    public ImageView iconImage;
    public TextView nameText;
    public StarBar ratingBar;
    public TextView sizeText;
    public TextView downloadText;
    public TextView actionText;
    public TextView descriptionText;

    /**
     * itemView must come from a layout with these ids, such as type_wall. An id absent from that
     * layout leaves its field null, and a view of another type makes its cast throw.
     */
    public WallViewHolder(View itemView) {
        super(itemView);
        listImage = (ImageView) itemView.findViewById(R.id.ads_list_iv);
        iconImage = (ImageView) itemView.findViewById(R.id.app_icon_av);
        nameText = (TextView) itemView.findViewById(R.id.ads_name_tv);
        ratingBar = (StarBar) itemView.findViewById(R.id.ads_rating_star);
        sizeText = (TextView) itemView.findViewById(R.id.package_size_tv);
        downloadText = (TextView) itemView.findViewById(R.id.ads_download_times_tv);
        actionText = (TextView) itemView.findViewById(R.id.ads_action_tv);
        descriptionText = (TextView) itemView.findViewById(R.id.ads_introduction_tv);
    }
}
