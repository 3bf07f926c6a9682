/*
 * A ViewPager with the layout constructor only, so it behaves as a plain ViewPager.
 */
package com.jallerex.attendance.activity.cloudwalk.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
