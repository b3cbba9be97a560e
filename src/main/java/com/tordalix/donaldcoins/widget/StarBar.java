/*
 * Draws five stars side by side. Each star is painted grey first, then painted again in amber with
 * a clip that keeps only the filled width, which gives partial stars.
 */
package com.tordalix.donaldcoins.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars in a row, filled up to the mark: 3.5 fills three and a half.
 */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float starMark;

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStarMark(float starMark) {
        // Clamped to 0–5: a mark of 7 draws five full stars, and -1 draws none.
        this.starMark = Math.max(0, Math.min(STAR_COUNT, starMark));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each star fills a square as tall as the view but no wider than a fifth of it: a 500×80
        // view gives min(80, 100) = 80.
        float size = Math.min(getHeight(), getWidth() / (float) STAR_COUNT);
        buildStar(size);
        for (int i = 0; i < STAR_COUNT; i++) {
            canvas.save();
            canvas.translate(i * size, 0);
            paint.setColor(Color.parseColor("#cccccc"));
            canvas.drawPath(star, paint);
            // With mark 3.5, star 3 gets 0.5 and is half filled; star 4 gets -0.5 and stays grey.
            float filled = Math.min(1, starMark - i);
            if (filled > 0) {
                canvas.clipRect(0, 0, size * filled, size);
                paint.setColor(Color.parseColor("#ffc107"));
                canvas.drawPath(star, paint);
            }
            // Undoes both the translation and the clip before the next star is drawn.
            canvas.restore();
        }
    }

    private void buildStar(float size) {
        star.reset();
        float centre = size / 2;
        for (int point = 0; point < 10; point++) {
            double angle = Math.PI / 5 * point - Math.PI / 2;
            // Ten points 36° apart, starting at the top, alternate the full radius with 0.4 of it
            // for the inner corners.
            float radius = point % 2 == 0 ? centre : centre * 0.4f;
            float x = centre + (float) (radius * Math.cos(angle));
            float y = centre + (float) (radius * Math.sin(angle));
            if (point == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
