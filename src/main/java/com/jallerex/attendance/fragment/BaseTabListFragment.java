/*
 * Abstract base for a paged tab list, with swipe-to-refresh and a load-more list, that receives
 * results as a RemoteApiClient.ResponseHandler of PageList. page holds the last page requested.
 * Page 0 replaces the adapter's items and later pages are appended. Subclasses provide the adapter
 * and pullData, which must report back through onSuccess or onFailure on this fragment. Loaded
 * items are kept in list, so a recreated view refills the adapter without fetching again.
 */
package com.jallerex.attendance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.webview.WebViewActivity;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.base.BaseV4Fragment;
import com.jallerex.attendance.bean.common.PageList;
import com.jallerex.attendance.util.UITools;
import com.jallerex.attendance.widget.LoadMoreListView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseTabListFragment extends BaseV4Fragment implements RemoteApiClient.ResponseHandler<PageList>,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

    protected TabLayout.Tab tab;
    protected String type;
    LoadMoreListView loadMoreListView;
    SwipeRefreshLayout refreshLayout;
    /**
     * Items cached across view recreation; null means nothing has loaded yet, which triggers a
     * fetch in initView.
     */
    private List list;
    protected AbstractBaseAdapter adapter;
    /**
     * The zero-based index of the last page requested.
     */
    private int page = 0;
    /**
     * Whether the server reported another page; it starts true so the first load-more is allowed.
     */
    private boolean isNext = true;

    public void setTab(TabLayout.Tab tab) {
        this.tab = tab;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_tab_list;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(this);
        UITools.setColorSchemeResources(refreshLayout);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, type stays null and is passed to pullData unchanged.
            type = bundle.getString("type");
        }

        adapter = newAdapter();
        // The first creation fetches page 0; a recreated view reuses the cached items instead.
        if (null == list) {
            refreshData();
        } else {
            adapter.addItems(list);
        }
        initLoadMoreListView();
    }

    protected void initLoadMoreListView() {
        loadMoreListView.setOnItemClickListener(this);
        loadMoreListView.setOnLoadMoreListener(this);

        loadMoreListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe-to-refresh is enabled only at the very top. If the first row is scrolled
                // up 1px, its top is -1 and refresh is disabled, so a downward drag scrolls the
                // list instead. With no rows, refresh is also disabled.
                boolean enable = false;
                if (loadMoreListView.getChildCount() > 0) {
                    boolean firstItemVisible = loadMoreListView.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = loadMoreListView.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refreshLayout.setEnabled(enable);
            }
        });
        loadMoreListView.setAdapter(adapter);
        int emptyTextResId = getListEmptyTextResId(), emptyIconResId = getListEmptyIconResId();
        // The empty view is set only when both ids are positive, so a subclass can return 0 to
        // turn it off.
        if (emptyIconResId > 0 && emptyTextResId > 0) {
            setListEmptyView(emptyTextResId, emptyIconResId);
        }
    }

    protected void setListEmptyView(int emptyTextResId, int emptyIconResId) {
        View emptyContainer = view.findViewById(R.id.no_data_container);
        if (emptyTextResId > 0) {
            setEmptyView(loadMoreListView, emptyContainer, getString(emptyTextResId), emptyIconResId);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row's tag holds a ViewHolder whose data is taken to be a URL string. A row with no
        // holder, or a blank URL, does nothing.
        AbstractBaseAdapter.ViewHolder viewHolder = (AbstractBaseAdapter.ViewHolder) view.getTag();
        if (viewHolder == null) {
            return;
        }

        String url = (String) viewHolder.getData();
        if (StringUtils.isBlank(url)) {
            return;
        }

        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    private void refreshData() {
        pullDataOfPage(0);
    }

    /**
     * 拉取页面数据
     *
     * @param page
     */
    private void pullDataOfPage(int page) {
        this.page = page;
        pullData(type, page);
    }

    protected abstract void pullData(String type, int page);

    @Override
    public void onLoadMore() {
        // After a response with isNext false, load-more requests are ignored until a refresh
        // resets the state.
        if (isNext) {
            pullDataOfPage(page + 1);
        }
    }

    @Override
    public void onSuccess(PageList data) {
        // The response can arrive after the views are unbound; the handler then drops it.
        if (refreshLayout == null || loadMoreListView == null) {
            return;
        }

        refreshLayout.setRefreshing(false);
        isNext = data.isNext();
        if (isNext) {
            loadMoreListView.onLoadMoreComplete();
        } else {
            loadMoreListView.onNoMoreData();
        }

        List list = data.getList();
        // Page 0 replaces the contents, and any other page is appended.
        if (page == 0) {
            adapter.reset(list);
        } else {
            adapter.addItems(list);
        }

        // Caches the adapter's full item list for view recreation.
        this.list = adapter.getItems();
    }

    @Override
    public void onFailure(String errorMsg) {
        // Rolls the page back so the next load-more asks for the same page again. If page 2 fails,
        // page becomes 1 and the next onLoadMore requests 2; page 0 stays 0.
        if (page > 0) {
            page--;
        }
        if (loadMoreListView != null && refreshLayout != null) {
            loadMoreListView.onLoadMoreComplete();
            refreshLayout.setRefreshing(false);
            showToast(errorMsg);
        }
    }

    protected abstract AbstractBaseAdapter newAdapter();

    /**
     * Default empty-state resources; subclasses override these to change them or return 0 to
     * disable the empty view.
     */
    protected int getListEmptyIconResId() {
        return R.drawable.ic_approval_empty;
    }

    protected int getListEmptyTextResId() {
        return R.string.app_android_contentEmpty;
    }

}
