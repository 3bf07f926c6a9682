/*
 * Builds a tabbed statistics screen from a server-supplied list of web pages. When the page list
 * arrives, each entry becomes one tab and one WebViewFragment that loads the entry's URL with the
 * KQ host setting. The fragments and titles are handed to a pager adapter, and the tab bar is then
 * tied to the pager. On failure, only a toast is shown.
 */
package com.jallerex.attendance.activity.locus;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.base.BaseWebViewActivity;
import com.jallerex.attendance.adapter.WebViewPageAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.bean.WebPage;
import com.jallerex.attendance.cons.HostEnum;
import com.jallerex.attendance.fragment.WebViewFragment;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

public class LocusStatisticsActivity extends BaseWebViewActivity {
    @BindView(R.id.tabs)
    protected TabLayout tabLayout;
    @BindView(R.id.view_pager)
    protected ViewPager viewPager;

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setHeaderTitle(R.string.app_com_home_patrol008);
        RemoteApiClient.locusStatisticsList(new RemoteApiClient.ResponseHandler<List<WebPage>>() {
            @Override
            public void onSuccess(List<WebPage> list) {
                // A null or empty list, or a screen already destroyed, leaves the tabs and pager
                // empty.
                if (!isDestory && list != null && !list.isEmpty()) {
                    List<WebViewFragment> fragmentList = new ArrayList<>();
                    List<String> titleList = new ArrayList<>();
                    // More than four pages makes the tab strip scrollable, e.g. five pages scroll
                    // while four share the width equally.
                    tabLayout.setTabMode(list.size() > 4 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
                    for (WebPage page : list) {
                        String title = page.getTitle();
                        tabLayout.addTab(tabLayout.newTab().setText(title));
                        titleList.add(title);
                        WebViewFragment fragment = new WebViewFragment();
                        // Every page gets the same fragment settings and differs only by URL.
                        fragment.setUrl(page.getUrl());
                        fragment.setHostEnum(HostEnum.KQ);
                        fragment.setShowProgressBar(false);
                        fragment.setShowTabShadow(true);
                        fragmentList.add(fragment);
                    }
                    // fragmentList and titleList are filled in the same loop, so index i in both
                    // lists refers to the same page.
                    viewPager.setAdapter(new WebViewPageAdapter(getSupportFragmentManager(), fragmentList, titleList));
                    // setupWithViewPager rebuilds the tabs from the pager adapter, so the tabs
                    // added in the loop are replaced by the adapter's pages.
                    tabLayout.setupWithViewPager(viewPager);
                }
            }

            @Override
            public void onFailure(String message) {
                showToast(message);
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_locus_statistics;
    }

    @Override
    protected boolean checkCompany() {
        return true;
    }

    @Override
    protected boolean needLogin() {
        return true;
    }
}
