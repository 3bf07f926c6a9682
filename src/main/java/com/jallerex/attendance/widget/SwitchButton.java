/*
 * A CompoundButton that sizes and paints itself: the track takes the checked or unchecked colour,
 * and the thumb sits at the right or left end. It keeps its own reference to the change listener,
 * so setChecked(checked, false) can detach the listener for one change and then reattach it.
 * toggle posts the flip to the view's queue instead of doing it at once.
 */
package com.jallerex.attendance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a rounded track with a round thumb. A tap flips the state just after
 * the click listeners have run, so an OnClickListener still reads the state before the tap.
 */
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * A copy of the listener, needed because the two-argument setChecked clears the base class's
     * listener and must restore it.
     */
    private OnCheckedChangeListener onCheckedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /** With notify false the OnCheckedChangeListener is not told of this change. */
    public void setChecked(boolean checked, boolean notify) {
        if (!notify) {
            // Clears only the base class's listener; the field above still holds the listener to
            // put back below.
            super.setOnCheckedChangeListener(null);
        }
        setChecked(checked);
        // Reattached in both cases; with notify true this just sets the same listener again.
        super.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    @Override
    public void toggle() {
        // CompoundButton.performClick calls toggle before it runs the click listeners. Posting
        // moves the flip behind them on the main thread's queue.
        post(new Runnable() {
            @Override
            public void run() {
                setChecked(!isChecked());
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 x 30 dp, adjusted by resolveSize to the parent's specs. At density 3 that is
        // 150 x 90 px, unless the parent allows less.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the height, so the track ends are semicircles and the thumb, 2 px smaller than
        // r, fits inside them.
        float h = getHeight(), w = getWidth(), r = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(isChecked() ? 0xFF4CD964 : Color.LTGRAY);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The thumb centre is r from one end. For a 150 x 90 px switch that is x 105 when checked
        // and x 45 otherwise.
        canvas.drawCircle(isChecked() ? w - r : r, r, r - 2, paint);
    }
}
