/*
 * Draws its clear button itself as a ShapeDrawable and puts it in the right compound drawable
 * slot. Focus changes and text changes both recompute whether the button shows. A touch released
 * over the right padding area clears the text.
 */
package com.jallerex.attendance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText that shows a clear button at its end while it has focus and text; tapping the
 * button empties the field.
 */
public class ClearEditText extends EditText {
    /**
     * Sized once from the text size at construction, so later text size changes don't resize it.
     */
    private ShapeDrawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = new ShapeDrawable(new Shape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                // Inside the Shape, getWidth is the shape's own width, taken from the drawable
                // bounds, so the circle fills the square. For 24 px bounds: r is 12, a is 6, and
                // the 3 px strokes run from (6,6) to (18,18).
                float r = getWidth() / 2, a = r / 2;
                paint.setColor(Color.LTGRAY);
                canvas.drawCircle(r, r, r, paint);
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(r / 4);
                canvas.drawLine(r - a, r - a, r + a, r + a, paint);
                canvas.drawLine(r - a, r + a, r + a, r - a, paint);
            }
        });
        clearDrawable.getPaint().setAntiAlias(true);
        // 1.2 times the text size in px, so 20 px text gives a 24 px button.
        int size = (int) (getTextSize() * 1.2f);
        // setCompoundDrawables uses these bounds as they are, so they must be set before the
        // drawable is placed.
        clearDrawable.setBounds(0, 0, size, size);
        // Runs now that clearDrawable exists, because the text callbacks during super skipped the
        // update.
        updateClearButton();
    }

    private void updateClearButton() {
        Drawable[] d = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right slot. The button shows
        // only with focus and at least one character.
        setCompoundDrawables(d[0], d[1], hasFocus() && length() > 0 ? clearDrawable : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from the super constructor, before the button exists.
        if (clearDrawable != null) {
            updateClearButton();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A non-null right drawable means the button is shown. The hit zone is everything right of
        // the width minus the total right padding, which covers the drawable and its padding.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            // Clearing fires onTextChanged, which hides the button again; the event still goes on
            // to super.
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
