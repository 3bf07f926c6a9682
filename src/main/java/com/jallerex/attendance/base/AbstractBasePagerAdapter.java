/*
 * Pager adapter that inflates one layout per page, caches each page view by position and lets
 * subclasses fill it. instantiateItem reuses a cached view when one exists; bindView runs only
 * when a view is first created, while initView runs on every instantiation. reset swaps the item
 * list, and because getItemPosition always returns POSITION_NONE, notifyDataSetChanged makes the
 * pager instantiate every page again.
 */
package com.jallerex.attendance.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBasePagerAdapter<T> extends PagerAdapter {
    public Context context;
    private List<T> items;
    private int layoutId;
    private View.OnClickListener onClickListener;
    private SparseArray<View> viewSparse = new SparseArray<>();

    public AbstractBasePagerAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        // A null list becomes an empty one, so getCount and reset never see null.
        this.items = items == null ? new ArrayList<T>() : items;
        this.layoutId = layoutId;
    }

    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void reset(List<T> items) {
        // When the adapter's own list is passed in, it is copied first; otherwise clear() would
        // empty the source before addAll, leaving no items.
        if (items == this.items) {
            items = new ArrayList<T>(items);
        }
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void bindView(ViewGroup container, int position, View view) {

    }

    public abstract void initView(ViewGroup container, int position, View view);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A position seen before returns its cached view without adding it to the container again.
        View view = viewSparse.get(position);
        if(view == null) {
            // Inflated with no parent, so the view is not attached by the inflater and is added
            // explicitly on the next line.
            view = LayoutInflater.from(context).inflate(layoutId, null);
            container.addView(view);
            viewSparse.put(position, view);
            // The listener only reaches views inflated after setOnClickListener was called; views
            // already cached keep what they had.
            if(onClickListener != null) {
                view.setOnClickListener(onClickListener);
            }
            bindView(container, position, view);
        }
        initView(container, position, view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone on notifyDataSetChanged, so the pager calls
        // instantiateItem again and initView refreshes each page.
        return POSITION_NONE;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
