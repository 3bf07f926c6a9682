/*
 * A Drawable that paints a circle filling the smaller side of its bounds, with the text on top,
 * using paints set up at construction. The Builder only collects the font size, and buildRound
 * passes it with the text and colour to the private constructor. beginConfig and endConfig return
 * the same builder, so they only shape the call chain. Alpha and colour filter apply to both
 * paints at once.
 */
package com.jallerex.attendance.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A filled circle in one colour with white text centred on it.
 * Built as TextDrawable.builder().beginConfig().fontSize(px).endConfig().buildRound(text, color).
 */
public class TextDrawable extends Drawable {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    private TextDrawable(String text, int color, int fontSize) {
        this.text = text;
        circlePaint.setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(fontSize);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        // The diameter is the smaller side of the bounds, so 100 x 60 bounds get a circle of
        // radius 30, centred.
        canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), Math.min(r.width(), r.height()) / 2f, circlePaint);
        // A null text draws only the circle.
        if (text != null) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // ascent is negative and descent positive, so subtracting their mean centres the glyph
            // box vertically. For example, ascent -30 and descent 10 put the baseline 10 px below
            // the centre.
            canvas.drawText(text, r.exactCenterX(), r.exactCenterY() - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        circlePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        circlePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The corners outside the circle are left unpainted, so the drawable never reports itself
        // as opaque.
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        /**
         * Stays 0 if fontSize is never called.
         */
        private int fontSize;

        public Builder beginConfig() {
            return this;
        }

        public Builder fontSize(int fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(text, color, fontSize);
        }
    }
}
