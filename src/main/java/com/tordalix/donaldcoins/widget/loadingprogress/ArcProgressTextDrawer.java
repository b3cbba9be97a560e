/*
 * Draws the integer progress of an ArcProgress as text centred on the given point. The text is 38
 * px, or 30 px when the screen density is at most 2.0 or unknown, and gray #979797 unless another
 * color is set.
 */
package com.tordalix.donaldcoins.widget.loadingprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;

public class ArcProgressTextDrawer implements ArcProgress.TextDrawer {

    private int textColor = 0;
    private int textSize = 38;
    private Context context = null;


    public ArcProgressTextDrawer(Context context) {
        this.context = context;
    }

    @Override
    public void drawText(Canvas canvas, RectF mFinishedOuterRect, float x, float y, float radius, int progress) {

        Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 0 means no color has been set. Because 0 is also fully transparent, a color string with
        // zero alpha falls back to gray as well.
        if (textColor == 0) {
            textColor = Color.parseColor("#979797");
        }
        // getDensity returns -1 without a context, so a null context also selects 30. Once
        // switched, textSize stays at 30 for every later draw.
        if (getDensity() <= 2.0) {
            textSize = 30;
        }
        mTextPaint.setStrokeWidth(35);

        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(textColor);
        String text = String.valueOf(progress);
        // ascent is negative and larger in size than descent, so the midpoint is negative. With
        // ascent -28 and descent 7 it is -10.5, and the baseline drops to y + 10.5, centring the
        // glyphs vertically.
        float textHeight = (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        // Half the measured width is subtracted from x, so the string is centred horizontally.
        float textWidth = mTextPaint.measureText(text) / 2;

        canvas.drawText(text, x - textWidth, y - textHeight, mTextPaint);
    }

    /**
     * A null string restores the default gray. A string parseColor cannot parse throws
     * IllegalArgumentException.
     */
    public void setTextColor(String color) {
        if (color == null) {
            textColor = Color.parseColor("#979797");
        } else {
            textColor = Color.parseColor(color);
        }
    }


    private float getDensity() {
        if (context == null) {
            return -1;
        } else {
            final DisplayMetrics metrics = new DisplayMetrics();
            return context.getResources().getDisplayMetrics().density;
        }
    }
}
