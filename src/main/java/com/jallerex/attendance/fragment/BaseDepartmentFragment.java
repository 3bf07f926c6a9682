/*
 * Abstract base for a department list screen: a RecyclerView of items above a breadcrumb trail
 * from the root to the current parent. Subclasses supply the adapter and the item-click handling,
 * then call refresh with the children and their parent. refresh sets the list's visibility, passes
 * the data to the adapter and rebuilds the trail. Each breadcrumb link except the last carries its
 * ItemData as a tag, and clicking it reports that item to OnDepartmentChangeListener. The view
 * fields are filled by BaseDepartmentFragment_ViewBinding before initView runs.
 */
package com.jallerex.attendance.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerex.attendance.R;
import com.jallerex.attendance.adapter.DepartmentRecyclerAdapter;
import com.jallerex.attendance.base.BaseFragment;
import com.jallerex.attendance.bean.contracts.ContactActionData;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDepartmentFragment extends BaseFragment {

    protected DepartmentRecyclerAdapter recyclerAdapter;
    protected List<ContactActionData.ItemData> itemDataList;
    /**
     * Holds the breadcrumb views in order: a link TextView and then a separator image for each
     * ancestor, followed by a plain TextView for the current level.
     */
    ViewGroup breadCrumbs;
    HorizontalScrollView breadCrumbsHorizontalScrollView;
    ViewGroup departmentListContainer;
    protected RecyclerView departmentListView;
    private OnDepartmentChangeListener onDepartmentChangeListener;
    /**
     * The path of parents from the top level down to the current one. Trimming can replace it with
     * a subList of itself.
     */
    private List<ContactActionData.ItemData> breakCrumbsList;
    protected LocalBroadcastManager localBroadcastManager;
    /**
     * Ensures the initialised broadcast is sent at most once per fragment instance.
     */
    private boolean isInited;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_department_list;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Obtained here, so initDepartment can only send its broadcast after initView has run.
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        recyclerAdapter = initAdapter();
        // Forwards adapter clicks to the subclass's onItemClick.
        recyclerAdapter.setOnItemClickListener(new DepartmentRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ContactActionData.ItemData itemData) {
                BaseDepartmentFragment.this.onItemClick(itemData);
            }
        });
        departmentListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        departmentListView.setAdapter(recyclerAdapter);
    }

    protected abstract DepartmentRecyclerAdapter initAdapter();

    protected abstract void onItemClick(ContactActionData.ItemData itemData);

    /**
     * The parent argument is not used here. The first call sends a local broadcast announcing that
     * the fragment is initialised, and every later call does nothing.
     */
    protected void initDepartment(ContactActionData.ItemData parent) {
        if (!isInited) {
            isInited = true;
            Intent intent = new Intent("com.jallerex.attendance.agents.departmentFragmentInited");
            localBroadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * Scrolls the trail to its right end so the current level stays visible. Posting it to
     * breadCrumbs makes it run after the crumbs just added have been laid out.
     */
    protected Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (breadCrumbsHorizontalScrollView != null) {
                breadCrumbsHorizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }
    };

    /**
     * The root link is added with a null tag; ancestor links carry their ItemData, which the click
     * listener reads back.
     */
    private void addLink(String linkText, Object tag) {
        TextView textView = getBreadCrumbsTextView(linkText);
        textView.setTextColor(Color.parseColor("#159aea"));
        textView.setOnClickListener(breadCrumbsItemOnClickListener);
        textView.setTag(tag);
        breadCrumbs.addView(textView);

        ImageView splitImageView = new ImageView(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        splitImageView.setLayoutParams(layoutParams);
        splitImageView.setImageResource(R.drawable.ic_bread_crumbs_split);
        breadCrumbs.addView(splitImageView);
    }

    /**
     * Builds the plain, non-clickable crumb style, 15sp and vertically centred; addLink then
     * recolours it and makes it clickable.
     */
    private TextView getBreadCrumbsTextView(String linkText) {
        TextView textView = new TextView(activity);
        textView.setText(linkText);
        ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams1);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(15);
        textView.setTextColor(Color.parseColor("#666666"));
        return textView;
    }

    /**
     * A null or empty list hides the RecyclerView, but the adapter still receives the list as
     * given, including null.
     */
    public void refresh(List<ContactActionData.ItemData> list, ContactActionData.ItemData parent) {
        itemDataList = list;
        if (null != itemDataList && !itemDataList.isEmpty()) {
            departmentListView.setVisibility(View.VISIBLE);
        } else {
            departmentListView.setVisibility(View.GONE);
        }

        recyclerAdapter.setDataList(itemDataList);
        addBreakCrumbs(parent);
    }

    /**
     * With path [A,B] and parent B, nothing is appended and the trail becomes root › A › B. With
     * parent A, it appends to [A,B,A], then trims at the first A to [A]. With parent C, the path
     * becomes [A,B,C].
     */
    private void addBreakCrumbs(ContactActionData.ItemData parent) {
        if (breakCrumbsList == null) {
            breakCrumbsList = new ArrayList<>();
        }

        // The trail is rebuilt from scratch on every call instead of being patched.
        breadCrumbs.removeAllViews();
        String root = getString(R.string.app_com_AddressBook002);
        if (parent != null) {
            boolean isExists = true;
            // The parent is not appended when it is already the last entry, so refreshing the same
            // level twice adds no duplicate.
            if (breakCrumbsList.size() > 0 && breakCrumbsList.get(breakCrumbsList.size() - 1).getId().equals(parent.getId())) {
                isExists = false;
            }

            if (isExists) {
                breakCrumbsList.add(parent);
            }

            int pos = -1;
            for (int i = 0; i < breakCrumbsList.size(); i++) {
                if (breakCrumbsList.get(i).getId().equals(parent.getId())) {
                    pos = i;
                    break;
                }
            }

            if (pos != -1) {
                // Drops every entry after the first occurrence of the parent; this is how going
                // back to an ancestor shortens the path.
                breakCrumbsList = breakCrumbsList.subList(0, pos + 1);
            }

            addLink(root, null);
            if (breakCrumbsList.size() > 0) {
                // Works on a copy so that removing the last entry for display leaves the stored
                // path unchanged.
                List<ContactActionData.ItemData> list = new ArrayList<>(breakCrumbsList);
                ContactActionData.ItemData lastItem = list.remove(list.size() - 1);
                for (ContactActionData.ItemData itemData : list) {
                    addLink(itemData.getTitle(), itemData);
                }

                TextView textView = getBreadCrumbsTextView(lastItem.getTitle());
                breadCrumbs.addView(textView);
            }

            breadCrumbs.post(runnable);
        } else {
            breakCrumbsList.clear();
            TextView textView = getBreadCrumbsTextView(root);
            breadCrumbs.addView(textView);
            if (null == itemDataList || itemDataList.size() == 0) {
                breadCrumbs.setVisibility(View.GONE);
            } else {
                breadCrumbs.setVisibility(View.VISIBLE);
            }
        }
    }

    private View.OnClickListener breadCrumbsItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The root link's tag is null, so a root click reports (null, null). This assumes a
            // listener has already been set.
            ContactActionData.ItemData itemData = (ContactActionData.ItemData) v.getTag();
            onDepartmentChangeListener.onDepartmentChange(null, itemData);
        }
    };

    /**
     * Finds the first item whose id matches, copies its checked flag and marks its status as
     * changed, then pushes the whole list to the adapter. If no list has been loaded yet, it
     * returns without touching the adapter.
     */
    public void syncChecked(ContactActionData.ItemData itemData) {
        if (null == itemDataList) {
            return;
        }

        for (ContactActionData.ItemData item : itemDataList) {
            if (item.getId().equals(itemData.getId())) {
                item.setChecked(itemData.isChecked());
                item.setCheckedStatusChange(true);
                break;
            }
        }

        recyclerAdapter.syncDataList(itemDataList);
    }

    public void setOnDepartmentChangeListener(OnDepartmentChangeListener onDepartmentChangeListener) {
        this.onDepartmentChangeListener = onDepartmentChangeListener;
    }

    public OnDepartmentChangeListener getOnDepartmentChangeListener() {
        return onDepartmentChangeListener;
    }

    /**
     * Breadcrumb clicks always pass null as parentItemData and the clicked crumb's item, or null
     * for the root, as childItemData.
     */
    public interface OnDepartmentChangeListener {
        void onDepartmentChange(ContactActionData.ItemData parentItemData, ContactActionData.ItemData childItemData);
    }

    public void setBreakCrumbPadding(int left, int top, int right, int buttom) {
        breadCrumbs.setPadding(left, top, right, buttom);
    }

}
