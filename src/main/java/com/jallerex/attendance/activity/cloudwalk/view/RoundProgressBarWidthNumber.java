/*
 * Draws its own ring and text in place of the ProgressBar drawable. It takes the filled share from
 * the standard progress and max, and onDraw never calls super.
 */
package com.jallerex.attendance.activity.cloudwalk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A determinate progress ring with "progress/max" in its centre.
 */
public class RoundProgressBarWidthNumber extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
        // The horizontal style makes the bar determinate, so setMax and setProgress take effect.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // For a 240 by 300 view, the stroke is 20 and the radius is 100, which keeps the ring
        // inside the shorter side.
        float w = getWidth(), h = getHeight(), stroke = Math.min(w, h) / 12, r = Math.min(w, h) / 2 - stroke;
        rect.set(w / 2 - r, h / 2 - r, w / 2 + r, h / 2 + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(rect, 0, 360, false, paint);
        paint.setColor(Color.GREEN);
        // Fills clockwise from the top. With max 3 and progress 1 the arc is 120 degrees, and a
        // max of 0 draws no arc rather than dividing by zero.
        canvas.drawArc(rect, -90, getMax() > 0 ? 360f * getProgress() / getMax() : 0, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(r / 2);
        // Moves the baseline down by a sixth of the radius so that the text sits near the vertical
        // centre.
        canvas.drawText(getProgress() + "/" + getMax(), w / 2, h / 2 + r / 6, paint);
    }
}
