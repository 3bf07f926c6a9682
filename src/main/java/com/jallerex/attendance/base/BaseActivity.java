/*
 * Base class for the app's screens. onCreate restarts the app when a screen is restored outside
 * the normal launch path, styles the status bar, and sends users who are not logged in to the
 * login screen and users with no company to company selection. After that it inflates the subclass
 * layout and calls init last. Subclasses steer this setup through overridable flags and hooks such
 * as getLayoutId, needLogin, checkCompany and isFullScreen. The class also provides helpers for
 * header buttons, web views, toasts, action sheets, Wi-Fi, Bluetooth, tracking services, map
 * providers, launcher icons and locale. Asynchronous callbacks check isDestory so they skip work
 * once the screen is gone.
 */
package com.jallerex.attendance.base;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.HandleMessageListener;
import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.IndexActivity;
import com.jallerex.attendance.activity.company.NewVersionJoinCompanyActivity;
import com.jallerex.attendance.activity.company.SwitchCompanyActivity;
import com.jallerex.attendance.activity.main.MainActivity;
import com.jallerex.attendance.activity.webview.WebViewActivity;
import com.jallerex.attendance.adapter.ActionSheetPagerAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.bean.AppCloudConfig;
import com.jallerex.attendance.bean.InCompany;
import com.jallerex.attendance.bean.SyncEmployeeInfo;
import com.jallerex.attendance.bean.common.ActionOptType;
import com.jallerex.attendance.bean.common.ActionSheetItem;
import com.jallerex.attendance.bean.common.BaseAction;
import com.jallerex.attendance.bean.locus.Locus;
import com.jallerex.attendance.bean.remind.RemindNode;
import com.jallerex.attendance.bean.remind.RemindResult;
import com.jallerex.attendance.cons.ActionActivityTypeEnum;
import com.jallerex.attendance.cons.ActionTypeEnum;
import com.jallerex.attendance.cons.AppLogoTypeEnum;
import com.jallerex.attendance.cons.HostEnum;
import com.jallerex.attendance.cons.RemindActionEnum;
import com.jallerex.attendance.db.DepartmentDao;
import com.jallerex.attendance.db.EmployeeDao;
import com.jallerex.attendance.map.AMapMapLocationClient;
import com.jallerex.attendance.map.AMapMapLocationClientOption;
import com.jallerex.attendance.map.BaiduLocationClientOption;
import com.jallerex.attendance.map.BaiduMapLocationClient;
import com.jallerex.attendance.map.BaiduMapLocationListener;
import com.jallerex.attendance.map.BaseLocationClient;
import com.jallerex.attendance.map.BaseLocationClientOption;
import com.jallerex.attendance.map.BaseLocationListener;
import com.jallerex.attendance.map.MapTypeEnum;
import com.jallerex.attendance.map.MyMapLocationListener;
import com.jallerex.attendance.service.LocusService;
import com.jallerex.attendance.service.UCCLocusService;
import com.jallerex.attendance.util.AttendanceRemindUtils;
import com.jallerex.attendance.util.DialogUtils;
import com.jallerex.attendance.util.ListViewUtils;
import com.jallerex.attendance.util.LoginUtils;
import com.jallerex.attendance.util.MapDeserializerDoubleAsIntFix;
import com.jallerex.attendance.util.ProgressDialogBuilder;
import com.jallerex.attendance.util.StatusBarUtils;
import com.jallerex.attendance.util.ToastUtils;
import com.jallerex.attendance.util.UCCLocusAlarmUtils;
import com.jallerex.attendance.widget.DialogViewHolder;
import com.jallerex.attendance.widget.KickBackAnimator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, HandleMessageListener {

    /**
     * Key that a switchCompany response may carry. When it is present, its String value is shown
     * in a confirmation dialog before the local switch goes ahead.
     */
    public static final String WARNING_MSG_KEY = "warningMsg";
    /**
     * Holds the runtime subclass's simple name, not BaseActivity, so each screen reports its own
     * page name in onResume and onPause.
     */
    protected final String TAG = getClass().getSimpleName();

    // 同步 主键/key、值
    public static final String LAST_FATCH_CONTRACT = "LAST_FATCH_CONTRACT2_%d";
    /**
     * Starts true, becomes false in onResume and true again in onDestroy. A switchCompany response
     * that arrives before the first onResume is therefore ignored as well.
     */
    protected boolean isDestory = true;


    /**
     * Carries SYNC_CONTRACT_DATA_FINISHED messages. onDestroy clears its queue, so a message still
     * pending then never reaches syncContractDataFinished.
     */
    protected BaseHandler handler = new BaseHandler(this);
    protected EmployeeDao employeeDao = EmployeeDao.getInstance();
    protected DepartmentDao departmentDao = DepartmentDao.getInstance();

    /**
     * Static and created once by the first onCreate that runs, then shared by every screen.
     * sendLocalBroadcast relies on that onCreate having happened.
     */
    protected static LocalBroadcastManager localBroadcastManager;
    /**
     * Reads action data; its Map<String, Object> values keep whole numbers as Long, not Double.
     */
    private static final Gson ACTION_DATA_GSON = new GsonBuilder()
            .registerTypeAdapter(new TypeToken<Map<String, Object>>() {
            }.getType(), new MapDeserializerDoubleAsIntFix())
            .create();

    /**
     * One Intent instance, reused for every main sync broadcast instead of building a new one each
     * time.
     */
    private static final Intent MAIN_SYNC_BROADCAST = new Intent("com.jallerex.attendance.agents.mainSync");

    protected ImageView leftImageBtn;
    protected TextView rightTextBtn;
    protected ImageView rightImageBtn;
    protected TextView rightOptionTextBtn;
    protected ImageView rightOptionImageBtn;
    /**
     * Package-private and not assigned in this class. bind and headerInit only touch these views
     * when they are non-null.
     */
    Button nextBtn;
    TextView headerTitleTextView;
    /**
     * Cache for getBluetoothAdapter, filled on the first lookup.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Created in onCreate after the layout is set, so it is still null if onCreate returned early
     * for a restart or a missing login.
     */
    protected ProgressDialog progressDialog;
    private Unbinder unbinder;
    private String flag;

    /**
     * 获取布局layout
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * Negative message code, used only between companySwitch or syncContractsData and
     * handleMessage.
     */
    private static final int SYNC_CONTRACT_DATA_FINISHED = -100;

    /**
     * A value of 0 or less means no title. headerInit only applies positive resource ids.
     */
    protected int getHeaderTitle() {
        return 0;
    }

    /**
     * When true, onCreate asks the server for the user's companies whenever AppContext reports
     * that no company is logged in.
     */
    protected boolean checkCompany() {
        return true;
    }

    /**
     * The order in onCreate matters. The restart check comes first, then window styling, then the
     * login and company checks, then content and binding, then the progress dialog and the
     * receiver, and init comes last.
     */
    @Override
    /**
     * 初始化
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 如果是可以重启app的方式启动的，就直接重启（防止启动恢复重复打开）
        if (checkRestartApp(savedInstanceState)) {
            // Nothing else in onCreate runs after a relaunch, so no layout, dialog or receiver is
            // set up for this instance.
            return;
        }
        AppContext appContext = getAppContext();
        // Registers this instance as the current activity. onDestroy clears it again through
        // clearCurrentActivity.
        appContext.setCurrentActivity(this);
        // Overwrites this display's font scaling factor with AppContext.density, so text sized in
        // sp follows that value instead of the system font scale.
        getResources().getDisplayMetrics().scaledDensity = AppContext.density;
        // 获得包管理器
        packageManager = getApplicationContext().getPackageManager();

        // Created only once, through the application context, and then kept in the static field
        // for all later screens.
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        }

        Window window = getWindow();
        // requestWindowFeature has to come before setContentView, which is why the window is
        // configured here and the layout is only set further down.
        if (isFullScreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A transparent bar is kept when the layout extends under the system bars. Otherwise
            // it is replaced by the subclass's color below.
            int statusBarColor = getResources().getColor(R.color.transparent);

            if (isLayoutFullScreen()) {
                // 布局延伸到状态栏和导航栏下面
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                // getStatusBarColor also switches the status bar text between light and dark as a
                // side effect.
                statusBarColor = getResources().getColor(getStatusBarColor());
            }
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            //设置状态栏颜色
            window.setStatusBarColor(statusBarColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //使用 SystemBarTintManager,需要先将状态栏设置为透明
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Before Lollipop the bar cannot be colored directly, so a tint view is drawn behind
            // the translucent status bar instead.
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(getResources().getColor(getStatusBarColor()));
            tintManager.setStatusBarTintEnabled(true);
        }

        // Runs for every screen, whichever status bar branch was taken above.
        StatusBarUtils.hideNavBar(getWindow());

        // If the user is not logged in, the screen finishes and returns before the layout, the
        // dialog, the receiver and init exist. onDestroy still runs afterwards, which is why its
        // cleanup checks for null.
        if (needLogin()) {
            if (!appContext.isLoginUser()) {
                // 先检查是否已登录
                startActivity(LoginUtils.getLoginActivityClass());
                finish();
                return;
            }
        }
        if(checkCompany()) {
            if (!appContext.isLoginCompany()) {
                // The company check is asynchronous, so the rest of onCreate builds the screen
                // while the request is running.
                RemoteApiClient.inCompanys(new RemoteApiClient.ResponseHandler<List<InCompany>>() {
                    @Override
                    public void onSuccess(List<InCompany> result) {
                        // The callback only navigates when progressDialog exists. At least one
                        // company leads to company switching. An empty or null list leads to the
                        // join-company screen. Both paths finish this screen.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            if (result != null && result.size() > 0) {
                                startActivity(new Intent(BaseActivity.this, SwitchCompanyActivity.class));
                                finish();
                            } else {
                                startActivity(new Intent(BaseActivity.this, NewVersionJoinCompanyActivity.class));
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String failuredMsg) {
                        // On failure the current screen stays open and only a toast shows the
                        // server message.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        showToast(failuredMsg);
                    }
                });
            }
        }
        // A layout id of 0 or less skips setContentView, view binding and header setup. Subclasses
        // can use this to build their content themselves.
        int layoutId = getLayoutId();
        if (layoutId > 0) {
            setContentView(layoutId);
            unbinder = ButterKnife.bind(this);
            headerInit();
        }
        // Wires nextBtn to this activity's onClick. This runs even without a layout, because bind
        // checks for null.
        bind();

        //初始化等待进度条
        progressDialog = ProgressDialogBuilder.getProgressDialog(this);
        // The wait dialog cannot be dismissed by touching outside it. Callers close it through
        // hideProgressDialog or dismiss.
        progressDialog.setCanceledOnTouchOutside(false);

        // Registration depends on the same flag that onDestroy checks before unregistering, so the
        // two stay paired.
        if (needRegisterSetBackDataForOpener()) {
            IntentFilter intentFilter = new IntentFilter("com.jallerex.attendance.agents.setBackDataForOpener");
            localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
        }

        // Subclass initialisation runs last, so views, the dialog and the receiver already exist
        // when init is called.
        init(savedInstanceState);
    }

    /**
     * 如果是可以重启app的方式启动的，就直接重启（防止启动恢复重复打开）
     * @param savedInstanceState
     * @return
     */
    protected boolean checkRestartApp(Bundle savedInstanceState) {
        // A saved state means the system is recreating the screen. Unless this is IndexActivity,
        // or IndexActivity.isFromIndex is set, the whole app is relaunched. For example, a detail
        // screen restored after process death restarts from the launcher flow instead of reopening
        // on its own.
        if (savedInstanceState != null &&
                !getClass().getName().equals(IndexActivity.class.getName()) &&
                !IndexActivity.isFromIndex) {
            AppUtils.relaunchApp();
            return true;
        }
        return false;
    }

    protected boolean needLogin() {
        return true;
    }


    /**
     * 子类继承使用的初始化方法
     */
    protected void init(Bundle savedInstanceState) {
    }

    /**
     * 获取状态栏颜色资源
     * @return
     */
    protected int getStatusBarColor() {
        // The returned resource depends on what setStatusBarLightMode reports: bg_header when it
        // returns true, bg_black otherwise, for example when light mode could not be applied.
        boolean isLightColor = StatusBarUtils.setStatusBarLightMode(getWindow(), isStatusBarDark());
        return isLightColor ? R.color.bg_header : R.color.bg_black;
    }

    /**
     * 状态栏字体是否为深色
     * @return
     */
    protected boolean isStatusBarDark() {
        return true;
    }

    /**
     * isLayoutFullScreen
     * 布局是否全屏
     * @return
     */
    protected boolean isLayoutFullScreen() {
        return false;
    }

    /**
     * isFullScreen
     * 界面是否全屏
     * @return
     */
    protected boolean isFullScreen() {
        return false;
    }

    /**
     * 跳转到登录
     */
    public void toLoginActivity() {
        AppContext appContext = getAppContext();
        appContext.toLogin();
    }

    /**
     *
     * 退出网络部落
     */
    protected void logoutCompany() {
        AppContext appContext = getAppContext();
        appContext.logoutCompany();
    }

    /**
     * 切换部落
     * @param cid 部落ID
     */
    protected void switchCompany(final Long cid, final boolean toMainActivity) {
        // Ids of 0 or less are ignored with no feedback. Passing true for toMainActivity skips the
        // wait dialog, because the screen is replaced afterwards anyway.
        if (cid <= 0) {
            return;
        }
        // A running track is stopped before switching companies. A positive saved locus id is
        // taken to mean that tracking is active.
        int locusId = AppContext.getLocusId();
        if (locusId > 0) {
            stopLocusService();
        }
        if (!toMainActivity) {
            progressDialog.setMessage(getString(R.string.app_android_companySwitch));
            progressDialog.show();
        }
        final BaseActivity self = this;
        RemoteApiClient.switchCompany(cid, new RemoteApiClient.ResponseHandler<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                if (isDestory) {
                    return;
                }
                // The server can attach a warning. The switch then waits for the user, and because
                // the dialog cannot be cancelled and has only the confirming button, it proceeds
                // once that button is tapped.
                if (result != null && result.containsKey(WARNING_MSG_KEY)) {
                    progressDialog.dismiss();

                    new AlertDialog.Builder(self)
                            .setTitle(getString(R.string.app_com_warning))
                            .setCancelable(false)
                            .setMessage((String) result.get(WARNING_MSG_KEY)).setPositiveButton(getString(R.string.app_com_home_txt002), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog was dismissed just before the warning was shown, so it is
                            // shown again while the local switch runs.
                            progressDialog.show();
                            companySwitch(cid, toMainActivity);
                        }
                    }).show();
                } else {
                    companySwitch(cid, toMainActivity);
                }

            }


            @Override
            public void onFailure(String failuredMsg) {
                // Failures are ignored once the screen is gone. Otherwise the wait dialog closes
                // and the server message is shown.
                if (isDestory) {
                    return;
                }
                progressDialog.dismiss();
                showToast(failuredMsg);
            }
        });
    }

    /**
     * 切换部落
     * @param cid 部落ID
     */
    protected void switchCompany(final Long cid) {
        switchCompany(cid, false);
    }

    /**
     * 切换部落信息
     * @param cid 部落ID
     */
    protected void companySwitch(final Long cid, boolean toMainActivity) {
        // The local switch comes first, then departmentDao is reset, then several steps start
        // without waiting for each other: the employee sync, stopping the other tracking service,
        // the switch broadcast, the screen update and the locus lookup.
        AppContext appContext = getAppContext();
        appContext.companySwitch(cid);
        reset();
        // When this sync returns, success stores the employee info and failure shows a toast.
        // Either way doFinally closes the wait dialog if the screen still exists.
        RemoteApiClient.syncEmployeeInfo(new RemoteApiClient.ResponseHandler<SyncEmployeeInfo>() {
            @Override
            public void onSuccess(SyncEmployeeInfo result) {
                AppContext appContext = getAppContext();
                appContext.saveEmployeeInfo(result.getEmployeeInfo());
                doFinally();
            }

            @Override
            public void onFailure(String failuredMsg) {
                showToast(failuredMsg);
                doFinally();
            }

            // Shared ending for both sync outcomes. It does nothing after onDestroy, so no dismiss
            // is attempted on a destroyed screen.
            private void doFinally() {
                if (!isDestory) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });

        stopUCCLocusService();
        // Tells other screens that the company changed. Listeners receive the Intent with no
        // extras.
        sendLocalBroadcast(new Intent("com.jallerex.attendance.agents.switchCompany"));
        // Either restarts the main screen on a cleared task or posts SYNC_CONTRACT_DATA_FINISHED,
        // so the current screen can refresh through syncContractDataFinished.
        if (toMainActivity) {
            toMainActivity();
        } else {
            handler.sendEmptyMessage(SYNC_CONTRACT_DATA_FINISHED);
        }
        // If the new company has an unfinished locus, tracking restarts with its id. Failures are
        // ignored without feedback.
        RemoteApiClient.getLatestUnFinished(new RemoteApiClient.ResponseHandler<Locus>() {
            @Override
            public void onSuccess(Locus result) {
                if (result != null) {
                    startLocusService(result.getId());
                }
            }

            @Override
            public void onFailure(String failuredMsg) {
            }
        });
    }

    /**
     * 切换部落信息
     * @param cid 部落ID
     */
    protected void companySwitch(final long cid) {
        companySwitch(cid, false);
    }

    /**
     * 同步合同
     */
    protected void syncContractsData() {
        // Does no syncing here. It only posts the finished message, so subclasses get a
        // syncContractDataFinished callback after the current message queue.
        handler.sendEmptyMessage(SYNC_CONTRACT_DATA_FINISHED);
    }


    /**
     * 同步数据后，通知页面
     * 当同步数据后，需要更新列表、名单功能时，请重写此方法
     */
    protected void syncContractDataFinished() {
    }


    private void reset() {
        // Runs right after the local company switch, before any data for the new company is
        // fetched.
        departmentDao.reset();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //极光推送统计分析
        JPushInterface.onResume(this);
        // 友盟统计分析
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Set after the analytics calls. From this point, asynchronous callbacks for this screen
        // run their full logic.
        isDestory = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        //极光推送统计分析
        JPushInterface.onPause(this);
        // 友盟统计分析
        MobclickAgent.onPageEnd(TAG);
        // Mirrors onResume, so each analytics page start has a matching page end under the same
        // TAG.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Marks the screen as destroyed before unbinding views, so pending network callbacks that
        // check isDestory no longer touch them.
        AppContext.getInstance().clearCurrentActivity(this);
        isDestory = true;
        if (unbinder != null) {
            unbinder.unbind();
        }
        // A null token removes every pending callback and message of this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Unregisters only when registration was requested. Any exception from unregistering is
        // swallowed so that destruction always completes.
        if (broadcastReceiver != null && needRegisterSetBackDataForOpener()) {
            try {
                localBroadcastManager.unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取Application
     */
    public AppContext getAppContext() {
        return (AppContext) getApplication();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void handleMessage(Message msg) {
        // Only SYNC_CONTRACT_DATA_FINISHED is handled here. Every other message code is ignored at
        // this level.
        switch (msg.what) {
            case SYNC_CONTRACT_DATA_FINISHED:
                syncContractDataFinished();
                break;

        }
    }

    void headerBtnOnClick(View v) {
        // Routes header clicks by view id. Both option ids go to the option hook and both
        // right-button ids go to the right-button hook. Any other id is ignored.
        switch (v.getId()) {
            case R.id.left_btn:
                onHeaderLeftBtnClick(v);
                break;
            case R.id.right_option_icon:
            case R.id.right_option_text:
                onHeaderRightOptionBtnClick(v);
                break;
            case R.id.right_image_btn:
            case R.id.right_text_btn:
                onHeaderRightBtnClick(v);
                break;
        }
    }

    /**
     * left_btn点击
     */
    protected void onHeaderLeftBtnClick(View v) {
        // By default the left header button closes the screen. Subclasses override this to
        // intercept going back.
        finish();
    }

    /**
     * right_option_text_btn点击
     */
    protected void onHeaderRightOptionBtnClick(View v) {

    }

    /**
     * right_btn点击
     */
    protected void onHeaderRightBtnClick(View v) {

    }

    private void headerInit() {
        // Applies the subclass title only when the header exists and getHeaderTitle returns a
        // positive id.
        if (headerTitleTextView != null) {
            int headerTitle = getHeaderTitle();
            if (headerTitle > 0) {
                headerTitleTextView.setText(headerTitle);
            }
        }
    }

    protected void setHeaderTitle(int resId) {
        // Resource ids of 0 or less leave the current title unchanged.
        if (resId > 0) {
            setHeaderTitle(getString(resId));
        }
    }

    protected void setHeaderTitle(String title) {
        if (headerTitleTextView != null) {
            headerTitleTextView.setText(title);
        }
    }


    private void bind() {
        // Clicks on nextBtn go to this activity's onClick, which subclasses override.
        if (nextBtn != null) {
            nextBtn.setOnClickListener(this);
        }
    }


    public void showToast(int resId) {
        ToastUtils.showShortToast(getString(resId));
    }

    public void showToast(CharSequence msg) {
        // msg must not be null, because toString is called on it directly.
        ToastUtils.showShortToast(msg.toString());
    }

    public void showLongToast(int resId) {
        showLongToast(getString(resId));
    }

    public void showLongToast(String msg) {
        ToastUtils.showLongToast(msg);
    }

    public String getTrimText(TextView v) {
        // Never returns null. A null view gives an empty string, and "  abc " gives "abc".
        return StringUtils.trimToEmpty(getText(v));
    }

    public String getText(TextView v) {
        if (v == null) {
            // Returns null, not an empty string, for a missing view. Use getTrimText when null is
            // not acceptable.
            return null;
        }
        return v.getText().toString();
    }

    protected final void showRightOptionImageBtn(int imageResId) {
        // The image and text option buttons share one slot. Showing the image hides the text.
        // Missing views and ids of 0 or less do nothing.
        if (rightOptionImageBtn != null && imageResId > 0) {
            rightOptionImageBtn.setImageResource(imageResId);
            rightOptionImageBtn.setVisibility(View.VISIBLE);
            hideRightOptionTextBtn();
        }
    }

    protected final void showRightImageBtn(int imageResId) {
        // The same rule applies to the right action slot: showing the image hides the text button.
        if (rightImageBtn != null && imageResId > 0) {
            rightImageBtn.setImageResource(imageResId);
            rightImageBtn.setVisibility(View.VISIBLE);
            hideRightTextBtn();
        }
    }

    protected final void showLeftImageBtn(int imageResId) {
        // Only replaces the icon and leaves visibility as it is.
        if (leftImageBtn != null && imageResId > 0) {
            leftImageBtn.setImageResource(imageResId);
        }
    }

    public final void hideRightActionBtn() {
        // Hides both variants of the right action slot, whichever one is showing.
        hideRightTextBtn();
        hideRightImageBtn();
    }

    public final void hideRightTextBtn() {
        if (rightTextBtn != null) {
            rightTextBtn.setVisibility(View.GONE);
        }
    }

    public final void hideRightOptionTextBtn() {
        if (rightOptionTextBtn != null) {
            rightOptionTextBtn.setVisibility(View.GONE);
        }
    }

    protected final void hideRightOptionImageBtn() {
        if (rightOptionImageBtn != null) {
            rightOptionImageBtn.setVisibility(View.GONE);
        }
    }

    protected final void hideRightImageBtn() {
        if (rightImageBtn != null) {
            rightImageBtn.setVisibility(View.GONE);
        }
    }

    protected final void showRightOptionTextBtn(int resId) {
        // Ids of 0 or less are ignored, so the option slot keeps its current state.
        if (resId > 0) {
            showRightOptionTextBtn(getString(resId));
        }
    }

    protected final void showRightOptionTextBtn(String text) {
        // Showing the text hides the option image, keeping at most one of the two visible.
        if (rightOptionTextBtn != null) {
            rightOptionTextBtn.setText(text);
            rightOptionTextBtn.setVisibility(View.VISIBLE);
            hideRightOptionImageBtn();
        }
    }

    /**
     * 显示右边的文字按钮
     *
     * @param resId
     */
    protected final void showRightTextBtn(int resId) {
        if (resId > 0) {
            showRightTextBtn(getString(resId));
        }
    }

    /**
     * 显示右边的文字按钮
     *
     * @param text
     */
    protected final void showRightTextBtn(String text) {
        // Showing the text hides the right image button.
        if (rightTextBtn != null) {
            rightTextBtn.setText(text);
            rightTextBtn.setVisibility(View.VISIBLE);
            hideRightImageBtn();
        }
    }


    protected void setText(EditText editText, String text) {
        // After setting the text, the cursor moves to its end. Null text puts the cursor at
        // position 0.
        if (editText == null) {
            return;
        }
        editText.setText(text);
        editText.setSelection(text == null ? 0 : text.length());
    }

    public void startActivity(Class clazz) {
        // Starts the given activity class with an empty explicit Intent.
        startActivity(new Intent(this, clazz));
    }

    public void startActivityForResult(Class clazz, int requestCode) {
        startActivityForResult(new Intent(this, clazz), requestCode);
    }

    public void toWebView(String url) {
        toWebView(url, null);
    }

    public void toWebView(String url, int titleResId) {
        // A title id of 0 or less passes no title, so WebViewActivity gets no "title" extra.
        toWebView(null, url, titleResId > 0 ? getString(titleResId) : null);
    }

    public void toWebView(String url, String title) {
        toWebView(null, url, title);
    }

    public void toWebView(HostEnum hostEnum, String url) {
        toWebView(hostEnum, url, (String)null);
    }

    public void toWebView(HostEnum hostEnum, String url, int  titleResId) {
        toWebView(hostEnum, url, titleResId > 0 ? getString(titleResId) : null);
    }

    /**
     * Every toWebView overload ends here. The "HOST_KEY" and "title" extras are only added when
     * their values are non-null.
     */
    public void toWebView(HostEnum hostEnum, String url, String title) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        if (hostEnum != null) {
            intent.putExtra("HOST_KEY", hostEnum.getValue());
        }
        if (title != null) {
            intent.putExtra("title", title);
        }
        startActivity(intent);
    }

    public void toWebViewForResult(String url, int requestCode) {
        toWebViewForResult(null, url, (String)null, requestCode);
    }

    public void toWebViewForResult(HostEnum hostEnum, String url, int requestCode) {
        toWebViewForResult(hostEnum, url, (String)null, requestCode);
    }

    public void toWebViewForResult(HostEnum hostEnum, String url, int clickerId, int requestCode) {
        // clickerId is used as a string resource for the page title. A value of 0 or less means no
        // title.
        toWebViewForResult(hostEnum, url, clickerId > 0 ? getString(clickerId) : null, requestCode);
    }

    public void toWebViewForResult(HostEnum hostEnum, String url, String title, int requestCode) {
        // Builds the same extras as toWebView but starts for a result, so the caller's
        // onActivityResult receives requestCode.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        if (hostEnum != null) {
            intent.putExtra("HOST_KEY", hostEnum.getValue());
        }
        if (title != null) {
            intent.putExtra("title", title);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void sendMainSyncBroadcast() {
        // Sends the shared main sync Intent through the app-local broadcast manager only.
        sendLocalBroadcast(MAIN_SYNC_BROADCAST);
    }

    /**
     * 到主界面
     */
    protected void toMainActivity() {
        // Finishes this screen, then starts the main class on a new task that replaces the whole
        // existing task.
        finish();
        Intent intent = new Intent(this, getMainClass());
        //清除任务栈中已有的所有Activity
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    protected Class getMainClass() {
        // Subclasses can return another class to change where toMainActivity leads.
        return MainActivity.class;
    }

    public void setEmptyView(ListView listView, String msg, int drawableResId) {
        // The current layout must contain a view with id no_data_container, because it is used as
        // the list's empty view.
        ListViewUtils.setEmptyView(listView, findViewById(R.id.no_data_container), msg, drawableResId);
    }

    public void setEmptyView(ListView listView, String msg, String imageKey) {
        ListViewUtils.setEmptyView(listView, findViewById(R.id.no_data_container), msg, imageKey);
    }

    /**
     * Builds a single high-accuracy fix that includes the address, uses an active Wi-Fi scan, and
     * excludes mock locations and cached results. The 2000 ms interval is still set on the option.
     */
    protected AMapLocationClientOption getLocationOption() {
        // 定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        // 高精度定位模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        // 获取一次定位
        option.setOnceLocation(true);
        option.setWifiActiveScan(true);
        option.setMockEnable(false);
        option.setInterval(2000);
        option.setLocationCacheEnable(false);
        return option;
    }

    protected NetworkInfo getActiveNetwork() {
        // Returns null when the connectivity service is unavailable or when no network is active.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    protected BluetoothAdapter getBluetoothAdapter() {
        // BluetoothManager exists only from API 18. Below that, Bluetooth is reported as
        // unavailable.
        if (Build.VERSION.SDK_INT < 18) {
            return null;
        }
        if (bluetoothAdapter == null) {
            // 获取蓝牙适配器
            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        return bluetoothAdapter;
    }

    protected boolean isSupportBluetooth() {
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();

        // 检查设备上是否支持蓝牙
        if (bluetoothAdapter == null || !getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // 不支持
            return false;
        }
        return true;
    }

    protected boolean bluetoothIsOpen() {
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
        // False when there is no adapter, so callers do not have to check isSupportBluetooth
        // first.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    protected String removeDoubleQuotes(String ssid) {
        if (ssid == null) {
            return null;
        }
        int len = ssid.length();
        // Android reports SSIDs wrapped in double quotes. A leading and trailing quote is removed,
        // so "\"Office\"" becomes Office. A lone quote character is returned unchanged.
        if (len > 1 && ssid.charAt(0) == '"' && ssid.charAt(len - 1) == '"') {
            return ssid.substring(1, len - 1);
        }

        return ssid;
    }

    public WifiManager getWifiManager() {
        // Uses the application context, so the Wi-Fi manager is not tied to this screen.
        return (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public WifiInfo getWifiInfo() {
        return getWifiManager().getConnectionInfo();
    }

    public String getSSID(WifiInfo wifiInfo) {
        // wifiInfo must not be null. The SSID is returned without its surrounding quotes.
        return removeDoubleQuotes(wifiInfo.getSSID());
    }

    protected void startActivity(String intentAction, Uri intentData, String chooserTitle) {
        Intent emailIntent = new Intent(intentAction, intentData);
        // The chooser is only started when some app can handle the Intent. Otherwise nothing
        // happens and the user gets no feedback.
        if (emailIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(emailIntent, chooserTitle));
        }
    }

    /**
     * 启动定位
     */
    protected void startLocusService() {
        // Restarts tracking with the locus id saved in AppContext.
        this.startLocusService(AppContext.getLocusId());
    }

    /**
     * 启动定位
     * @param locusId
     */
    protected void startLocusService(Integer locusId) {
        // A null or negative id shows a "tracking stopped" toast and starts nothing. 0 and
        // positive ids are saved first and then passed to LocusService as "id".
        if (locusId == null || locusId < 0) {
            showToast(R.string.app_android_locusStop);
        } else {
            AppContext.saveLocusId(locusId);
            Intent intent = new Intent(this, LocusService.class);
            intent.putExtra("id", locusId);
            startService(intent);
        }
    }

    /**
     * 关闭定位
     */
    protected void stopLocusService() {
        // Clears the saved id before the stop broadcast, so a later startLocusService() without an
        // argument does not resume the old track.
        AppContext.clearLocusId();
        sendLocalBroadcast(new Intent("com.jallerex.attendance.agents.stopLocusLocation"));
    }

    protected void playSound(SoundPool soundPool, int soundID) {
        if (soundPool != null && soundID > 0) {
            // Plays at full volume on both channels with priority 0, no looping and normal rate. A
            // missing pool or an id of 0 or less is ignored.
            soundPool.play(soundID, 1, 1, 0, 0, 1);
        }
    }

    /**
     * 同步提醒
     */
    protected void syncRemindsSetting() {
        // Reschedules attendance reminders from the server. Alarms change only when the response
        // action is Reset.
        RemoteApiClient.remind(false, new RemoteApiClient.ResponseHandler<RemindResult>() {
            @Override
            public void onSuccess(RemindResult result) throws Exception {
                Long diff = null;
                Long currentTime = result.getCurrentTime();
                if (currentTime != null) {
                    // diff is the device clock minus the server clock. With a server time of
                    // 1,000,000 and a local time of 1,005,000, diff is 5,000, so a reminder at
                    // 2,000,000 is scheduled at 2,005,000 on the device.
                    diff = System.currentTimeMillis() - currentTime;
                }
                BaseActivity context = BaseActivity.this;
                if (RemindActionEnum.getEnum(result.getAction()) == RemindActionEnum.Reset) {
                    // Existing alarms are cleared even when no server time or reminder list came
                    // back. In that case no new alarms are set.
                    AttendanceRemindUtils.clearAttendanceRemindAlarm(context);
                    List<RemindNode> reminds = result.getReminds();
                    if (diff != null && reminds != null) {
                        for (RemindNode remindNode: reminds) {
                            // Entries that are null or have no time keep their value. The whole
                            // list, including them, is still passed on for scheduling.
                            if (remindNode == null) {
                                continue;
                            }
                            Long time = remindNode.getTime();
                            if (time == null) {
                                continue;
                            }
                            remindNode.setTime(time + diff);
                        }
                        AttendanceRemindUtils.startAttendanceRemindAlarm(context, reminds);
                    }
                }
            }

            @Override
            public void onFailure(String failuredMsg) {
            }
        });
    }

    protected void showActionSheetDialog(List<ActionSheetItem> list) {
        // A null or empty list shows no dialog.
        if (list == null || list.size() == 0) {
            return;
        }
        List<ActionSheetItem> needsActionSheetItemList = new ArrayList<>();
        needsActionSheetItemList.addAll(list);
        // The list is padded with nulls up to a multiple of six, so every page has six cells. For
        // example, 8 items become 12 entries, which makes 2 pages.
        while (needsActionSheetItemList.size() % 6 != 0) {
            needsActionSheetItemList.add(null);
        }
        // 最终显示的数据
        List<List<ActionSheetItem>> mapList = new ArrayList<>();
        // 数据列表大小
        int size = needsActionSheetItemList.size();
        // Entry i goes to page i / 6. A new page list is created when i reaches the next multiple
        // of six.
        for (int i = 0; i < size; i++) {
            // 第几个页面
            int index = i / 6;
            // 每一页的数据
            List<ActionSheetItem> dataList;
            if (mapList.size() > index) {
                dataList = mapList.get(index);
            } else {
                dataList = new ArrayList<>(6);
                mapList.add(index, dataList);
            }
            dataList.add(needsActionSheetItemList.get(i));
        }
        int temp = size / 6;
        // 页面数量
        final int pages = size % 6 == 0 ? temp : temp + 1;

        Resources res = getResources();
        // 标识大小
        final int progressDotSize = res.getDimensionPixelSize(R.dimen.action_sheet_dialog_progress_dot_size);
        final int progressDotMargin = res.getDimensionPixelSize(R.dimen.action_sheet_dialog_progress_dot_margin);

        // The dialog slides its content up when it opens and down when it closes. Item clicks and
        // the cancel button both end in the animated cancelDialog.
        new DialogUtils(this, R.layout.dialog_action_sheet, R.style.ActionSheetDialogTheme) {

            private ViewPager viewPager;
            private ViewGroup progressDotContainerView;
            private int height;
            private View containerView;
            private View actionSheetViewPageContainer;
            private SparseArray<View> viewSparseArray;

            @Override
            public void convert(DialogViewHolder holder) {
                viewPager = (ViewPager) holder.getView(R.id.action_sheet_view_pager);
                containerView = holder.getView(R.id.action_sheet_container);
                actionSheetViewPageContainer = holder.getView(R.id.action_sheet_view_pager_container);
                View cancelBtn = holder.getView(R.id.cancel_btn);
                progressDotContainerView = (ViewGroup) holder.getView(R.id.progress_dot);

                // 初始化 标识
                if (pages > 1) {
                    // Indicator dots only appear when there is more than one page. With a single
                    // page the container stays INVISIBLE, so it still takes up its space.
                    progressDotContainerView.setVisibility(View.VISIBLE);
                    initProgressDot(0);
                } else {
                    progressDotContainerView.setVisibility(View.INVISIBLE);
                }

                // The slide-in starts after 100 ms, once the container has been laid out, so
                // getHeight returns its real height as the starting offset.
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        height = actionSheetViewPageContainer.getHeight();
                        ValueAnimator objectAnimator = ObjectAnimator.ofFloat(actionSheetViewPageContainer, "translationY", height, 0);
                        objectAnimator.setDuration(800);
                        objectAnimator.setEvaluator(new KickBackAnimator(50));
                        objectAnimator.start();
                    }
                }, 100);

                // 适配器
                ActionSheetPagerAdapter adapter = new ActionSheetPagerAdapter(BaseActivity.this, mapList);
                // The item's action runs first and the dialog closes afterwards, so execAction
                // still uses this activity while the dialog is animating out.
                adapter.setOnItemClickListener(new ActionSheetPagerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ActionSheetItem data) {
                        execAction(data);
                        cancelDialog();
                    }
                });
                viewPager.setAdapter(adapter);
                // Only page selection matters here. It moves the active dot to the new page.
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        initProgressDot(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }
                });

                View.OnClickListener cancelBtnListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelDialog();
                    }
                };

                // The adapter and the cancel button share one listener, so both close the dialog
                // with the same animation.
                adapter.setOnClickListener(cancelBtnListener);
                cancelBtn.setOnClickListener(cancelBtnListener);
            }

            /**
             * 标识
             * @param selectedPage 当前选项
             */
            private void initProgressDot(int selectedPage) {
                // Dots are created once per page on the first call and kept in the SparseArray.
                // Later calls only change which dot is activated.
                if (viewSparseArray == null) {
                    viewSparseArray = new SparseArray<>();
                }
                for (int i = 0; i < pages; i++) {
                    View view = viewSparseArray.get(i);
                    if (view == null) {
                        view = new View(BaseActivity.this);
                        view.setBackgroundResource(R.drawable.bg_action_sheet_dialog_progress_dot);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(progressDotSize, progressDotSize);
                        layoutParams.setMargins(progressDotMargin, progressDotMargin, progressDotMargin, progressDotMargin);
                        view.setLayoutParams(layoutParams);
                        progressDotContainerView.addView(view);
                        viewSparseArray.put(i, view);
                    }
                    // Exactly one dot is activated, the one at selectedPage. With 3 pages and
                    // selectedPage 1, only the middle dot is active.
                    view.setActivated(i == selectedPage);
                }
            }

            @Override
            protected int getDefaultStatusColor() {
                return R.color.action_sheet_status_bar;
            }

            @Override
            public void cancelDialog() {
                // The slide-down takes 500 ms, but the real dismiss runs after 300 ms, so the
                // dialog is removed before the animation ends.
                height = actionSheetViewPageContainer.getHeight();
                ValueAnimator objectAnimator = ObjectAnimator.ofFloat(actionSheetViewPageContainer, "translationY", 0, height);
                objectAnimator.setDuration(500);
                objectAnimator.start();

                actionSheetViewPageContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        _cancelDialog();
                    }
                }, 300);
            }

            // Inside the Runnable, super would refer to the Runnable's parent type. This helper is
            // needed to reach the dialog's own cancelDialog.
            private void _cancelDialog() {
                super.cancelDialog();
            }
        }.fadeIn().fullScreen().showDialog();
    }


    /**
     * 执行actionSheetItem
     * @param actionSheetItem
     */
    public void execAction(BaseAction actionSheetItem) {
        // Actions that are null or have an empty action string are ignored.
        if (actionSheetItem == null || TextUtils.isEmpty(actionSheetItem.getAction())) {
            return;
        }

        // Decides between opening a native screen and opening a web page, based on the item's
        // action string.
        ActionTypeEnum ate = ActionTypeEnum.getEnum(actionSheetItem.getAction());

        String url = actionSheetItem.getUrl();
        switch (ate) {
            case ACTIVITY:
                // ACTIVITY items with blank actionData do nothing.
                String actionData = actionSheetItem.getActionData();
                if (StringUtils.isNotBlank(actionData)) {
                    ActionOptType type;
                    try {
                        // The extra type adapter applies to Map<String, Object> values. Without it
                        // Gson reads every JSON number in such a map as Double. The list click
                        // path below uses the same Gson.
                        type = ACTION_DATA_GSON.fromJson(actionData, ActionOptType.class);
                    } catch (Exception e) {
                        // Unparseable action data leaves the switch, so nothing happens and the
                        // user gets no feedback.
                        break;
                    }
                    // An unknown subType falls back to the item URL in a web view. Without a URL,
                    // an error toast is shown.
                    ActionActivityTypeEnum aate = ActionActivityTypeEnum.getEnum(type.getSubType());
                    if (aate == null) {
                        if (StringUtils.isNotBlank(url)) {
                            toWebView(url, actionSheetItem.getTitle());
                        } else {
                            showLongToast(getString(R.string.app_com_jsbridge_error001));
                        }
                    } else {
                        // The parsed data map becomes the new screen's extras through getBundle.
                        Map<String, Object> data = type.getData();
                        Intent intent = new Intent(this, aate.getClazz());
                        intent.putExtras(getBundle(data));
                        startActivity(intent);
                    }
                }
                break;
            case WEB_VIEW:
                // Web items open without a host key, unlike the list listener below, which passes
                // the item's app as host.
                toWebView(url, actionSheetItem.getTitle());
                break;
            default:
                showLongToast(getString(R.string.app_com_jsbridge_error001));
                break;
        }
    }

    /**
     * 发送本地广播
     * @param intent
     */
    public void sendLocalBroadcast(Intent intent) {
        // Delivery stays inside this app's process through the shared LocalBroadcastManager.
        localBroadcastManager.sendBroadcast(intent);
    }

    public AdapterView.OnItemClickListener getOnActionItemClickListener() {
        // Created on the first call and then reused, so every list receives the same listener
        // instance.
        if (onActionItemClickListener == null) {
            synchronized (this) {
                onActionItemClickListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                        // The clicked row's tag must be an AbstractBaseAdapter.ViewHolder whose
                        // data is a BaseAction. Rows without data are ignored.
                        AbstractBaseAdapter.ViewHolder holder = (AbstractBaseAdapter.ViewHolder) v.getTag();
                        BaseAction data = (BaseAction) holder.getData();
                        if (data != null) {
                            ActionTypeEnum ate = ActionTypeEnum.getEnum(data.getAction());
                            String url;
                            // A non-blank relative URL takes priority over the full URL for both
                            // the web view and the fallback.
                            if (data.getRelativeUrl() != null && StringUtils.isNotBlank(data.getRelativeUrl())) {
                                url = data.getRelativeUrl();
                            } else {
                                url = data.getUrl();
                            }
                            switch (ate) {
                                case ACTIVITY:
                                    String actionData = data.getActionData();
                                    if (StringUtils.isNotBlank(actionData)) {
                                        ActionOptType type;
                                        try {
                                            type = ACTION_DATA_GSON.fromJson(actionData, ActionOptType.class);
                                        } catch (Exception e) {
                                            break;
                                        }
                                        ActionActivityTypeEnum aate = ActionActivityTypeEnum.getEnum(type.getSubType());
                                        if (aate == null) {
                                            if (StringUtils.isNotBlank(url)) {
                                                toWebView(url, data.getTitle());
                                            } else {
                                                showLongToast(getString(R.string.app_com_jsbridge_error001));
                                            }
                                        } else {
                                            Map<String, Object> typeData = type.getData();
                                            Intent intent = new Intent(BaseActivity.this, aate.getClazz());
                                            intent.putExtras(getBundle(typeData));
                                            // Unlike execAction, this path also passes the item's
                                            // app value as "APP_TYPE" to the opened screen.
                                            intent.putExtra("APP_TYPE", data.getApp());
                                            startActivity(intent);
                                        }
                                    }
                                    break;
                                case WEB_VIEW:
                                    // The item's app value selects the web view host through
                                    // HostEnum.
                                    toWebView(HostEnum.getEnum(data.getApp()), url, data.getTitle());
                                    break;
                                default:
                                    showLongToast(getString(R.string.app_com_jsbridge_error001));
                                    break;
                            }
                        }
                    }
                };
            }
        }
        return onActionItemClickListener;
    }

    /**
     * Lazily filled by getOnActionItemClickListener.
     */
    private AdapterView.OnItemClickListener onActionItemClickListener = null;

    /**
     * 根据map获取bundle
     * @param data map
     * @return Bundle
     */
    protected Bundle getBundle(Map<String, Object> data) {
        // Copies entries by their runtime type. Whole numbers parsed by ACTION_DATA_GSON arrive as
        // Long and land in putLong, so the receiving screen must read them with getLong. Null
        // values and types not listed here, such as lists, are dropped.
        Bundle bundle = new Bundle();
        if (data != null && data.size() > 0) {
            for (String key : data.keySet()) {
                Object object = data.get(key);
                if (object instanceof String) {
                    bundle.putString(key, (String) object);
                } else if (object instanceof Integer) {
                    bundle.putInt(key, (Integer) object);
                } else if (object instanceof Float) {
                    bundle.putFloat(key, (Float) object);
                } else if (object instanceof Double) {
                    bundle.putDouble(key, (Double) object);
                } else if (object instanceof Long) {
                    bundle.putLong(key, (Long) object);
                } else if (object instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) object);
                } else if (object instanceof Map) {
                    // A nested map is copied into a HashMap and stored as Serializable, because
                    // Bundle has no map-specific setter.
                    bundle.putSerializable(key, new HashMap<String, Object>((Map) object));
                }
            }
        }
        return bundle;
    }



    /**
     * 是否需要注册广播
     *
     * @return 如果返回值 为true, 则请在onSetBackDataForOpenerReceive 中获取值
     */
    protected boolean needRegisterSetBackDataForOpener() {
        // Subclasses return true to receive setBackDataForOpener broadcasts through
        // onSetBackDataForOpenerReceive.
        return false;
    }

    /**
     * data is the "result_data" extra and may be null when the sender omitted it.
     */
    protected void onSetBackDataForOpenerReceive(String key, Object data) {

    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Checks the action again before reading the "key" and "result_data" extras, and
            // ignores any other action.
            if (StringUtils.equals("com.jallerex.attendance.agents.setBackDataForOpener", action)) {
                String key = intent.getStringExtra("key");
                Serializable data = intent.getSerializableExtra("result_data");
                onSetBackDataForOpenerReceive(key, data);
            }
        }
    };


    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    //*****************私有云变更图标****************************/


    protected void pricloudLogoSetting() {
        // Makes exactly one launcher entry enabled: the private-cloud alias that matches the
        // configured cid, or the default IndexActivity. A missing config, cloud or cid falls back
        // to the default.
        AppContext appContext = AppContext.getInstance();
        AppCloudConfig appCloudConfig = appContext.getAppCloudConfig();
        if (appCloudConfig == null) {
            doDefaultLogoSetting();
            return;
        }
        AppCloudConfig.Cloud cloud = appCloudConfig.getCloud();
        if (cloud == null) {
            doDefaultLogoSetting();
            return;
        }
        Long cid = cloud.getCid();
        if (cid == null) {
            doDefaultLogoSetting();
            return;
        }
        // A cid with no matching AppLogoTypeEnum value also falls back to the default icon.
        AppLogoTypeEnum ate = AppLogoTypeEnum.getEnum(cid);
        if (ate != null) {
            enableComponent(getPricloudIndexComponentName(ate));
            for (AppLogoTypeEnum alte : AppLogoTypeEnum.values()) {
                if (alte != ate) {
                    disableComponent(getPricloudIndexComponentName(alte));
                }
            }
            // The default entry is disabled last, after the chosen alias is already enabled, so
            // there is always an enabled entry.
            disableComponent(getDefaultIndexComponentName());
        } else {
            doDefaultLogoSetting();
        }
    }

    private void doDefaultLogoSetting() {
        // Enables the default entry before disabling every alias, so there is always an enabled
        // entry.
        enableComponent(getDefaultIndexComponentName());
        for (AppLogoTypeEnum alte : AppLogoTypeEnum.values()) {
            disableComponent(getPricloudIndexComponentName(alte));
        }
    }

    private ComponentName getPricloudIndexComponentName(AppLogoTypeEnum appLogoTypeEnum) {
        // Alias names are built as IndexActivity's class name plus ".pricloud." plus the enum
        // constant name. Renaming a constant changes the component that is looked up.
        return new ComponentName(getBaseContext(), IndexActivity.class.getName() + ".pricloud." + appLogoTypeEnum.name());
    }

    private ComponentName defaultIndexComponentName;
    private PackageManager packageManager;

    private ComponentName getDefaultIndexComponentName() {
        // Built once per activity instance and then reused.
        if (defaultIndexComponentName == null) {
            defaultIndexComponentName = new ComponentName(getBaseContext(), IndexActivity.class.getName());
        }
        return defaultIndexComponentName;
    }

    /**
     * Uses the packageManager stored in onCreate. DONT_KILL_APP keeps the process running while
     * the component state changes.
     */
    private void enableComponent(ComponentName componentName) {
        // 激活组件，第一个参数组件名称，第二个参数启用状态，第三个参数不杀死应用
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    private void disableComponent(ComponentName componentName) {
        // 禁止组件，第一个参数组件名称，第二个参数禁用状态，第三个参数不杀死应用
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }


    /**
     * Chooses the Baidu or AMap client from the map type stored in AppContext, then initialises it
     * with the given context.
     */
    public BaseLocationClient getLocationClient(Context context) {
        AppContext appContext = getAppContext();
        MapTypeEnum mte = MapTypeEnum.getEnum(appContext.getMapType());
        BaseLocationClient baseLocationClient = null;
        switch (mte) {
            case BAIDU:
                baseLocationClient = new BaiduMapLocationClient();
                break;
            case AMAP:
                baseLocationClient = new AMapMapLocationClient();
                break;
        }
        baseLocationClient.init(context);
        return baseLocationClient;
    }


    /**
     *  获取定位监听
     * @return
     */
    public BaseLocationListener getLocationListener() {
        // The returned listener forwards each fix to baiduLocationChanged or aMapLocationChanged,
        // which subclasses override to receive locations.
        AppContext appContext = getAppContext();
        MapTypeEnum mte = MapTypeEnum.getEnum(appContext.getMapType());
        BaseLocationListener baseLocationListener = null;
        switch (mte) {
            case BAIDU:
                baseLocationListener = new BaiduMapLocationListener() {
                    @Override
                    protected void onReceiveLocationChanged(BDLocation bdLocation) {
                        baiduLocationChanged(bdLocation);
                    }
                };
                break;
            case AMAP:

                baseLocationListener = new MyMapLocationListener() {
                    @Override
                    protected void onAMapLocationChanged(AMapLocation aMapLocation) {
                        aMapLocationChanged(aMapLocation);
                    }
                };
                break;
        }
        return baseLocationListener;
    }

    /**
     * Chooses the option class that matches the client from getLocationClient and initialises its
     * settings before returning it.
     */
    public BaseLocationClientOption getLocationClientOption() {
        AppContext appContext = getAppContext();
        MapTypeEnum mte = MapTypeEnum.getEnum(appContext.getMapType());
        BaseLocationClientOption baseLocationClientOption = null;
        switch (mte) {
            case BAIDU:
                baseLocationClientOption = new BaiduLocationClientOption();
                break;
            case AMAP:
                baseLocationClientOption = new AMapMapLocationClientOption();
                break;
        }
        baseLocationClientOption.initLocationClientOption();
        return baseLocationClientOption;
    }


    /**
     * 高德地图地位回调
     * @param aMapLocation
     */
    protected void aMapLocationChanged(AMapLocation aMapLocation) {
    }

    /**
     * 百度地图地位回调
     * @param bdLocation
     */
    protected void baiduLocationChanged(BDLocation bdLocation) {
    }

    /**
     * 启动定位
     */
    protected void startUCCLocusService(Long nextStartUpTime, Long frequency) {
        // Times are in milliseconds. Null values, or a start time and frequency that are both 0 or
        // less, show a tip and start nothing.
        if (nextStartUpTime == null || frequency == null || (nextStartUpTime <= 0 && frequency <= 0)) {
            showToast(R.string.app_android_locationTip003);
            return;
        }
        String uccLocusServiceName = "com.jallerex.attendance.service.UCCLocusService";
        if (!UCCLocusAlarmUtils.isServiceRunning(getAppContext(), uccLocusServiceName)) {
            // Nothing happens if the service is already running. A start less than 10 minutes
            // (600,000 ms) away, such as 300,000, starts the service right away with both extras.
            // A later start, such as 900,000, is scheduled as an alarm instead.
            if (nextStartUpTime < DateUtils.MINUTE_IN_MILLIS * 10) {
                Intent intent = new Intent(this, UCCLocusService.class);
                intent.putExtra("nextStartUpTime", nextStartUpTime);
                intent.putExtra("frequency", frequency);
                startService(intent);
            } else {
                UCCLocusAlarmUtils.startUCCLocusAlarm(getAppContext(), nextStartUpTime);
            }
        }
    }

    /**
     * 关闭定位
     */
    protected void stopUCCLocusService() {
        // Clears the same saved locus id as stopLocusService, then asks the UCC tracking service
        // to stop through a local broadcast.
        AppContext.clearLocusId();
        sendLocalBroadcast(new Intent("com.jallerex.attendance.agents.stopUCCLocusLocation"));
    }

    protected void showProgressDialog(String msg) {
        if (progressDialog != null) {
            // While the dialog is showing, a new message is ignored and the old text stays
            // visible.
            if (!progressDialog.isShowing()) {
                progressDialog.setMessage(msg);
                progressDialog.show();
            }
        }
    }

    protected void hideProgressDialog() {
        if (progressDialog != null) {
            // Only dismisses a dialog that is showing, so repeated calls are harmless.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language override needs API 24 (N) because it uses LocaleList. Older devices keep
        // the system locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(updateResources(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * "auto" keeps the system locale. The stored values zh_CN, zh_TW and en map to simplified
     * Chinese, Taiwan and English. Any other value falls back to simplified Chinese.
     */
    private Context updateResources(Context context) {
        String locale = AppContext.getLanguage();
        if (!"auto".equals(locale)) {
            Locale local = Locale.SIMPLIFIED_CHINESE;
            if ((Locale.CHINA.toString()).equals(locale)) {
                local = Locale.SIMPLIFIED_CHINESE;
            } else if ((Locale.TAIWAN.toString()).equals(locale)) {
                local = Locale.TAIWAN;
            } else if ((Locale.ENGLISH.toString()).equals(locale)) {
                local = Locale.ENGLISH;
            }
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(local);
            configuration.setLocales(new LocaleList(local));
            context = context.createConfigurationContext(configuration);
        }
        return context;
    }



}
