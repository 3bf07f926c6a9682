/*
 * Draws divider lines after each laid-out child except the last. The lines are drawn in
 * onDrawOver, so they sit on top of the item content along its trailing edge. The orientation
 * given at construction picks which edge is used and which pair of coordinates the insets shrink.
 * The colour is read from a resource once, in the constructor.
 */
package com.jallerex.attendance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jallerex.attendance.R;

/**
 * Draws a one-pixel line between the items of a linear list, over their edge. The line keeps
 * startInset and endInset pixels off both ends (top and bottom in a HORIZONTAL list, left and
 * right in a VERTICAL one).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int orientation;
    private final int startInset;
    private final int endInset;

    public DividerItemDecoration(Context context, int orientation, int startInset, int endInset) {
        this.orientation = orientation;
        this.startInset = startInset;
        this.endInset = endInset;
        paint.setColor(context.getResources().getColor(R.color.text_grey_bbb));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Stops one short of the child count, so no line follows the last visible child; with 0 or
        // 1 children nothing is drawn.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // A 1 px wide strip on the child's right edge. For example, top 0, bottom 100 and
                // insets 10 and 20 give a line from y 10 to y 80.
                c.drawRect(child.getRight() - 1, child.getTop() + startInset, child.getRight(), child.getBottom() - endInset, paint);
            } else {
                // A 1 px tall strip along the child's bottom edge, shortened by startInset on the
                // left and endInset on the right.
                c.drawRect(child.getLeft() + startInset, child.getBottom() - 1, child.getRight() - endInset, child.getBottom(), paint);
            }
        }
    }
}
