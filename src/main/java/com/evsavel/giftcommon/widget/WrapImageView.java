package com.evsavel.giftcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that takes the view's width and the height that keeps its aspect ratio.
 */
public class WrapImageView extends ImageView {

    public WrapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
