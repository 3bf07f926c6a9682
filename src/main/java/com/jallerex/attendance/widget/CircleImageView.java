/*
 * Clips drawing to the largest circle centred in the view, unless a text drawable is shown.
 */
package com.jallerex.attendance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView cut to a circle. A TextDrawable set through setTextImageDrawable is round itself
 * and is drawn uncut until setIsTextDrawable(false).
 */
public class CircleImageView extends ImageView {
    /**
     * Reused and reset on every draw, so onDraw allocates nothing.
     */
    private final Path path = new Path();
    private boolean isTextDrawable;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextImageDrawable(TextDrawable drawable) {
        isTextDrawable = true;
        setImageDrawable(drawable);
    }

    /**
     * Returns this so it can be chained with a following setImageDrawable call.
     */
    public CircleImageView setIsTextDrawable(boolean isTextDrawable) {
        this.isTextDrawable = isTextDrawable;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isTextDrawable) {
            path.reset();
            // The radius is half the shorter side: a 100x60 view gets a circle of radius 30
            // centred at (50, 30).
            path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
            // The clip is applied before super.onDraw, so the image is drawn only inside the
            // circle.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
