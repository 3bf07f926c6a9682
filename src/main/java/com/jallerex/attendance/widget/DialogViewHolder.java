/*
 * Inflates a layout once per get call and serves its views by id. Each view is found on its first
 * request and cached in the SparseArray, so later lookups skip findViewById. The set methods
 * return the holder so calls can be chained while the content is filled in, and getConvertView
 * hands out the root to place in a dialog.
 */
package com.jallerex.attendance.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * Holds a dialog's inflated layout and caches the views found in it.
 */
public class DialogViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private DialogViewHolder(Context context, int layoutId) {
        // Inflated with no parent, so the XML layout params of the root are not applied to any
        // container here.
        convertView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static DialogViewHolder get(Context context, int layoutId) {
        return new DialogViewHolder(context, layoutId);
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A lookup that found nothing stores null, which reads back as null, so that id is
        // searched for again on the next call.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so a wrong T fails only where the caller uses the result.
        return (T) view;
    }

    public DialogViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public DialogViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public DialogViewHolder setAdapter(int viewId, ListAdapter adapter) {
        ((AbsListView) getView(viewId)).setAdapter(adapter);
        return this;
    }
}
