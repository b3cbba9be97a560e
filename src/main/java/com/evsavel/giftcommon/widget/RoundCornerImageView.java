/*
 * Draws an image view's content clipped to its own bounds with rounded corners, rebuilding the
 * clip shape on each draw so it follows the view's current size.
 */
package com.evsavel.giftcommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image clipped to a rectangle with rounded corners.
 */
public class RoundCornerImageView extends ImageView {

    /**
     * Kept as a field and reset on each draw, so onDraw does not allocate a new Path every frame.
     */
    private final Path clip = new Path();

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 8 density-independent pixels: at a density of 2.0 it is 16 pixels.
        float radius = 8 * getResources().getDisplayMetrics().density;
        // Without the reset, each draw would add another rectangle to the path.
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // The clip must be set before super.onDraw, or the image would draw with square corners.
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
