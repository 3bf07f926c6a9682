/*
 * Base fragment that inflates a layout chosen by the subclass, binds its annotated views with
 * ButterKnife and keeps the root view for when the fragment's view is created again. onCreate
 * caches the host activity. onCreateView either rebinds and returns the cached view, or inflates,
 * binds and calls initView on first creation. onDestroyView releases the bindings. Small helpers
 * cover toasts, empty-list views and looking up the application object.
 */
package com.jallerex.attendance.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.util.ListViewUtils;
import com.jallerex.attendance.util.ToastUtils;

public abstract class BaseV4Fragment extends Fragment implements View.OnClickListener {
    /**
     * Uses the runtime class, so each subclass gets its own simple name as its tag.
     */
    public String TAG = getClass().getSimpleName();
    // 上下文
    protected Activity activity;
    // 该View只是整个界面的根布局View，不代表Fragment只绑定这一个View
    protected View view;
    private int layoutId;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier creation is reused instead of inflated again and is only
        // rebound, so initView does not run a second time and state already set on its widgets is
        // kept.
        if (this.view != null) {
            unbinder = ButterKnife.bind(this, view);
            return this.view;
        }

        layoutId = getLayoutId();
        // A layout id of 0 or less means the subclass has no layout: nothing is bound and the
        // default Fragment result, null, is returned.
        if (layoutId > 0) {
            this.view = inflater.inflate(layoutId, container, false);
            unbinder = ButterKnife.bind(this, view);
            initView(inflater, container, savedInstanceState);
            return this.view;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds only when a layout was inflated and a binding exists, so fragments without a
        // layout skip this step.
        if (layoutId > 0 && unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 获取设置的布局
     *
     * @return 布局资源id
     */
    protected abstract int getLayoutId();

    protected abstract void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onClick(View v) {
    }

    /**
     * Assumes the application class is AppContext; any other application class makes this cast
     * throw ClassCastException.
     */
    public AppContext getAppContext() {
        return (AppContext) this.getActivity().getApplication();
    }

    /**
     * 设置listView数据为空时候的提示
     *
     * @param listView
     */
    public void setEmptyView(ListView listView, View notDataView, String message, int imgId) {
        ListViewUtils.setEmptyView(listView, notDataView, message, imgId);
    }

    /**
     * @param msg
     * @Title: showToast
     */
    public void showToast(CharSequence msg) {
        // msg must not be null because toString is called on it.
        ToastUtils.showShortToast(msg.toString());
    }

    /**
     * Searches the whole activity's view tree, not just this fragment's root view, so ids in other
     * fragments can match too.
     */
    public View findViewById(int id) {
        return getActivity().findViewById(id);
    }
}
