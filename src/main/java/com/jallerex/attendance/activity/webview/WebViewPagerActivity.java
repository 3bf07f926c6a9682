/*
 * Shows several pages behind a row of segment tabs, configured from the launching intent's extras.
 * In "webview" mode each segment map becomes its own WebViewFragment in the pager, and a tab click
 * switches pages. In "callback" mode a single fragment loads one url, and tab clicks are reported
 * to the page through onSegmentChangedCallBackFunction instead. The pager listener keeps the tab
 * checks and webViewContainer pointing at the visible page, and header option buttons act on that
 * container through doClickOptionBtn and showPopup.
 */
package com.jallerex.attendance.activity.webview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.base.BaseWebViewActivity;
import com.jallerex.attendance.adapter.WebViewPageAdapter;
import com.jallerex.attendance.bean.SegmentChangedCallBackInfo;
import com.jallerex.attendance.bean.WebviewButton;
import com.jallerex.attendance.bean.common.ActionOptType;
import com.jallerex.attendance.cons.ActionActivityTypeEnum;
import com.jallerex.attendance.cons.HostEnum;
import com.jallerex.attendance.fragment.WebViewFragment;
import com.jallerex.attendance.jsbridge.BridgeWebView;
import com.jallerex.attendance.jsbridge.JsonResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class WebViewPagerActivity extends BaseWebViewActivity implements PopupMenu.OnMenuItemClickListener {

    ViewGroup titleViewGroup;
    /**
     * The web view of the fragment currently shown. It is set when a page is selected or lazily in
     * doClickOptionBtn, and is null until then.
     */
    BridgeWebView webViewContainer;

    protected ViewPager viewPager;
    /**
     * One tab per title, in title order; tab i carries tag i and, in webview mode, matches pager
     * page i.
     */
    private List<CheckedTextView> checkedTextViewList;
    private List<Fragment> pageFragments = new ArrayList<>();

    /**
     * Segment maps from the WebViewPageData extra, each read for title, url and hostKey; the whole
     * list is sent to the page in segment callbacks.
     */
    private List<Map> segmentsWebView = new ArrayList<>();

    /**
     * The index and segments last reported to the page; a new object replaces it on every
     * callback-mode tab click.
     */
    private SegmentChangedCallBackInfo callBackInfo = new SegmentChangedCallBackInfo();

    /**
     * The action extra, "webview" or "callback", decides how pages are built and what a tab click
     * does; any other value builds no pages or tabs.
     */
    private String action;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view_pager;
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        //设置事件监听
        if (rightOptionIcon != null) {
            rightOptionIcon.setOnClickListener(this);
        }
        if (rightOptionTextView != null) {
            rightOptionTextView.setOnClickListener(this);
        }

        if (rightMenuIcon != null) {
            rightMenuIcon.setOnClickListener(this);
        }
        if (rightMenuTextView != null) {
            rightMenuTextView.setOnClickListener(this);
        }


        List<Fragment> fragmentList = new ArrayList<>();
        // pageFragments shares this list, so the fragments added below are also visible to
        // doClickOptionBtn.
        pageFragments = fragmentList;
        List<String> titleList = new ArrayList<>();

        int actived = 0;
        int titleCount = 0;

        Bundle intentExtras = getIntent().getExtras();
        // Without extras nothing is configured: no tabs, adapter or page listener are set.
        if (intentExtras == null) {
            return;
        }
        action = intentExtras.getString("action");


        segmentsWebView = (List<Map>) intentExtras.getSerializable("WebViewPageData");
        // actived is the index selected at start, 0 by default; it chooses both the checked tab
        // and the pager's first page.
        actived = intentExtras.getInt("actived", 0);


        if (StringUtils.equals(action, "webview")) {

            // Each segment gets its own fragment, with the segment's url and the host named by
            // hostKey, falling back to HostEnum.KQ.
            for (Map map : segmentsWebView) {

                String title = (String) map.get("title");
                String url = (String) map.get("url");
                String hostKey = (String) map.get("hostKey");

                titleList.add(title);
                WebViewFragment webViewFragment = new WebViewFragment();
                webViewFragment.setUrl(url);
                HostEnum hostEnum = HostEnum.getEnum(hostKey, HostEnum.KQ);
                webViewFragment.setHostEnum(hostEnum);

                fragmentList.add(webViewFragment);

            }
            titleCount = segmentsWebView.size();

        } else if (StringUtils.equals(action, "callback")) {

            // Here the segments only supply tab titles. One fragment loads the url extra, with no
            // host set, so the tabs never change which page is shown.
            for (Map map : segmentsWebView) {
                String title = (String) map.get("title");
                titleList.add(title);
            }
            String url = intentExtras.getString("url");
            WebViewFragment webViewFragment = new WebViewFragment();
            webViewFragment.setUrl(url);

            fragmentList.add(webViewFragment);
            titleCount = titleList.size();

            // When initback is set, the page is told the initial index and the segments once at
            // start, but only if the bridge callback is already registered.
            boolean initback = intentExtras.getBoolean("initback");
            if (initback && onSegmentChangedCallBackFunction != null) {

                callBackInfo.setIndex(actived);
                callBackInfo.setSegments(segmentsWebView);
                onSegmentChangedCallBackFunction.onCallBack(JsonResult.success(callBackInfo, false));
            }


        }

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        checkedTextViewList = new ArrayList<>();
        CheckedTextView checkedTextView = null;

        // Tab backgrounds depend on position. With three titles, tab 0 gets the first style, tab 1
        // the middle style and tab 2 the last, with dividers after tabs 0 and 1. A single tab is
        // both first and last, so the first style wins and no divider is added.
        for (int i = 0; i < titleCount; ++i) {
            boolean isFirst = i == 0;
            boolean isLast = i == (titleCount - 1);
            checkedTextView = (CheckedTextView) layoutInflater.inflate(R.layout.webview_title_time, null);
            checkedTextView.setChecked(i == actived);
            int backgroundRes;
            if (isFirst) {
                backgroundRes = R.drawable.bg_webview_title_item_first;
            } else if (isLast) {
                backgroundRes = R.drawable.bg_webview_title_item_last;
            } else {
                backgroundRes = R.drawable.bg_webview_title_item;
            }
            checkedTextView.setBackgroundResource(backgroundRes);
            checkedTextView.setText(titleList.get(i));
            checkedTextView.setTag(i);
            checkedTextView.setOnClickListener(this);
            checkedTextViewList.add(checkedTextView);

            titleViewGroup.addView(checkedTextView);
            if (!isLast) {
                layoutInflater.inflate(R.layout.webview_title_vertical_divider, titleViewGroup);
            }
        }


        viewPager.setAdapter(new WebViewPageAdapter(getSupportFragmentManager(), fragmentList, titleList));
        // Keeping every page alive off screen preserves each fragment's web view and its loaded
        // page when the user switches tabs.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setCurrentItem(actived);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checks only the selected tab and points webViewContainer at the new page's view;
                // the cast assumes every page is a WebViewFragment.
                int size = checkedTextViewList.size();
                for (int i = 0; i < size; ++i) {
                    checkedTextViewList.get(i).setChecked(i == position);
                }
                WebViewFragment currentFragment = (WebViewFragment) fragmentList.get(position);
                webViewContainer = currentFragment.getWebViewContainer();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // In webview mode a tab click only moves the pager, and the page listener updates the
        // checks. In callback mode the checks are updated here, and the new index with all
        // segments is sent to the page. If no segment callback is registered, the method returns
        // before super.onClick and the header dispatch.
        if (v instanceof CheckedTextView) {
            ((CheckedTextView) v).setChecked(true);
            Object tag = v.getTag();
            if (tag instanceof Integer) {
                Integer postion = (Integer) tag;
                if (StringUtils.equals(action, "webview")) {
                    viewPager.setCurrentItem(postion);

                } else if (StringUtils.equals(action, "callback")) {
                    int size = checkedTextViewList.size();
                    for (int i = 0; i < size; ++i) {
                        checkedTextViewList.get(i).setChecked(i == postion);
                    }

                    callBackInfo = new SegmentChangedCallBackInfo();
                    callBackInfo.setIndex(postion);
                    callBackInfo.setSegments(segmentsWebView);

                    if (onSegmentChangedCallBackFunction == null) {
                        return;
                    }
                    onSegmentChangedCallBackFunction.onCallBack(JsonResult.success(callBackInfo, false));

                }
            }

        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_option_icon:
            case R.id.right_option_text:
            case R.id.right_menu_icon:
            case R.id.right_menu_text:

                doClickOptionBtn(v);
                break;

        }

    }

    private void doClickOptionBtn(View v) {
        Object tag = v.getTag();
        // webViewContainer stays null until a page is selected, so a click on the initial page
        // takes it from the current fragment. If it is still null, the click does nothing.
        if (webViewContainer == null && viewPager != null && viewPager.getCurrentItem() < pageFragments.size()) {
            webViewContainer = ((WebViewFragment) pageFragments.get(viewPager.getCurrentItem())).getWebViewContainer();
        }
        if (tag != null && tag instanceof WebviewButton && webViewContainer != null) {
            WebviewButton webviewButton = (WebviewButton) tag;
            String actionType = webviewButton.getActionType();
            String url = webviewButton.getUrl();

            if (StringUtils.isNotBlank(actionType)) {
                int actionTypeInt = -1;
                switch (actionType) {
                    case "refresh":
                        actionTypeInt = 0;
                        break;
                    case "callback":
                        actionTypeInt = 1;
                        break;
                    case "activity":
                        actionTypeInt = 2;
                        break;
                    case "web_view":
                        actionTypeInt = 3;
                        break;
                }
                // Codes as in WebViewActivity: refresh reloads, callback sends the key, activity
                // opens the mapped screen or the url, and web_view opens the url; anything else
                // does nothing.
                switch (actionTypeInt) {
                    case 0: {
                        webViewContainer.reload();//刷新当前页面
                    }
                    break;
                    case 1: {
                        if (menuCallbackFunction != null) {
                            menuCallbackFunction.onCallBack(JsonResult.success(webviewButton.getKey(), false));
                        }
                    }
                    break;
                    case 2: {
                        ActionOptType actionData = webviewButton.getActionData();
                        if (actionData != null) {
                            ActionActivityTypeEnum actionActivityTypeEnum = ActionActivityTypeEnum.getEnum(actionData.getSubType());
                            if (actionActivityTypeEnum == null) {
                                if (StringUtils.isNotBlank(url)) {
                                    toWebView(url);
                                } else {
                                    showLongToast(getString(R.string.app_com_jsbridge_error001));
                                }
                            } else {
                                startActivity(actionActivityTypeEnum.getClazz());
                            }
                        }
                    }
                    break;
                    case 3: {
                        if (StringUtils.isNotBlank(url)) {
                            toWebView(url);
                        }
                    }
                    break;
                }
            } else {
                // A button with no action type opens its sub-menu directly; unlike
                // WebViewActivity, the page is not notified first.
                showPopup(v, webviewButton);
            }

        }
    }

    /**
     * Sub-buttons ride as tags on blank action views so that onMenuItemClick can send them back
     * through doClickOptionBtn; a null or empty menu list shows an empty popup.
     */
    public void showPopup(View v, WebviewButton webviewButton) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(this);
        List<WebviewButton> menus = webviewButton.getMenus();
        if (menus != null && menus.size() > 0) {
            for (WebviewButton menu : menus) {
                MenuItem menuItem = popup.getMenu().add(menu.getName());
                menuItem.setActionView(new View(this)).getActionView().setTag(menu);
            }
        }
        popup.show();
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        doClickOptionBtn(item.getActionView());
        return true;
    }


}
