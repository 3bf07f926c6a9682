/*
 * Base fragment that inflates the subclass's layout once, binds ButterKnife fields to it and keeps
 * the view, so later onCreateView calls only rebind and return the same view. initView runs only
 * on the first inflation. A BaseHandler created with the fragment sends messages to handleMessage,
 * which does nothing until overridden. Shared DAO instances and small helpers for toasts, empty
 * views and view lookup are provided to subclasses.
 */
package com.jallerex.attendance.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.HandleMessageListener;
import com.jallerex.attendance.db.DepartmentDao;
import com.jallerex.attendance.db.EmployeeDao;
import com.jallerex.attendance.util.ListViewUtils;
import com.jallerex.attendance.util.ToastUtils;

/**
 * 基本Fragment,封装布局加载、控件绑定及消息处理等基本功能。
 */
public abstract class BaseFragment extends android.app.Fragment implements View.OnClickListener,HandleMessageListener {

    private int layoutId;
    //log标签
    protected String TAG = this.getClass().getSimpleName();
    protected Activity activity;
    /**
     * Both DAOs are fetched with getInstance each time a fragment is constructed.
     */
    protected DepartmentDao departmentDao = DepartmentDao.getInstance();
    protected EmployeeDao employeeDao = EmployeeDao.getInstance();
    /**
     * The handler is created with no explicit Looper, so it uses the Looper of the thread that
     * constructs the fragment.
     */
    protected BaseHandler handler = new BaseHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity stays null until onCreate has run.
        activity = getActivity();
    }

    @Override
    public void onClick(View v) {

    }

    //当Fragment与Activity发生关联时调用
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    private View view;
    /*创建Fragment中的组件时调用*/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier call is bound again, and initView is not called again for
        // this fragment instance.
        if(view != null) {
            unbinder = ButterKnife.bind(this, view);
            return view;
        }
        layoutId = getLayoutId();
        // A layoutId of 0 or less falls back to the framework's default view and leaves view null,
        // so this check runs on every call.
        if(layoutId > 0) {
            view = inflater.inflate(layoutId, container, false);
            unbinder = ButterKnife.bind(this, view);
            initView(inflater, container, savedInstanceState);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return view;
    }

    private Unbinder unbinder;
    // 销毁fragment中的组件时调用
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bindings are released; view is kept for reuse by the next onCreateView.
        if(layoutId > 0 && unbinder != null) {
            unbinder.unbind();
        }
    }

    protected abstract void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void handleMessage(Message msg) {

    }

    protected abstract int getLayoutId();

    //Fragment被销毁时调用
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public AppContext getAppContext() {
        // Requires an attached activity whose application is an AppContext; otherwise the cast or
        // the getActivity call fails.
        return (AppContext)getActivity().getApplication();
    }

    public void setEmptyView(ListView lv, View emptyView, String msg, int imgId) {
        ListViewUtils.setEmptyView(lv, emptyView, msg, imgId);
    }

    public void showToast(CharSequence msg) {
        // msg must not be null, since toString is called on it.
        ToastUtils.showShortToast(msg.toString());
    }

    public View findViewById(int id) {
        // Searches the activity's whole view hierarchy, not only this fragment's view.
        return getActivity().findViewById(id);
    }

    public View getContentView() {
        return view;
    }
}
