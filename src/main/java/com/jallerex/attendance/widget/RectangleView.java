/*
 * Computes a framing rectangle from the current view size and ratio. onDraw paints everything
 * outside it with a translucent fill, the optional hint below it and an outline around it.
 * setRatio and setTextHint redraw at once. getFramingRect reads the view's size, so it gives a
 * real rectangle only after layout.
 */
package com.jallerex.attendance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Camera overlay: a centred frame 80% of the view's width, ratio times as high, with the outside
 * dimmed and a hint text under the frame.
 */
public class RectangleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double ratio = 1.0;
    private String textHint;

    public RectangleView(Context context) {
        super(context);
    }

    public RectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
        invalidate();
    }

    public void setTextHint(String textHint) {
        this.textHint = textHint;
        invalidate();
    }

    /** The frame in this view's coordinates. */
    public Rect getFramingRect() {
        // Example: a 1000 x 1500 view with ratio 0.5 gives w 800, h 400, left 100 and top 550, so
        // the frame is Rect(100, 550, 900, 950).
        int w = getWidth() * 4 / 5, h = (int) (w * ratio);
        int left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getFramingRect();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // Four strips: top and bottom span the full width, and the sides span only frame.top to
        // frame.bottom. No area is painted twice, and the frame's inside stays clear.
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        paint.setColor(Color.WHITE);
        if (textHint != null) {
            paint.setTextAlign(Paint.Align.CENTER);
            // The text size scales with the frame: an 800 px frame gives 40 px text, with its
            // baseline two text sizes below the frame.
            paint.setTextSize(frame.width() / 20f);
            canvas.drawText(textHint, frame.centerX(), frame.bottom + paint.getTextSize() * 2, paint);
        }
        // The outline is drawn last, still in the white set for the text.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        canvas.drawRect(frame, paint);
    }
}
