/*
 * A TypeEvaluator for a float animation that overshoots the target by a fixed amount and then
 * returns to it; the animator supplies the fraction and both ends.
 */
package com.jallerex.attendance.widget;

import android.animation.TypeEvaluator;

/**
 * Eases a float past its end value by kickBack pixels during the first 80% of the run, then
 * settles back on the end value.
 */
public class KickBackAnimator implements TypeEvaluator<Float> {
    private final float kickBack;

    public KickBackAnimator(float kickBack) {
        this.kickBack = kickBack;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        // signum makes the overshoot follow the direction of travel; equal ends give 0, so there
        // is no overshoot.
        float over = Math.signum(endValue - startValue) * kickBack;
        if (fraction < 0.8f) {
            float f = 1 - fraction / 0.8f;
            // Ease-out toward the overshoot point. At fraction 0.4, f is 0.5, so the value is
            // three quarters of the way there; at 0.8 it reaches endValue plus over.
            return startValue + (endValue + over - startValue) * (1 - f * f);
        }
        // Linear return: at 0.9 half of over is left, and at 1.0 the value is exactly endValue.
        return endValue + over * (1 - fraction) / 0.2f;
    }
}
