/*
 * Keeps a password as the field's own text, capped at LENGTH characters, and draws it itself:
 * onDraw paints the box grid and one filled dot per character held. Because the field is not
 * focusable, addPassword and deleteLastPassword are the editing paths this code offers. The
 * listener is told, with the full text, when the length reaches LENGTH.
 */
package com.jallerex.attendance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A six-digit password field drawn as six boxes with a dot per digit. Digits come only through
 * addPassword (the on-screen CustomerKeyboard); the listener hears when the sixth one is added.
 */
public class PswEditText extends EditText {
    private static final int LENGTH = 6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PasswordFullListener passwordFullListener;

    public PswEditText(Context context) {
        this(context, null);
    }

    public PswEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field cannot take focus, so characters reach it through addPassword calls rather
        // than typing.
        setFocusable(false);
    }

    public void setOnPasswordFullListener(PasswordFullListener passwordFullListener) {
        this.passwordFullListener = passwordFullListener;
    }

    public void addPassword(String number) {
        // Once the field is full, further digits are ignored and the listener is not called again.
        if (length() < LENGTH) {
            append(number);
            // Checked after appending, so the callback comes with the sixth digit already in the
            // text.
            if (length() == LENGTH && passwordFullListener != null) {
                passwordFullListener.passwordFull(getText().toString());
            }
        }
    }

    public void deleteLastPassword() {
        if (length() > 0) {
            // Removes one character from the end; on empty text nothing happens.
            getText().delete(length() - 1, length());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // w is one box's width. A 300 px wide field gives 50 px boxes, divider lines at 50, 100
        // and so on, and dot i centred at 50*i+25.
        float w = getWidth() / (float) LENGTH, h = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(1, 1, getWidth() - 1, h - 1, paint);
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(w * i, 0, w * i, h, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        for (int i = 0; i < length(); i++) {
            // The radius is an eighth of the smaller box side, so the dots fit whether the field
            // is wide or tall.
            canvas.drawCircle(w * i + w / 2, h / 2, Math.min(w, h) / 8, paint);
        }
    }

    public interface PasswordFullListener {
        void passwordFull(String password);
    }
}
