/*
 * Feeds a fixed list of fragments to a pager. Page titles come from a parallel list and can be
 * rewritten by a callback.
 */
package com.jallerex.attendance.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * FragmentAdapter
 */

public class FragmentAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    // 每个Fragment对应的标题
    private List<String> titles;
    // 管理所有的Fragment对象
    private List<T> fragments;
    /**
     * Optional. When set, it gets each position with its default title and returns the title to
     * show.
     */
    private PageTitleCallback mCallback;

    public FragmentAdapter(FragmentManager fm, List<T> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public void setCallback(PageTitleCallback callback) {
        this.mCallback = callback;
    }


    /**
     * 返回position位置的Fragment
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * 返回Tab数量
     */
    @Override
    public int getCount() {
        // The page count comes from fragments alone, so titles needs at least as many entries or
        // getPageTitle throws for the extra pages.
        return fragments.size();
    }


    /**
     * 获取position位置的title
     */
    @Override
    public CharSequence getPageTitle(int position) {
        String title = titles.get(position);
        return mCallback != null ? mCallback.getPageTitle(position, title) : title;
    }

    public interface PageTitleCallback {
        CharSequence getPageTitle(int position, CharSequence defaultTitle);
    }

}
