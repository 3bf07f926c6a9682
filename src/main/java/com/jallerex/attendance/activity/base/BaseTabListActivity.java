/*
 * Builds a tabbed screen from the tab types a subclass supplies, one page fragment and one
 * localized title per type. init fills fragmentList and titleList in the same order and hands both
 * to a FragmentAdapter on the ViewPager. It then links the TabLayout to the pager and gives each
 * fragment its tab by position. tabLayout and viewPager must be non-null when init reaches the
 * adapter step. reInitTab asks the existing adapter to refresh.
 */
package com.jallerex.attendance.activity.base;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.FragmentAdapter;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.TabListType;
import com.jallerex.attendance.fragment.BaseTabListFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, FragmentAdapter.PageTitleCallback {

    /**
     * Same length and order as titleList, so index i in each list describes the same tab.
     */
    protected List<BaseTabListFragment> fragmentList;
    protected List<String> titleList;

    protected TabLayout tabLayout;
    protected ViewPager viewPager;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();
        TabListType[] tabListTypeArray = getTabListTypes();
        for (TabListType listType : tabListTypeArray) {
            String title = getString(listType.getNameResId());
            titleList.add(title);

            // Each tab gets a fresh fragment from the subclass, and only its "type" argument tells
            // the pages apart.
            BaseTabListFragment fragment = newFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", listType.getType());
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }

        FragmentAdapter<BaseTabListFragment> adapter = new FragmentAdapter<>(getSupportFragmentManager(), fragmentList, titleList);
        adapter.setCallback(this);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this); //添加viewPager监听
        // Tabs exist only after setupWithViewPager has built them from the adapter, which is why
        // this pairing loop runs last; index follows fragmentList order, which matches the tab
        // order.
        int index = 0;
        for(BaseTabListFragment fragment : fragmentList) {
            fragment.setTab(tabLayout.getTabAt(index++));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns the adapter's title unchanged; a subclass can override this to alter a page title by
     * position.
     */
    @Override
    public CharSequence getPageTitle(int position, CharSequence title) {
        return title;
    }

    protected abstract TabListType[] getTabListTypes();

    protected abstract BaseTabListFragment newFragment();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_tab_list;
    }

    /**
     * Does nothing if the pager or its adapter is not set yet; otherwise notifyDataSetChanged
     * makes the pager and the linked TabLayout re-read page data such as titles.
     */
    public void reInitTab(){
        if(viewPager != null){
            PagerAdapter adapter = viewPager.getAdapter();
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
    }

}
