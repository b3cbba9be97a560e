package com.tordalix.donaldcoins.widget.loadingprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An open ring that fills clockwise with the progress, from 0 to 100. The text in its centre is
 * drawn by the TextDrawer given to setOnCenterDraw.
 */
public class ArcProgress extends View {

    /**
     * Draws the centre of the ring; x and y are its centre, radius its outer radius.
     */
    public interface TextDrawer {
        void drawText(Canvas canvas, RectF mFinishedOuterRect, float x, float y, float radius, int progress);
    }

    private static final float ARC_ANGLE = 270;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    private TextDrawer textDrawer;

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setOnCenterDraw(TextDrawer textDrawer) {
        this.textDrawer = textDrawer;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        paint.setStrokeWidth(stroke);
        rect.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        float startAngle = 270 - ARC_ANGLE / 2;
        paint.setColor(Color.parseColor("#dddddd"));
        canvas.drawArc(rect, startAngle, ARC_ANGLE, false, paint);
        paint.setColor(Color.parseColor("#ffc107"));
        canvas.drawArc(rect, startAngle, ARC_ANGLE * progress / 100, false, paint);
        if (textDrawer != null) {
            textDrawer.drawText(canvas, rect, rect.centerX(), rect.centerY(), size / 2, progress);
        }
    }
}
