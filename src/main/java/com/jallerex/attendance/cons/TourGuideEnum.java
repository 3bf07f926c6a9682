/*
 * Three ordered tour steps, each fixing a target view id, a guide drawable, a gravity and a size.
 */
package com.jallerex.attendance.cons;

import android.view.Gravity;

import com.jallerex.attendance.R;

/**
 * First-run tour steps: the view pointed at, the guide image, how the image aligns with the view,
 * and the image size in dp.
 */
public enum TourGuideEnum {

    /**
     * Gravity flags are combined with bitwise OR, so each step carries a horizontal and a vertical
     * flag in one int.
     */
    TourGuide1(R.id.head_container, R.drawable.ic_tour_guide1, Gravity.LEFT | Gravity.TOP, 240, 160),
    TourGuide2(R.id.device_switch_icon, R.drawable.ic_tour_guide2, Gravity.RIGHT | Gravity.TOP, 240, 160),
    TourGuide3(R.id.message_icon, R.drawable.ic_tour_guide3, Gravity.RIGHT | Gravity.TOP, 240, 160);

    private int viewId;
    private int resId;
    private int gravity;
    /**
     * Width and height are in dp and must be converted to pixels before sizing a view. Through
     * dip2px, 240 dp at density 2.0 gives (int)(480 + 0.5) = 480 px.
     */
    private int width;
    private int height;

    TourGuideEnum(int viewId, int resId, int gravity, int width, int height) {
        this.viewId = viewId;
        this.resId = resId;
        this.gravity = gravity;
        this.width = width;
        this.height = height;
    }

    public int getViewId() {
        return viewId;
    }

    public int getResId() {
        return resId;
    }

    public int getGravity() {
        return gravity;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
