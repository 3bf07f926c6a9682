/*
 * Applies the app's main status colour to a SwipeRefreshLayout's spinner.
 */
package com.jallerex.attendance.util;

import android.support.v4.widget.SwipeRefreshLayout;

import com.jallerex.attendance.R;

public class UITools {

    public static void setColorSchemeResources(SwipeRefreshLayout refreshLayout) {
        refreshLayout.setColorSchemeResources(R.color.status_main);
    }
}
