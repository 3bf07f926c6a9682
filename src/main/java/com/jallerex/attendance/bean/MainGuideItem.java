/*
 * Places one guide image next to a target view: the constructor fixes the image resource and a
 * Gravity, the chained setters record the target's position and size and the guide's size, and
 * getX and getY turn these into the guide's position.
 */
package com.jallerex.attendance.bean;

import android.view.Gravity;

import com.jallerex.attendance.AppContext;

public class MainGuideItem {
    private int resId;
    private int gravity;

    public MainGuideItem(int resId, int gravity) {
        this.resId = resId;
        this.gravity = gravity;
    }

    private int x;
    private int y;

    private int width;
    private int height;

    private int guideWidth;
    private int guideHeight;

    public MainGuideItem setXY(int x, int y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public MainGuideItem setWidthAndHeight(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public MainGuideItem setGuideWidthAndGuideHeight(int width, int height) {
        guideWidth = width;
        guideHeight = height;
        return this;
    }

    public int getResId() {
        return resId;
    }

    public int getX() {
        // LEFT is tested first, so a gravity that holds both bits, such as
        // Gravity.FILL_HORIZONTAL, takes this branch; one that holds neither, such as
        // CENTER_HORIZONTAL, gives 0.
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            return x;
        } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            // Lines up the right edges: only guideWidth is scaled by density, so x=100, width=50,
            // guideWidth=200 and density 2 give 100 - 400 + 50 = -250.
            return x - (int) (guideWidth * AppContext.density) + width;
        } else
            return 0;
    }

    public int getY() {
        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            return y;
        } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            return y - (int) (guideHeight * AppContext.density) + height;
        } else
            return 0;
    }
}
