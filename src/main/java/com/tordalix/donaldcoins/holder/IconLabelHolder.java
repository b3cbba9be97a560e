package com.tordalix.donaldcoins.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds a {@link android.widget.LinearLayout} container with an icon and a {@link android.widget.TextView} label
 */
public class IconLabelHolder {

    public LinearLayout container;
    public ImageView icon;
    public TextView label;

    /**
     * Package-private, so only classes in the holder package create these. It stores the given
     * views as passed.
     */
    IconLabelHolder(LinearLayout container, ImageView icon, TextView label) {
        this.container = container;
        this.icon = icon;
        this.label = label;
    }
}
