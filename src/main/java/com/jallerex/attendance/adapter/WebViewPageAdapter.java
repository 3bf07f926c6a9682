/*
 * Passes a list of any Fragment subtype, together with tab titles, to FragmentAdapter.
 */
package com.jallerex.attendance.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Web view pages with their tab titles.
 */
public class WebViewPageAdapter extends FragmentAdapter<Fragment> {

    /**
     * The cast does not copy the list, so the adapter receives the caller's own list object.
     */
    @SuppressWarnings("unchecked")
    public WebViewPageAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm, (List<Fragment>) fragments, titles);
    }
}
