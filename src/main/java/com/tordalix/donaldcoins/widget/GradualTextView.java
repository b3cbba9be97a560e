/*
 * Draws its text itself with a horizontal two-colour gradient spanning the measured width, centred
 * by the text's pixel bounds. super.onDraw is not called, so the TextView's own gravity, wrapping
 * and drawables are not drawn.
 */
package com.tordalix.donaldcoins.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class GradualTextView extends TextView {
    private Paint paint;
    private LinearGradient gradient;
    private int viewWidth = 0;
    private Rect textBounds = new Rect();

    public GradualTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        viewWidth = getMeasuredWidth();
        paint = getPaint();

        String text = getText().toString();
        paint.getTextBounds(text, 0, text.length(), textBounds);

        // The gradient is rebuilt on every draw so it follows changes in width.
        gradient = new LinearGradient(0, 0, viewWidth, 0, new int[]{0xFF634FFF, 0xFFD315FF}, null, Shader.TileMode.REPEAT);
        paint.setShader(gradient);
        // E.g. a view 300 wide and 60 high with text bounds 100 by 20 gives x = 100 and baseline y
        // = 40.
        int x = getMeasuredWidth() / 2 - textBounds.width() / 2;
        int y = getMeasuredHeight() / 2 + textBounds.height() / 2;
        canvas.drawText(text, x, y, paint);
    }
}
