/*
 * Intercepts its own scroll callbacks to watch for the end of the list, while still passing every
 * callback on to a listener set through setOnScrollListener. The loading flag holds back further
 * requests between onLoadMore and the caller's report. noMoreData stops requests until
 * onLoadMoreComplete clears it. Both reports clear loading, so the caller must make one of them
 * after each load, or the list never asks again.
 */
package com.jallerex.attendance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks its listener for more rows once the last row shows. It asks again only
 * after onLoadMoreComplete, and not at all after onNoMoreData (until onLoadMoreComplete).
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private OnScrollListener onScrollListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;
    private boolean noMoreData;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers this object with the base class. The override below only stores the outside
        // listener, so it cannot replace this one.
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        onScrollListener = l;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void onLoadMoreComplete() {
        loading = false;
        noMoreData = false;
    }

    public void onNoMoreData() {
        loading = false;
        noMoreData = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Fires when the last row is on screen. For example, first 15 with 5 visible out of 20
        // gives 20 >= 20. An empty list never triggers a load.
        if (onLoadMoreListener != null && !loading && !noMoreData && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Set before the call, so the next scroll event cannot start a second request while
            // this one runs.
            loading = true;
            onLoadMoreListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
