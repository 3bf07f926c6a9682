/*
 * Serves as the application singleton: on startup it applies the saved language, starts the
 * analytics, push and map SDKs, and restores the saved login ids. It then holds shared state: the
 * logged-in user, the permission object, the fallback ids and a stack of live activities. Login,
 * company switching and logout update that state, persist ids to shared preferences and refresh
 * the push alias and tags. Most other accessors pass through to AppConfig. Many preference keys
 * embed the current company id and user id, so they read different values after a switch. instance
 * is assigned only inside init, so static helpers that call getInstance need onCreate to have run.
 */
package com.jallerex.attendance;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.PathUtils;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.jallerex.attendance.activity.company.SwitchCompanyActivity;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.base.BaseApplication;
import com.jallerex.attendance.bean.AppCloudConfig;
import com.jallerex.attendance.bean.DomainInfo;
import com.jallerex.attendance.bean.IndustryCategory;
import com.jallerex.attendance.bean.Permission;
import com.jallerex.attendance.bean.User;
import com.jallerex.attendance.bean.application.ApplicationDashboard;
import com.jallerex.attendance.bean.attendance.Attendance;
import com.jallerex.attendance.bean.company.Company;
import com.jallerex.attendance.bean.contracts.EmployeeInfo;
import com.jallerex.attendance.bean.notice.NoticeItem;
import com.jallerex.attendance.cons.CompanyPermissonEnum;
import com.jallerex.attendance.cons.DepartmentPermissionEnum;
import com.jallerex.attendance.db.DepartmentDao;
import com.jallerex.attendance.db.EmployeeDao;
import com.jallerex.attendance.db.MessageDao;
import com.jallerex.attendance.db.RemindDao;
import com.jallerex.attendance.util.AttendanceRemindUtils;
import com.jallerex.attendance.util.LoginUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;

/**
 * 应用的Application类
 */
public class AppContext extends BaseApplication {

    /**
     * Log tag used when the image cache directory cannot be created.
     */
    private static final String TAG = AppContext.class.getSimpleName();
    public static final String RUNNING = "running";// 是否在运行
    public static final String RUNNING_IN_FOREGROUND = "running_in_foreground";// 是否运行在前台
    public static final String SERVICE_CLOSE = "service_close";
    public static final String SERVICE_OPEN = "service_open";
    public static final String LOCATE_START = "locate_start";
    public static final String LOCATE_STOP = "locate_stop";
    public static final String LOCATE_SUCCESS = "locate_success";
    public static final String LOCATE_FAILED = "locate_fail";
    public static final String LOCATE_SERVICE = "locate_service";
    public static final String UCC_SERVICE = "ucc_service";
    public static final String UPLOAD_DATA = "upload_data";
    public static final String UPLOAD_DATA_SUCCESS = "upload_data_success";
    public static final String UPLOAD_DATA_FAIL = "upload_data_fail";
    /**
     * Top is the activity most recently passed to setCurrentActivity; clearCurrentActivity and
     * closeActivityToFlag trim it, toLogin and logoutCompany empty it.
     */
    public final static Stack<BaseActivity> activityStack = new Stack<BaseActivity>();
    /**
     * The stored value is compared with Locale.toString() forms: zh_CN, zh_TW or en; getLanguage
     * defaults it to auto.
     */
    public static final String LANGUAGE_KEY = "LANGUAGE";
    public static final String PROXY_SETTING_KEY = "proxySetting";
    public static final String WEBVIEW_DEBUG_SETTING_KEY = "webviewDebugSetting";
    /**
     * The two id keys hold 0 after logout, meaning no user or company.
     */
    public static final String LOGIN_UID_KEY = "LOGIN_UID";
    public static final String LOGIN_CID_KEY = "LOGIN_CID";
    /**
     * Epoch milliseconds written by login.
     */
    public static final String LOGIN_TIME_KEY = "LOGIN_TIME";
    public static final String IS_FIRST_LOGIN = "IS_FIRST_LOGIN";
    /**
     * File name passed to AppConfig for saving and loading the industry category list.
     */
    private static final String INDUSTRY_JSON_NAME = "industry.json";

    /**
     * Taken from BuildConfig; versionName also feeds the push version tag.
     */
    public static final String versionName = BuildConfig.VERSION_NAME;
    public static final int versionCode = BuildConfig.VERSION_CODE;

    /**
     * Set in init, so it is null until onCreate has run.
     */
    private static AppContext instance;

    /**
     * Reset to false by companySwitch and logout.
     */
    public static boolean isSeller = false;

    /**
     * Reset to false by companySwitch.
     */
    public static boolean isDebug = false;

    /**
     * While null, every has*Permission check and isAdmin return false; companySwitch and logout
     * set it back to null.
     */
    public static Permission permission = null;

    /**
     * Fallbacks for getUid and getCid when loginUser lacks the id; loaded in init and zeroed in
     * logout.
     */
    private static long loginUid = 0;
    private static long loginCid = 0;

    /**
     * True only after push init succeeded; setPushAliasAndTags does nothing while it is false.
     */
    private static boolean isInitedJPush = false;

    public static String channel;

    /**
     * Created lazily by getImageCacheDir and then reused.
     */
    private static File imageCacheDir = null;
    /**
     * Boxed so null means not yet read; each getter loads it from preferences once.
     */
    private static Boolean proxySettingSwitch;
    private static Boolean webviewDebugSettingSwitch;

    /**
     * Kept in memory only, so it is false again after a process restart.
     */
    private static Boolean jsDebug = false;

    /**
     * Restored from AppConfig in init, replaced by login, nulled by logout.
     */
    public User loginUser = null;

    /**
     * 取得实例
     *
     * @return
     */
    public static AppContext getInstance() {
        // Returns null before onCreate has called init.
        return instance;
    }

    /**
     * 获取当前用户的所属单位Cid
     *
     * @return
     */
    public static Long getCid() {
        // Prefers the company id on loginUser and falls back to loginCid; e.g. user cid null and
        // loginCid 7 gives 7. companySwitch updates loginUser and the preference, but not
        // loginCid.
        return getInstance().loginUser != null && getInstance().loginUser.getCid() != null
                ? getInstance().loginUser.getCid() : loginCid;
    }

    /**
     * 获取当前用户ID
     *
     * @return
     */
    public static Long getUid() {
        // Same fallback as getCid, using loginUid.
        return getInstance().loginUser != null && getInstance().loginUser.getUid() != null
                ? getInstance().loginUser.getUid() : loginUid;
    }

    /**
     * Tracks the stack top; reset to the new top when the current one is cleared.
     */
    private BaseActivity currentActivity;

    public void clearCurrentActivity(BaseActivity val) {
        // A null argument changes nothing.
        if (val == null) return;

        if (val == currentActivity) {
            currentActivity = null;
        }

        // 从堆栈中移除
        int idx = -1;
        // Scans from the top, so only the most recent entry of val is removed; if val was pushed
        // twice, the lower copy stays.
        for (int i = activityStack.size() - 1; i >= 0; i--)
            if (activityStack.get(i) == val) {
                idx = i;
                break;
            }

        // idx is an int, so this calls remove(int index), not remove(Object).
        if (idx != -1)
            activityStack.remove(idx);
        // Keeps currentActivity pointing at whatever is now on top, if anything.
        if (currentActivity == null && !activityStack.isEmpty())
            currentActivity = activityStack.peek();
    }

    /**
     * Each call pushes, even when val is already on the stack.
     */
    public void setCurrentActivity(BaseActivity val) {
        currentActivity = val;
        activityStack.push(currentActivity);
    }

    /**
     * flag对应的Activity未找到则直接返回false，否则返回true,并在找到目录并关闭后，最好判断一下stack中是否存在base，若不存在需要重启应用
     *
     * @param flag
     * @param include 是否把flag对应的Activity也关闭
     * @param keepBase 为false时保留堆栈顶部的Activity，为true时全部关闭
     * @param fromBottom 是否从Activity堆栈底部开始查找
     * @return
     */
    public static boolean closeActivityToFlag(String flag, boolean include, boolean keepBase, boolean fromBottom) {
        // Nothing is closed when the flag is blank or the stack is empty.
        if (StringUtils.isBlank(flag) || activityStack.isEmpty())
            return false;
        int stackSize = activityStack.size();

        // Index 0 is the bottom of the Stack, size - 1 the top.
        int target = fromBottom ? 0 : stackSize - 1;
        // Stops at the first activity whose getFlag equals flag, searching from the chosen end.
        while (fromBottom ? target < stackSize : target >= 0) {//找对应flag的Activity
            if (StringUtils.equals(flag, activityStack.get(target).getFlag()))
                break;
            if (fromBottom)
                target++;
            else target--;
        }

        // With no match the loop leaves target at -1 (from top) or stackSize (from bottom), e.g.
        // size 3 from the top ends at -1.
        if (target < 0 || target >= stackSize) return false;

        // Spares the flagged activity; e.g. size 5, match at 2, include false: target 3, so
        // indexes 4 and 3 are popped.
        if (!include) target++; //不关闭当前activity

        // Holds the former top activity when keepBase is false; it is kept alive rather than
        // finished.
        BaseActivity firstActivity = null;

        // 清空堆栈
        for (int i = stackSize - 1; i >= target; i--) {
            BaseActivity activity = activityStack.pop();
            if (activity != null) {
                // With keepBase false the first popped entry, the old top, is kept, and every
                // later one is finished.
                if (keepBase || firstActivity != null) {
                    // An exception from one finish is ignored so the remaining activities still
                    // get closed.
                    try {
                        activity.finish();
                    } catch (Exception ignore) {
                    }
                } else {
                    firstActivity = activity;
                }
            }
        }
        // Puts the kept activity back on top of the entries below target.
        if (firstActivity != null) activityStack.push(firstActivity);
        return true;
    }


    /**
     * 退出
     */
    public void toLogin() {
        // The login screen can only be started from a live activity; the session cleanup below
        // runs either way.
        if (currentActivity != null) {
            // 清空堆栈
            AppContext.activityStack.clear();

            Intent intent = new Intent(currentActivity, LoginUtils.getLoginActivityClass());
            // CLEAR_TASK with NEW_TASK removes the task's existing activities so login becomes its
            // root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            currentActivity.startActivity(intent);
            currentActivity.finish();
        }
        // Drops the department data held for the old session.
        DepartmentDao.getInstance().reset();
        // Ends the analytics user profile.
        MobclickAgent.onProfileSignOff();

        // Cancels the pending attendance reminder alarms set for this user.
        AttendanceRemindUtils.clearAttendanceRemindAlarm(this);

        // Runs last: clears permission, ids, loginUser and the API session, then refreshes push
        // tags.
        this.logout();
    }

    /**
     * 退出单位
     * 需要重启当前activity
     *
     */
    public void logoutCompany() {
        // Stores -1 as the company id: companySwitch skips table setup since -1 is not positive,
        // and isLoginCompany turns false while isLoginUser stays true.
        this.companySwitch(-1);

        // The switch screen is started only when an activity exists; company state is reset above
        // regardless.
        if (currentActivity != null) {
            currentActivity.finish();

            // 清空堆栈
            AppContext.activityStack.clear();

            // startActivity is called on the application context, which is why
            // FLAG_ACTIVITY_NEW_TASK is required.
            Intent it = new Intent(currentActivity, SwitchCompanyActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(it);
        }
    }

    /**
     * A null locale means the device default.
     */
    public void updateLocale(Locale locale) {
        locale = locale != null ? locale : Locale.getDefault();
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        // Changes the application Resources configuration in place, so later string lookups
        // through it use this locale.
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * 取得语言设置（auto, 根据手机）
     *
     * @return
     */
    public static String getLanguage() {
        // Returns auto when no language was ever saved.
        return getInstance().getStringApplicationSetting(LANGUAGE_KEY, "auto");
    }

    /**
     * Maps the three saved values to tags; anything else, including auto, gives the device default
     * as language_country, e.g. en_US, or fr_ when the locale has no country.
     */
    public static String getLocal() {
        String val = getLanguage();
        if (Locale.CHINA.toString().equals(val))
            return "zh_CN";
        if (Locale.TAIWAN.toString().equals(val))
            return "zh_TW";
        if (Locale.ENGLISH.toString().equals(val))
            return "en";
        return Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
    }

    public void saveLanguage(String val) {
        // Blank values are ignored; the saved language takes effect through updateLocale or the
        // next init.
        if (StringUtils.isBlank(val))
            return;
        setStringApplicationSetting(LANGUAGE_KEY, val);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate so the base application is set up before preferences are read.
        init();
    }

    private void init() {
        // Null when never saved; auto and other values leave the system locale unchanged.
        String language = getStringApplicationSetting(LANGUAGE_KEY, null);
        if (language != null) {
            if (Locale.CHINA.toString().equals(language))
                updateLocale(Locale.SIMPLIFIED_CHINESE);
            else if (Locale.TAIWAN.toString().equals(language))
                updateLocale(Locale.TAIWAN);
            else if (Locale.ENGLISH.toString().equals(language))
                updateLocale(Locale.ENGLISH);
        }

        // 获取channel
        channel = AnalyticsConfig.getChannel(this);

        // Analytics debug mode follows the build type.
        MobclickAgent.setDebugMode(BuildConfig.DEBUG);
        // Turns off the agent's automatic per-activity duration tracking.
        MobclickAgent.openActivityDurationTrack(false);

        // Assigned here, after locale and analytics setup; static helpers calling getInstance get
        // null before this line.
        instance = this;

        // Any Throwable from push init is swallowed so startup continues; isInitedJPush then stays
        // false and later alias and tag updates are skipped.
        try {
            JPushInterface.setDebugMode(BuildConfig.DEBUG);
            JPushInterface.init(this);
            isInitedJPush = true;
            setPushAliasAndTags();
        } catch (Throwable e) {
        }

        try {
            // SharedPreferences.getLong throws ClassCastException if the value is stored as
            // another type; the ids are then read as ints and rewritten as longs, so the next
            // start takes this branch.
            loginUid = getLongApplicationSetting(LOGIN_UID_KEY, 0);
            loginCid = getLongApplicationSetting(LOGIN_CID_KEY, 0);
        } catch (Exception e) {
            loginUid = getIntApplicationSetting(LOGIN_UID_KEY, 0);
            loginCid = getIntApplicationSetting(LOGIN_CID_KEY, 0);
            setLongApplicationSetting(LOGIN_UID_KEY, loginUid);
            setLongApplicationSetting(LOGIN_CID_KEY, loginCid);
        }

        // Restores the user object saved by AppConfig.
        loginUser = getLoginUser();
        MobclickAgent.enableEncrypt(true); //对日志进行加密

        getBooleanApplicationSetting(IS_FIRST_LOGIN, true);

        // 在使用SDK各组件之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(getApplicationContext());
        // 设置百度地图SDK使用的坐标类型为国测局坐标GCJ02
        SDKInitializer.setCoordType(CoordType.GCJ02);

    }

    /**
     * 获取头像缓存目录
     *
     * @return
     */
    public File getImageCacheDir() {
        // Returns the cached File after the first call.
        if(null != imageCacheDir) {
            return imageCacheDir;
        }
        // Placed under the app's external cache path.
        imageCacheDir = new File(PathUtils.getExternalAppCachePath(), "image-cache");
        if (!imageCacheDir.exists()) {
            // A failed mkdirs only logs; the File is still cached and returned, so later calls do
            // not retry.
            boolean isCreated = imageCacheDir.mkdirs();
            if (!isCreated) Log.e(TAG, imageCacheDir.getPath() + " directory not created");
        }
        return imageCacheDir;
    }

    /**
     * 判断是否已登录用户
     *
     * @return
     */
    public boolean isLoginUser() {
        // Needs a positive uid and any non-null cid, so cid -1 after logoutCompany still passes;
        // isLoginCompany also requires cid > 0.
        return loginUser != null && loginUser.getUid() > 0 && loginUser.getCid() != null;
    }

    /**
     * 判断是否已登录用户和单位
     *
     * @return
     */
    public boolean isLoginCompany() {
        // Every id is null-checked before comparison, and both must be positive.
        return loginUser != null && loginUser.getUid() != null && loginUser.getUid() > 0 && loginUser.getCid() != null && loginUser.getCid() > 0;
    }

    /**
     * 判断是否管理员
     *
     * @return
     */
    public static boolean isAdmin() {
        // False while no permission is loaded.
        return permission != null && permission.isAdmin();
    }

    /**
     * 判断员工权限（全公司权限或部门权限）
     *
     * @param departmentId
     * @return
     */
    public static boolean hasEmpPermisson(int departmentId) {
        // True with company-wide EMP rights or EMP rights for this particular department.
        return hasCompanyPermission(CompanyPermissonEnum.EMP) || hasDepartmentPermission(DepartmentPermissionEnum.EMP, departmentId);
    }

    /**
     * 判断部门权限
     *
     * @param dpe
     * @param departmentId
     * @return
     */
    private static boolean hasDepartmentPermission(DepartmentPermissionEnum dpe, int departmentId) {
        // Null permission or null enum means no right.
        if (permission == null || dpe == null) return false;
        // Admins pass every department check.
        if (permission.isAdmin()) return true;
        Map<String, List<Integer>> mapDpt = permission.getDepartment();
        if (mapDpt == null) return false;
        // The map is keyed by the enum's type string; each value lists department ids.
        List<Integer> listDpt = mapDpt.get(dpe.getType());
        // contains autoboxes departmentId to Integer, so it matches by value.
        return listDpt != null && !listDpt.isEmpty() && listDpt.contains(departmentId);
    }

    /**
     * 判断部门权限
     *
     * @param dpe
     * @return
     */
    public static boolean hasDepartmentPermission(DepartmentPermissionEnum dpe) {
        // True when the right is granted for at least one department.
        if (permission == null || dpe == null) return false;
        if (permission.isAdmin()) return true;
        Map<String, List<Integer>> mapDpt = permission.getDepartment();
        if (mapDpt == null) return false;
        List<Integer> listDpt = mapDpt.get(dpe.getType());
        return listDpt != null && listDpt.size() > 0;
    }

    /**
     * 判断全公司权限
     *
     * @param cpe
     * @return
     */
    public static boolean hasCompanyPermission(CompanyPermissonEnum cpe) {
        // Null permission or null enum means no right.
        if (permission == null || cpe == null) return false;
        if (permission.isAdmin()) return true;
        List<String> listCpn = permission.getCompany();
        // The company list holds the enum type strings that are granted.
        return listCpn != null && !listCpn.isEmpty() && listCpn.contains(cpe.getType());
    }

    /**
     * 切换公司
     *
     * @param cid
     */
    public void companySwitch(long cid) {
        // 清除掉之前的打卡提醒
        AttendanceRemindUtils.clearAttendanceRemindAlarm(this);

        // Without a logged-in user only the reminders are cleared and push tags refreshed.
        if (loginUser != null) {
            // Per-company state is dropped so nothing from the previous company carries over.
            permission = null;
            isSeller = false;
            isDebug = false;
            loginUser.setCid(cid);
            // Persists the new id so init can restore it after a restart.
            setLongApplicationSetting(LOGIN_CID_KEY, cid);

            // Saves the user with its new cid through AppConfig, which getLoginUser reads back.
            getAppConfig().saveUserData(loginUser);

            // Tables are initialised only for a real company; -1 from logoutCompany skips them.
            if (cid > 0) {
                EmployeeDao.getInstance().initTable();
                DepartmentDao.getInstance().initTable();
                MessageDao.getInstance().initTable();
                RemindDao.getInstance().initTable();
            }
        }
        // Refreshes push tags from the stored user's company list.
        setPushAliasAndTags();
    }

    /**
     * 获取首页背景图
     *
     * @return
     */
    public static String getMainScreenPath() {
        // Key per company, e.g. cid 12 gives main_screen_c12; null if never saved, empty after
        // clearMainScreenPath.
        return getInstance().getStringApplicationSetting(String.format("main_screen_c%d", getCid()), null);
    }

    /**
     * 清除首页背景图路径
     */
    public static void clearMainScreenPath() {
        // Only the path key is emptied; the url key stays, so saveMainScreen with the same url
        // returns early.
        getInstance().setStringApplicationSetting(String.format("main_screen_c%d", getCid()), "");
    }

    /**
     * 保存首页背景图
     */
    public static void saveMainScreen(final String url) {
        // Blank urls are ignored.
        if (StringUtils.isNotBlank(url)) {
            // Captured before the thread starts, so a company switch during download still writes
            // under the original company.
            final Long cid = getCid();
            final AppContext instance = getInstance();
            // Skips the download when this url is already recorded for the company.
            if (StringUtils.equals(instance.getStringApplicationSetting(String.format("main_screen_url_c%d", cid), null), url))
                return;
            // Picasso's synchronous get cannot run on the main thread, so the download happens on
            // a new thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap mBitmap;
                    BufferedOutputStream bos = null;
                    try {
                        mBitmap = Picasso.get().load(url).get();
                        File file = new File(instance.getFilesDir(), String.format("main_screen_c%d.jpg", cid));
                        // Removes any earlier image before writing the new one.
                        if (file.exists()) file.delete();
                        bos = new BufferedOutputStream(new FileOutputStream(file));
                        // JPEG at quality 100.
                        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.flush();
                        // The url is stored only after the file is written, so a failed download
                        // leaves the old url and a later call retries.
                        instance.setStringApplicationSetting(String.format("main_screen_url_c%d", cid), url);
                        instance.setStringApplicationSetting(String.format("main_screen_c%d", cid), file.getAbsolutePath());
                    } catch (IOException e) {
                    } finally {
                        // Closes the stream on success and failure alike.
                        if (bos != null) {
                            try {
                                bos.close();
                            } catch (IOException ioe) {
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * 登陆
     *
     * @param user
     */
    public void login(User user) {
        // Replaces the in-memory user first, so getUid and getCid read from it at once.
        loginUser = user;
        // Only the uid is persisted here; the cid is persisted through companySwitch.
        setLongApplicationSetting(LOGIN_UID_KEY, user.getUid());
        setLongApplicationSetting(LOGIN_TIME_KEY, System.currentTimeMillis());

        getAppConfig().saveUserData(user);

        // A user with null cid leaves the stored company id as it was.
        if (null != user.getCid()) {
            companySwitch(user.getCid());
        }
        setPushAliasAndTags();
    }

    public void logout() {
        // Resets the in-memory session state read by the permission checks and id getters.
        permission = null;
        loginUid = 0;
        loginCid = 0;
        if (loginUser != null) {
            loginUser = null;
        }
        // Zeros are persisted so the next start has no fallback ids.
        setLongApplicationSetting(LOGIN_UID_KEY, loginUid);
        setLongApplicationSetting(LOGIN_CID_KEY, loginCid);
        // Ends the remote API session.
        RemoteApiClient.logout();
        isSeller = false;
        // Refreshes push tags from whatever user AppConfig still returns.
        setPushAliasAndTags();
    }

    /**
     * 取得当前用户信息
     *
     * @return
     */
    public EmployeeInfo getEmployeeInfo() {
        // These accessors pass straight through to AppConfig, which owns the stored objects.
        return getAppConfig().getEmployeeData();
    }

    /**
     * 保存当前用户信息
     *
     * @param empInfo
     */
    public void saveEmployeeInfo(EmployeeInfo empInfo) {
        getAppConfig().saveEmpData(empInfo);
    }

    /**
     * 获得当前单位设置
     *
     * @return
     */
    public Company getCompany() {
        return getAppConfig().getCompanyData();
    }

    /**
     * 保存单位设置
     *
     * @param company
     */
    public void saveCompany(Company company) {
        getAppConfig().saveCompanyData(company);
    }

    /**
     * 获得域名信息
     *
     * @return
     */
    public DomainInfo getDomain() {
        return getAppConfig().getDomainData();
    }

    /**
     * 保存考勤设置
     *
     * @param attendance
     */
    public void saveAttendance(Attendance attendance) {
        getAppConfig().saveAttendance(attendance);
    }

    /**
     * 获得考勤设置
     *
     * @return
     */
    public Attendance getAttendance() {
        return getAppConfig().getAttendance();
    }

    /**
     * 保存用户应用面板
     *
     * @param applicationDashboard
     */
    public void saveApplicationDashboard(ApplicationDashboard applicationDashboard) {
        getAppConfig().saveApplicationDashboard(applicationDashboard);

    }

    /**
     * 获得用户应用面板
     *
     * @return
     */
    public ApplicationDashboard getApplicationDashboard() {
        return getAppConfig().getApplicationDashboard();
    }

    /**
     * 获得云端配置
     *
     * @return
     */
    public AppCloudConfig getAppCloudConfig() {
        return getAppConfig().getAppCloudConfig();
    }

    /**
     * 保存通知消息
     *
     * @param noticeItems
     */
    public void saveNoticeItems(List<NoticeItem> noticeItems) {
        getAppConfig().saveNoticeItems(noticeItems);
    }

    /**
     * 获得通知消息
     *
     * @return
     */
    public List<NoticeItem> getNoticeItems() {
        return getAppConfig().getNoticeItems();
    }

    /**
     * 获取代理设置开关
     *
     * @return
     */
    public boolean getProxySettingSwitch() {
        // Read from preferences once, then served from the field.
        if (null == proxySettingSwitch) {
            proxySettingSwitch = getBooleanApplicationSetting(PROXY_SETTING_KEY, false);
        }
        return proxySettingSwitch;
    }

    /**
     * 保存代理设置开关
     *
     * @param isOpen
     */
    public void saveProxySettingSwitch(boolean isOpen) {
        // Field and preference are updated together so the getter stays consistent.
        proxySettingSwitch = isOpen;
        setBooleanApplicationSetting(PROXY_SETTING_KEY, isOpen);
    }

    /**
     * 获取WebView调试设置开关
     *
     * @return
     */
    public boolean getWebviewDebugSettingSwitch() {
        if (null == webviewDebugSettingSwitch) {
            // Loaded once, defaulting to false.
            webviewDebugSettingSwitch = getBooleanApplicationSetting(WEBVIEW_DEBUG_SETTING_KEY, false);
        }
        return webviewDebugSettingSwitch;
    }

    /**
     * 保存WebView调试设置开关
     *
     * @param isOpen
     */
    public void saveWebviewDebugSettingSwitch(boolean isOpen) {
        webviewDebugSettingSwitch = isOpen;
        setBooleanApplicationSetting(WEBVIEW_DEBUG_SETTING_KEY, isOpen);
    }

    /**
     * 保存行业目录
     *
     * @param industryCategories
     */
    public void saveIndustryCategoryList(List<IndustryCategory> industryCategories) {
        // Stored through AppConfig under INDUSTRY_JSON_NAME.
        getAppConfig().saveFile(industryCategories, INDUSTRY_JSON_NAME);
    }

    /**
     * 获取行业目录
     *
     * @return
     */
    public List<IndustryCategory> getIndustryCategoryList() {
        // The anonymous TypeToken subclass keeps the List<IndustryCategory> generic type so the
        // list can be rebuilt.
        return getAppConfig().getData(new TypeToken<List<IndustryCategory>>() {
        }, INDUSTRY_JSON_NAME);
    }

    public void setStringApplicationSetting(String key, String val) {
        // apply writes to disk in the background; the new value is readable from memory
        // immediately.
        getAppConfig().getAppSharedPreferences().edit().putString(key, val).apply();
    }

    public String getStringApplicationSetting(String key, String defaultVal) {
        return getAppConfig().getAppSharedPreferences().getString(key, defaultVal);
    }

    public void setIntApplicationSetting(String key, int val) {
        getAppConfig().getAppSharedPreferences().edit().putInt(key, val).apply();
    }

    public int getIntApplicationSetting(String key, int defaultVal) {
        return getAppConfig().getAppSharedPreferences().getInt(key, defaultVal);
    }

    public void setLongApplicationSetting(String key, long val) {
        getAppConfig().getAppSharedPreferences().edit().putLong(key, val).apply();
    }

    /**
     * Throws ClassCastException if the key holds a non-long value; init relies on that.
     */
    public long getLongApplicationSetting(String key, long defaultVal) {
        return getAppConfig().getAppSharedPreferences().getLong(key, defaultVal);
    }

    public void setBooleanApplicationSetting(String key, boolean val) {
        getAppConfig().getAppSharedPreferences().edit().putBoolean(key, val).apply();
    }

    public boolean getBooleanApplicationSetting(String key, boolean defaultVal) {
        return getAppConfig().getAppSharedPreferences().getBoolean(key, defaultVal);
    }

    public void clearApplicationSetting(String key) {
        // Blank keys are ignored.
        if (StringUtils.isBlank(key))
            return;
        getAppConfig().getAppSharedPreferences().edit().remove(key).apply();
    }

    private AppConfig getAppConfig() {
        // Fetches AppConfig for this application on every call.
        return AppConfig.getAppConfig(this);
    }

    public User getLoginUser() {
        // Reads the user stored by AppConfig, not the loginUser field.
        return getAppConfig().getUserData();
    }

    /**
     * 设置 推送 Tags，Alias
     */
    private void setPushAliasAndTags() {
        // Does nothing when push init failed.
        if (!isInitedJPush) return;

        Set<String> sets = new HashSet<String>();
        // Dots and hyphens become underscores, e.g. version 2.1-beta gives tag v_a_2_1_beta.
        sets.add("v_a" + "_" + versionName.replace('.', '_').replace('-', '_'));

        User user = getLoginUser();
        // Only a stored user with uid of at least 1 gets an alias, e.g. uid 42 gives u42.
        if (user != null && user.getUid() != null && user.getUid() >= 1) {
            String alias = "u" + user.getUid();
            Long[] cids = user.getCids();

            // One tag per positive company id, e.g. cids {3, null, 0} adds only c3.
            if (cids != null && cids.length > 0) {
                for (Long cid : cids) {
                    if (cid != null && cid > 0) {
                        sets.add("c" + cid);
                    }
                }
            }

            // The result callback is empty, so failures are not handled.
            JPushInterface.setAliasAndTags(this, alias, sets, new TagAliasCallback() {
                @Override
                public void gotResult(int code, String alias, Set<String> tags) {
                }
            });

        } else {

            // Without a user only the version tag is set and the alias is left untouched.
            JPushInterface.setTags(this, sets, null);

        }
    }

    /**
     * Needs Android 4.4 or later and both step sensors.
     */
    public static boolean isKitkatWithStepSensor() {
        PackageManager packageManager = getInstance().getPackageManager();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && // Android 4.4+
                packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER) && // 计步传感器
                packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR); // 步行检测传感器
    }

    public static void saveLocusId(Integer locusId) {
        // Null and non-positive ids are not saved.
        if (locusId != null && locusId > 0) {
            getInstance().setIntApplicationSetting(getLocusIdKey(), locusId);
        }
    }

    public static int getLocusId() {
        // 0 when nothing is saved for this company and user.
        return getInstance().getIntApplicationSetting(getLocusIdKey(), 0);
    }

    public static void clearLocusId() {
        // Removes the key rather than writing 0.
        getInstance().clearApplicationSetting(getLocusIdKey());
    }

    private static String getLocusIdKey(){
        // Key per company and user, e.g. cid 5 and uid 9 give locus_id_c5_u9.
        return String.format("locus_id_c%d_u%d", getCid(), getUid());
    }

    public static void setIsQrImg(boolean isQrImg) {
        // Stored per company and user.
        getInstance().setBooleanApplicationSetting(String.format("is_qr_img_c%d_u%d", getCid(), getUid()), isQrImg);
    }

    public static boolean isQrImg() {
        // Defaults to false.
        return getInstance().getBooleanApplicationSetting(String.format("is_qr_img_c%d_u%d", getCid(), getUid()), false);
    }

    public static void setMainHeadColor(String color) {
        // Stored per company.
        getInstance().setStringApplicationSetting(String.format("main_head_color_c%d", getCid()), color);
    }

    public static String getMainHeadColor() {
        // Defaults to an empty string.
        return getInstance().getStringApplicationSetting(String.format("main_head_color_c%d", getCid()), "");
    }

    public void setCustomerCenter(boolean flg) {
        // Stored per company.
        getInstance().setBooleanApplicationSetting(String.format("customer_center_c%d", getCid()), flg);
    }

    public boolean getCustomerCenter() {
        // Defaults to false.
        return getInstance().getBooleanApplicationSetting(String.format("customer_center_c%d", getCid()), false);
    }


    public void setMapType(String v) {
        // Stored per company and user.
        getInstance().setStringApplicationSetting(String.format("map_type_c%d_u%d", getCid(), getUid()), v);
    }

    public String getMapType() {
        // Defaults to amap when nothing is saved.
        return getInstance().getStringApplicationSetting(String.format("map_type_c%d_u%d", getCid(), getUid()), "amap");
    }

    public void setHasBeaconDevice(boolean beacon) {
        // Stored per company.
        getInstance().setBooleanApplicationSetting(String.format("beacon_device_c%d", getCid()), beacon);
    }

    public boolean getHasBeaconDevice() {
        // Defaults to false.
        return getInstance().getBooleanApplicationSetting(String.format("beacon_device_c%d", getCid()), false);
    }

    public static void setJsDebug(Boolean jsDebug) {
        AppContext.jsDebug = jsDebug;
    }

    public static Boolean getJsDebug() {
        return jsDebug;
    }

    public static void setLogsFileName(String fileName) {
        // Stored per company and user.
        getInstance().setStringApplicationSetting(String.format("record_app_logs_c%d_u%d", getCid(), getUid()), fileName);
    }

}
