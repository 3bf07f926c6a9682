/*
 * Base adapter for ListViews, built on a list of items. getView inflates a row only when there is
 * no view to recycle. It then attaches a ViewHolder as the tag and calls bindView once for that
 * new view. After that it sets the optional background and calls initView for every row shown.
 * Subclasses supply the row layout and fill the row through the holder, which caches view lookups.
 */
package com.jallerex.attendance.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    private List<T> items;

    public AbstractBaseAdapter(Context context, List<T> items) {
        this.context = context;
        // A null list becomes an empty one, so getCount always works. Any other list is used
        // directly, not copied.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids change when items move.
        return position;
    }

    public List<T> getItems() {
        return items;
    }

    /** The list may be the adapter's own (a screen that built the adapter on its list). */
    public void reset(List<T> list) {
        // Copies the argument first. If it is the adapter's own list, clearing items would
        // otherwise empty it before it is added back. A null list clears the adapter and still
        // notifies.
        list = list == null ? null : new ArrayList<>(list);
        items.clear();
        addItems(list);
    }

    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addItems(List<T> list) {
        addItems(items.size(), list);
    }

    public void addItems(int index, List<T> list) {
        if (list != null) {
            // Throws if index is outside 0..size. A null list adds nothing but still refreshes.
            items.addAll(index, list);
        }
        notifyDataSetChanged();
    }

    public void resetItem(int position, T item) {
        // Throws if position is not an existing index.
        items.set(position, item);
        notifyDataSetChanged();
    }

    protected int getDimensionPixelSize(int id) {
        return context.getResources().getDimensionPixelSize(id);
    }

    protected abstract Integer getItemLayoutId(int position);

    protected abstract void initView(int position, View convertView, ViewGroup parent, ViewHolder holder);

    /** Runs once when a row view is created. */
    protected void bindView(int position, View convertView, ViewHolder holder) {
    }

    protected int getBackgroundResource(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Asks for the layout only when it inflates a new row. A recycled view keeps the
            // layout it was created with.
            convertView = LayoutInflater.from(context).inflate(getItemLayoutId(position), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            bindView(position, convertView, holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int background = getBackgroundResource(position);
        // A result of 0 leaves the background as it is, which on a recycled view may be one set
        // for an earlier row.
        if (background != 0) {
            convertView.setBackgroundResource(background);
        }
        initView(position, convertView, parent, holder);
        return convertView;
    }

    /** Non-generic so that findViewById keeps its type parameter on a raw ViewHolder. */
    static class ViewFinder {
        private final View view;
        private final SparseArray<View> views = new SparseArray<>();

        ViewFinder(View view) {
            this.view = view;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V findViewById(int id) {
            // Caches each lookup by id. An id that is not found is cached as null, so it is looked
            // up again on every call.
            View v = views.get(id);
            if (v == null) {
                v = view.findViewById(id);
                views.put(id, v);
            }
            // The unchecked cast means a wrong target type fails with a ClassCastException in the
            // caller.
            return (V) v;
        }
    }

    public static class ViewHolder<D> extends ViewFinder {
        /**
         * A slot the subclass can use to tie a row to its item. The adapter itself never sets it.
         */
        private D data;

        ViewHolder(View view) {
            super(view);
        }

        public D getData() {
            return data;
        }

        public void setData(D data) {
            this.data = data;
        }
    }
}
