/*
 * Hosts a bridged web page and turns the page's named requests into native work: dialogs, pickers,
 * scans, location fixes, camera or gallery uploads, payment dialogs and face checks. Each reply
 * goes back through the CallBackFunction that came with the request. A reply that only arrives
 * later is parked in one of three places: callBackFunctionHandlerMap under a generated key that
 * also travels in the child intent, requestCallBackFunctionHandlerMap under a request code, or a
 * dedicated field. onActivityResult, the local broadcast receiver, the two location overrides and
 * resultCallBack later look the callback up and answer it. A subclass must call registerHandlers
 * with its web view before any page call can arrive. onCreate fixes the shared image file
 * locations before handlers use them, onResume re-registers the receiver, and onDestroy
 * unregisters it and stops any beacon scan.
 */
package com.jallerex.attendance.activity.base;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.UriUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.jallerex.attendance.AppConfig;
import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.R;
import com.jallerex.attendance.activity.cloudwalk.Bulider;
import com.jallerex.attendance.activity.cloudwalk.StartLiveActivity;
import com.jallerex.attendance.activity.cloudwalk.callback.ResultCallBack;
import com.jallerex.attendance.activity.contacts.ChooseContactsActivity;
import com.jallerex.attendance.activity.contacts.ContactsActivity;
import com.jallerex.attendance.activity.image.ImageGalleryActivity;
import com.jallerex.attendance.activity.locus.LocusListActivity;
import com.jallerex.attendance.activity.map.AdjustMapActivity;
import com.jallerex.attendance.activity.map.BaiduAdjustMapActivity;
import com.jallerex.attendance.activity.map.BaiduMapActivity;
import com.jallerex.attendance.activity.map.BaiduViewMapActivity;
import com.jallerex.attendance.activity.map.MapActivity;
import com.jallerex.attendance.activity.map.ViewMapActivity;
import com.jallerex.attendance.activity.personal.AboutActivity;
import com.jallerex.attendance.activity.personal.AddBluetoothActivity;
import com.jallerex.attendance.activity.personal.BatchImportFaceActivity;
import com.jallerex.attendance.activity.personal.ForgetSafePasswordActivity;
import com.jallerex.attendance.activity.webview.WebViewActivity;
import com.jallerex.attendance.activity.webview.WebViewPagerActivity;
import com.jallerex.attendance.adapter.PayRowAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.NoCheckLoginBaseActivity;
import com.jallerex.attendance.bean.BatchImportEmpFaceData;
import com.jallerex.attendance.bean.BatchImportEmpFaceResultDataList;
import com.jallerex.attendance.bean.BeaconListJsResult;
import com.jallerex.attendance.bean.FaceGpsSignConfig;
import com.jallerex.attendance.bean.FaceTokenConfig;
import com.jallerex.attendance.bean.FaceVerifyConfig;
import com.jallerex.attendance.bean.ImageResult;
import com.jallerex.attendance.bean.JsParams;
import com.jallerex.attendance.bean.MessageInfo;
import com.jallerex.attendance.bean.TradeVerifyDatas;
import com.jallerex.attendance.bean.User;
import com.jallerex.attendance.bean.WebviewButton;
import com.jallerex.attendance.bean.WifiListJsResult;
import com.jallerex.attendance.bean.common.ActionSheetItem;
import com.jallerex.attendance.bean.contracts.Employee;
import com.jallerex.attendance.bean.device.IBeaconClass;
import com.jallerex.attendance.bean.pay.PayPwdTicketResult;
import com.jallerex.attendance.bean.pay.PayRowsData;
import com.jallerex.attendance.bean.pay.PaySuccessData;
import com.jallerex.attendance.bean.pay.YijiPayInfo;
import com.jallerex.attendance.camera.CameraActivity;
import com.jallerex.attendance.cons.ActionActivityTypeEnum;
import com.jallerex.attendance.db.MessageDao;
import com.jallerex.attendance.jsbridge.BridgeHandler;
import com.jallerex.attendance.jsbridge.BridgeWebView;
import com.jallerex.attendance.jsbridge.CallBackFunction;
import com.jallerex.attendance.jsbridge.JsParamsAndResultCallback;
import com.jallerex.attendance.jsbridge.JsonResult;
import com.jallerex.attendance.map.BaseLocationClient;
import com.jallerex.attendance.map.BaseLocationClientOption;
import com.jallerex.attendance.map.BaseLocationListener;
import com.jallerex.attendance.map.MapTypeEnum;
import com.jallerex.attendance.util.DialogUtils;
import com.jallerex.attendance.util.DisplayUtil;
import com.jallerex.attendance.util.GPSUtils;
import com.jallerex.attendance.util.ImageDownloadUtils;
import com.jallerex.attendance.util.ImageUtils;
import com.jallerex.attendance.util.ToastUtils;
import com.jallerex.attendance.util.WifiUtils;
import com.jallerex.attendance.util.bluetooth.BluetoothClient;
import com.jallerex.attendance.util.bluetooth.IFoundBluetooth;
import com.jallerex.attendance.util.bluetooth.ScanBluetoothParams;
import com.jallerex.attendance.util.bluetooth.ScanBluetoothProgress;
import com.jallerex.attendance.util.bluetooth.SearchResultBean;
import com.jallerex.attendance.widget.CustomerKeyboard;
import com.jallerex.attendance.widget.DialogViewHolder;
import com.jallerex.attendance.widget.PswEditText;
import com.jallerex.attendance.zxing.ScanQRCodeActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

/**
 * Subclasses supply the page, the toolbar views and jsbridgeLogTextView, and call
 * registerHandlers. Hooks such as baiduLocationChanged, aMapLocationChanged, getLocationClient,
 * sendLocalBroadcast, localBroadcastManager and progressDialog are inherited from
 * NoCheckLoginBaseActivity or its parents. They are overridden or used here, not declared.
 */
public abstract class BaseWebViewActivity extends NoCheckLoginBaseActivity {

    /**
     * Default value of the framingMode request parameter. uploadImage applies the isOriginal, size
     * and mode rescaling only when framingMode equals this value. In doTake, the values idcard and
     * bankcard send the request to CameraActivity instead of the system camera.
     */
    public static final String DEFAULT_FRAMING_MODE = "normal";
    /**
     * Intent extra that carries the page address to a new WebViewActivity. openPageWithData sets
     * it, and toWebView is used by openPage and by the payment help link.
     */
    public static final String URL_KEY = "url";
    /**
     * Optional extra with the title of the opened page. openPageWithData puts it in only when the
     * page supplied a non-blank title.
     */
    public static final String TITLE_KEY = "title";
    /**
     * Extra carrying an ActivityInfo orientation constant. openPageWithData sets it to landscape
     * only for the literal value landscape and to portrait otherwise.
     */
    protected static final String SCREEN_ORIENTATION_KEY = "screenOrientation";
    /**
     * Extra name that carries a generated callback key into a child activity. onActivityResult
     * reads the same extra from the result intent to find the waiting page callback. A child
     * result without it reaches no keyed callback. closePageWithData works because it returns its
     * own launch intent, which still holds the key its opener set.
     */
    public static final String CALL_BACK_KEY = "callBackKey";
    /**
     * Fixed key under which takeImage parks its callback in callBackFunctionHandlerMap. Because
     * the key never changes, a second takeImage call before the first picture is uploaded replaces
     * the first caller's callback. uploadImage removes the entry when it reads it.
     */
    private static final String UPLOAD_IMAGE_CALL_BACK_FUNC_KEY = "uploadImage";

    /**
     * 默认缩放尺寸值
     */
    public static final int DEFAULT_SCALE_VALUE = 2000;
    /**
     * 图片压缩质量
     */
    private static final int COMPRESS_QUALITY = 70;
    /**
     * Class-load defaults only. onCreate reassigns this and the three files below on every new
     * instance. Because they are static, all open instances share the choice made by whichever
     * instance was created last.
     */
    private static File PUBLIC_DIRECTORY = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    /**
     * File the system camera writes into for request 601. onActivityResult decodes it from here,
     * and doTake creates it before the capture intent is built.
     */
    private static File IMAGE_OUTPUT_FILE = new File(PUBLIC_DIRECTORY, "image_output.jpg");
    /**
     * Scratch file that uploadImage fills with the rescaled JPEG and then sends to the upload
     * address. Each new upload overwrites it.
     */
    private static File UPLOAD_IMAGE_FILE = new File(PUBLIC_DIRECTORY, "upload_image.jpg");
    /**
     * 最优人脸图片
     */
    private static File BESTFACE_IMAGE_FILE = new File(PUBLIC_DIRECTORY, "best_face_image.jpg");
    /**
     * Per-instance counter that generateCallbackKey increments on every key. Two keys made in the
     * same millisecond therefore still differ, for example cb_4_t and cb_5_t.
     */
    private long uniqueId = 1;

    /**
     * Callback saved by the pageOnAppear handler. onResume answers it with success on every resume
     * while it is set, so the page gets one notice per return to the foreground.
     */
    private CallBackFunction reloadCallBackFunctionHandler;

    //定位
    private BaseLocationClient mBaseLocationClient=null;
    /**
     * Listener and option objects (with mBaseLocationClient) are rebuilt on every currentLocation
     * or locationAfterVeriFacel call. The location overrides stop the client, unregister this
     * listener and destroy the client.
     */
    private BaseLocationListener mBaseLocationListener=null;
    private BaseLocationClientOption mBaseLocationClientOption=null;

    /**
     * Single slot for the page waiting on a location fix. A second location request before the
     * first fix replaces it, so only the latest caller is answered.
     */
    private CallBackFunction mapCallBackFunction=null;
    /**
     * Callbacks keyed by generated key or by UPLOAD_IMAGE_CALL_BACK_FUNC_KEY.
     * getCallBackFunction(key) removes an entry as it reads it, so each one is answered at most
     * once through that lookup.
     */
    private Map<String, CallBackFunction> callBackFunctionHandlerMap = new ConcurrentHashMap<>();
    /**
     * Callbacks keyed by request code. bindCallbackFunctionForResult fills it, and only the
     * RESULT_CANCELED branch of onActivityResult reads it. That branch has no result intent
     * carrying CALL_BACK_KEY to rely on.
     */
    private Map<Integer, CallBackFunction> requestCallBackFunctionHandlerMap = new ConcurrentHashMap<>();

    /**
     * Parameters of the latest takeImage request. Each doTake path saves them just before
     * launching the picker or camera. uploadImage reads url, quality, size, mode, isOriginal,
     * framingMode and extParams from here, so they must be set before results 600, 601 or 603
     * arrive.
     */
    private JsParams lastJsParams;
    /**
     * Set by the subclass. The bridge hook installed in registerHandlers writes every call's
     * parameters and result into it, so it must be non-null before the first page call.
     */
    TextView jsbridgeLogTextView;

    /**
     * Payment rows for the current woqupay call. They come either from the tradeInfoUrl response
     * or from the page's own rows parameter, and showTradeDialog hands them to PayRowAdapter.
     */
    private List<PayRowsData.PayRow> itemRows = null;
    /**
     * Bottom sheet built by showTradeDialog. showPayPswDialog closes it together with the password
     * sheet whenever the payment ends, whether confirmed, cancelled or failed.
     */
    private DialogUtils payDialog;
    private DialogUtils payPswDialog;

    //活体检测回调
    private CallBackFunction livingFunction = null;
    /**
     * Upload address given to livingCheck. resultCallBack uploads the best face image only when
     * this and livingFunction are both set.
     */
    private String livingupload = null;

    //当前签到人的token
    private Integer empFaceTokenId;
    //菜单右边按钮
    protected ImageView rightOptionIcon;
    /**
     * The four right-side toolbar views are assigned by the subclass. setOptionButtons does
     * nothing until all four are non-null, then fills at most two of the icon and text pairs.
     */
    protected TextView rightOptionTextView;
    protected ImageView rightMenuIcon;
    protected TextView  rightMenuTextView;
    /**
     * Callback from the latest setOptionButtons call. Nothing in this class invokes it; it is kept
     * for code that handles the toolbar taps.
     */
    protected CallBackFunction menuCallbackFunction = null;

    /**
     * Callback from the latest onSegmentChanged call, kept but not invoked in this class.
     */
    protected CallBackFunction onSegmentChangedCallBackFunction = null;
    /**
     * Answered directly in onActivityResult case 308 with the beacon chosen in
     * AddBluetoothActivity. The keyed copy bound in openBeaconList is only removed there.
     */
    private CallBackFunction addBeaconCallBackFunction = null;
    /**
     * The bindFace and faceVerify callbacks are kept in fields. Their answers come from request
     * 10086 and from the LivingFaceSuccess broadcast, neither of which goes through the keyed map.
     */
    private CallBackFunction bindFaceCallBackFunction = null;//绑定人脸
    private CallBackFunction verifyFaceFunction = null;//人脸验证

    /**
     * Page subscriptions by broadcast key, filled by onBroadcast. Entries are never removed, so
     * every later broadcast with that key reaches the same callback. A second onBroadcast for the
     * same key replaces the earlier subscriber.
     */
    private Map<String, CallBackFunction> callBackFunctionMap = new HashMap<>();

    /*======
    蓝牙扫描
     */
    private BluetoothClient bluetoothClient=new BluetoothClient();
    /**
     * The beacon scan currently running, if any. It is kept in a field so that onDestroy can stop
     * it.
     */
    private ScanBluetoothProgress scanBluetoothProgress;
    /**
     * Fetched once, on the first wifi handler call that gets past the location checks, then
     * reused.
     */
    private WifiManager wifiManager;

    private YijiPayInfo yijiPayInfo;

    @Override
    protected void onSetBackDataForOpenerReceive(String keyStr, Object resultData) {
        super.onSetBackDataForOpenerReceive(keyStr, resultData);
        if (callBackFunctionMap.containsKey(keyStr)) {
            CallBackFunction callBackFunction = callBackFunctionMap.get(keyStr);
            callBackFunction.onCallBack(JsonResult.success(resultData, false));
        }
    }

    @Override
    protected boolean needRegisterSetBackDataForOpener() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(XXPermissions.isHasPermission(this, Permission.Group.STORAGE)){
            BaseWebViewActivity.PUBLIC_DIRECTORY = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        }else {
            BaseWebViewActivity.PUBLIC_DIRECTORY = AppContext.getInstance().getImageCacheDir();
        }
        BaseWebViewActivity.IMAGE_OUTPUT_FILE = new File(PUBLIC_DIRECTORY, "image_output.jpg");
        BaseWebViewActivity.UPLOAD_IMAGE_FILE = new File(PUBLIC_DIRECTORY, "upload_image.jpg");
        BaseWebViewActivity.BESTFACE_IMAGE_FILE = new File(PUBLIC_DIRECTORY, "best_face_image.jpg");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reloadCallBackFunctionHandler != null) {
            reloadCallBackFunctionHandler.onCallBack(JsonResult.success("成功", false));
        }
        initBroadcast();
    }

    /**
     * Listens only for LivingFaceSuccess. Broadcasts without isWebView set to true are ignored, so
     * native flows do not answer the page. A match answers the faceVerify caller with status 1, a
     * message and the token id that getFaceVerifyConfig remembered.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.jallerex.attendance.agents.LivingFaceSuccess":
                    Log.e("----->",""+intent.getBooleanExtra("isWebView",false));

                    // faceVerify sets isWebView on the StartLiveActivity intent. That flag is what
                    // ties this broadcast to the waiting verifyFaceFunction.
                    if(!intent.getBooleanExtra("isWebView",false)){
                        return;
                    }
                    if(verifyFaceFunction!=null){

                        Map<String,Object> data=new HashMap<>();
                        data.put("id", BaseWebViewActivity.this.empFaceTokenId);
                        data.put("message",getString(R.string.app_com_home_faceAttendance002));
                        data.put("status",1);

                        verifyFaceFunction.onCallBack(JsonResult.success(data));

                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void initBroadcast() {
        // Lazily creates localBroadcastManager. Unregistering before registering leaves exactly
        // one registration however many times onResume runs. Unregistering a receiver that is not
        // registered is harmless for LocalBroadcastManager.
        Log.e("------>","initBroadcast");
        IntentFilter filter = new IntentFilter();
        //活体检测成功广播
        filter.addAction("com.jallerex.attendance.agents.LivingFaceSuccess");
        if (localBroadcastManager == null)
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
        localBroadcastManager.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * Stores the callback twice: under a generated key carried in the intent for the RESULT_OK
     * path, and under requestCode for the RESULT_CANCELED path. It then launches the child. Only
     * openPageWithData uses it, with request code 1000.
     */
    protected void bindCallbackFunctionForResult(Intent intent, int requestCode, CallBackFunction callBackFunction) {
        bindCallbackFunction(intent, callBackFunction);
        requestCallBackFunctionHandlerMap.put(requestCode, callBackFunction);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Generates a fresh key, parks the callback under it and writes the key into the intent as
     * CALL_BACK_KEY. It must run before the activity is started, or the extra will not travel.
     */
    protected void bindCallbackFunction(Intent intent, CallBackFunction callBackFunction) {
        String callBackKey = generateCallbackKey();
        callBackFunctionHandlerMap.put(callBackKey, callBackFunction);
        intent.putExtra(CALL_BACK_KEY, callBackKey);
    }

    protected CallBackFunction getCallBackFunction(String callBackKey) {
        // One-shot lookup: the entry is removed as it is read.
        return getCallBackFunction(callBackKey, true);
    }

    /**
     * A null or blank key returns null without touching the map. Passing false lets a caller read
     * a callback while leaving it parked for a later reply.
     */
    protected CallBackFunction getCallBackFunction(String callBackKey, boolean removeKey) {
        if (StringUtils.isBlank(callBackKey))
            return null;
        CallBackFunction callBackFunction = callBackFunctionHandlerMap.get(callBackKey);
        if (removeKey)
            callBackFunctionHandlerMap.remove(callBackKey);
        return callBackFunction;
    }

    protected CallBackFunction getRequestCallBackFunction(int requestCode) {
        // Reads and removes in one step. A code with no entry, for example any launch other than
        // openPageWithData, returns null.
        CallBackFunction callBackFunction = requestCallBackFunctionHandlerMap.get(requestCode);
        requestCallBackFunctionHandlerMap.remove(requestCode);
        return callBackFunction;
    }

    /**
     * Installs a logging hook and every named handler on the given web view. registerHandler and
     * setDefaultHandler are chained on the value each call returns. Each handler runs when the
     * page calls its name. Some reply at once, some only after a dialog, child activity, scan,
     * network call or location fix, and some never reply.
     */
    public void registerHandlers(BridgeWebView webView) {
        webView.setJsParamsAndResultCallback(new JsParamsAndResultCallback() {
            @Override
            public void before(Map<String, Object> params) {
                // Joins all parameters as key:value lines in map order, so the parameters cid 3
                // and eid 7 show as two lines, cid:3 and eid:7. This text replaces whatever the
                // log view showed before.
                String str = "";
                for (Map.Entry<String, Object> next : params.entrySet()) {
                    str += next.getKey() + ":" + next.getValue().toString() + "\n";
                }
                jsbridgeLogTextView.setText(str);
            }

            @Override
            public void after(JsonResult jsonResult) {
                // Shows the data of each reply. A null result or null data leaves the previous
                // text in place.
                if (jsonResult != null && jsonResult.getData() != null) {
                    jsbridgeLogTextView.setText(jsonResult.getData().toString());
                }
            }
        });
        // Alias used inside the anonymous handlers, where this would mean the handler rather than
        // the activity.
        BaseWebViewActivity self = this;
        webView.registerHandler("openHomePage", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // Updates the logged-in user's current company, employee and company list from the
                // page, saves it, then switches company. cids must be present, and nothing is sent
                // back to the page.
                Long cid = params.getLong("cid");
                Long eid = params.getLong("eid");
                List<Long> cids = params.getLongArrayList("cids");
                User loginUser = AppContext.getInstance().getLoginUser();
                loginUser.setCid(cid);
                loginUser.setEid(String.valueOf(eid));
                // Copies the List of Long into the Long array that setCids takes; for example cids
                // 3 and 5 become a two-element array holding 3 and 5.
                Long[] cidArr = new Long[cids.size()];
                for (int i = 0; i < cids.size(); i++) {
                    cidArr[i] = cids.get(i);
                }
                loginUser.setCids(cidArr);
                AppConfig.getAppConfig(BaseWebViewActivity.this).saveUserData(loginUser);
                switchCompany(cid,true);
            }
        }).registerHandler("wifiList", new BridgeHandler() {

            // Lists nearby networks. With WiFi off, it offers to switch WiFi on and never replies.
            // With WiFi on, it needs location permission and the location service before reading
            // scan results. When either is missing, the page gets a dialog or a settings screen,
            // not an answer.
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                /**
                 * wifi说明
                 * 1：收集设备可搜到的WiFi
                 * 2：多级信号强度
                 * **/
                if(NetworkUtils.getWifiEnabled()){
                    XXPermissions.with(BaseWebViewActivity.this).constantRequest().permission(Permission.Group.LOCATION).request(new OnPermission() {

                        @Override
                        public void hasPermission(List<String> granted,final boolean isAll) {
                            // Scan results are only read when the system location service is on.
                            // Otherwise a dialog offers the location settings and the request ends
                            // without a reply.
                            if(!GPSUtils.isOpen(BaseWebViewActivity.this)){
                                new AlertDialog.Builder(BaseWebViewActivity.this)
                                        .setTitle(R.string.app_android_locationTip)
                                        .setMessage(R.string.app_android_plsOpenLocationService)
                                        .setPositiveButton(R.string.app_com_confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                GPSUtils.openGPSSetting(BaseWebViewActivity.this);
                                                dialog.dismiss();
                                            }
                                        }).setNegativeButton(R.string.app_com_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                            }else {
                                scanWifiList();
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            // On denial, opens this app's permission settings and shows a toast;
                            // the page is not answered.
                            XXPermissions.gotoPermissionSettings(BaseWebViewActivity.this, true);
                            showToast(R.string.app_android_notLocationPermission);
                        }

                        // Reads the scan results the system already holds rather than starting a
                        // new scan. It keeps one entry per SSID and reports each with a signal
                        // level from 1 to 4.
                        void scanWifiList (){
                            //拿到WiFi管理类
                            WifiManager systemService = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                            //获取WiFi列表
                            List<ScanResult> scanResults = systemService.getScanResults();
                            List<WifiListJsResult> jsResultList=new ArrayList<>();//拼接数据
                            JsonResult jsonResult;
                            Map<String,WifiListJsResult> resultMap=new HashMap<>();
                            for (ScanResult result : scanResults) {
                                // The first result seen for each SSID wins. Later access points
                                // with the same name are dropped even if stronger, so the reported
                                // BSSID is that of the first one listed.
                                if(resultMap.containsKey(result.SSID))continue;
                                // Adding 1 shifts the 0 to 3 range into 1 to 4. For example, an
                                // RSSI of -50 dBm is at or above the -55 ceiling, so
                                // calculateSignalLevel gives 3 and the page sees 4.
                                resultMap.put(result.SSID,new WifiListJsResult(result.SSID,result.BSSID,WifiManager.calculateSignalLevel(result.level,4)+1));
                                /*
                                WifiManager.calculateSignalLevel（）是计算wifi信号的强弱。（level，numlevels），
                               最后一个参数是你要划分的等级总数，比如你把手机的wifi强度分为4级，那么这个参数就是4。
                                 返回的结果就是0~3。0级最弱，3级最强
                                 */
                            }
                            jsResultList.addAll(resultMap.values());
                            // An empty list is still a success. Only the message differs: a
                            // not-found text instead of an empty string.
                            if(jsResultList.size()>0)jsonResult= JsonResult.success(jsResultList,true,"");
                            else  jsonResult= JsonResult.success(jsResultList,true,getString(R.string.app_android_notFoundWifiConnect));
                            callBackFunction.onCallBack(jsonResult);
                        }
                    });
                }else {
                    new AlertDialog.Builder(BaseWebViewActivity.this).setTitle(R.string.app_android_openWifi).setMessage(R.string.app_android_confirmOpenWifi)
                            .setNegativeButton(R.string.app_com_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(R.string.app_com_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            NetworkUtils.setWifiEnabled(true);
                        }
                    }).create().show();
                }
            }
        }).registerHandler("beaconList", new BridgeHandler() {
            // Scans for iBeacons for up to 16000 ms. Without Bluetooth support it only toasts and
            // returns. It then needs location permission and Bluetooth switched on; when Bluetooth
            // is off, a dialog offers the Bluetooth settings and the page gets no reply.
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {

                if(!bluetoothClient.isSupported()){
                    showToast(R.string.app_android_notSupportBluetooth);
                    return;
                }

                XXPermissions.with(BaseWebViewActivity.this).constantRequest().permission(Permission.Group.LOCATION).request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {

                        if(!bluetoothClient.isEnable()){
                            new AlertDialog.Builder(BaseWebViewActivity.this).setTitle(R.string.app_android_bluetoothTip004)
                                    .setMessage(R.string.app_android_bluetoothTip005)
                                    .setNegativeButton(R.string.app_com_cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();

                                        }
                                    })
                                    .setPositiveButton(R.string.app_com_confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            try{
                                                // Opening the system Bluetooth settings can fail on
                                                // some devices. The failure is caught and shown as
                                                // the same unsupported toast instead of crashing.
                                                startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));

                                            }catch (Exception e){
                                                Toast.makeText(BaseWebViewActivity.this, R.string.app_android_notSupportBluetooth, Toast.LENGTH_LONG).show();
                                            }

                                        }
                                    })
                                    .create().show();
                        }else {
                            // The scan lasts 16000 ms, and the filter value is passed through as
                            // given. The returned progress object is kept in scanBluetoothProgress
                            // so that onDestroy can stop it.
                            ScanBluetoothParams scanBluetoothParams=new ScanBluetoothParams();
                            scanBluetoothParams.setDuration(16000);
                            scanBluetoothParams.setScanFilter(1);
                            scanBluetoothProgress=bluetoothClient.request(BaseWebViewActivity.this,scanBluetoothParams);
                            // Only a status of 0 starts the scan. Any other status leaves the page
                            // without a reply.
                            if(scanBluetoothProgress.getStatus().intValue()==0){

                                scanBluetoothProgress.start(new IFoundBluetooth() {


                                    // Per-scan state. dataList and uniqueSet collect devices,
                                    // isRepeat records that some address was seen again, and
                                    // isSend guarantees the page gets at most one list from the
                                    // early path.
                                    List<SearchResultBean> dataList=new ArrayList<>();
                                    Set<String> uniqueSet=new HashSet<>();
                                    long startTime;
                                    boolean isRepeat;
                                    boolean isSend=false;


                                    @Override
                                    public void onStart(ScanBluetoothProgress progress) {
                                        startTime=System.currentTimeMillis();
                                    }

                                    @Override
                                    public void onFoundBluetooth(SearchResultBean bean) {
                                        if(uniqueSet.contains(bean.getBluetoothDevice().getAddress())){
                                            //获取的Beacon在现有的集合中
                                            isRepeat=true;
                                        }
                                        // Early reply rule: once any address has repeated and at
                                        // least 3000 ms have passed since onStart, the beans
                                        // collected so far are converted, sent and the scan
                                        // stopped. For example, beacon A seen at 200 ms and again
                                        // at 3100 ms ends the scan at 3100 ms instead of 16000 ms.
                                        if(isRepeat&&System.currentTimeMillis()-startTime>=3000&&!isSend){

                                            List<BeaconListJsResult> beaconJsResultList=new ArrayList<>();

                                            for (SearchResultBean searchResultBean : dataList) {
                                                // Beans that IBeaconClass.fromScanData turns into
                                                // null are skipped. The reply can therefore be an
                                                // empty list even though devices were found.
                                                IBeaconClass.IBeacon iBeacon = IBeaconClass.fromScanData(searchResultBean.getBluetoothDevice(), searchResultBean.getRssi(), searchResultBean.getScanRecord());
                                                if (iBeacon == null) {
                                                    continue;
                                                }
                                                //计算信号
                                                int resignature = WifiManager.calculateSignalLevel(iBeacon.rssi, 4) + 1;
                                                //获取结果进行绑定
                                                beaconJsResultList.add(new BeaconListJsResult(iBeacon.proximityUuid,
                                                        String.valueOf(iBeacon.major),
                                                        String.valueOf(iBeacon.minor),
                                                        resignature));
                                            }
                                            JsonResult jsonResult=JsonResult.success(beaconJsResultList,true,"");
                                            callBackFunction.onCallBack(jsonResult);
                                            isSend=true;
                                            scanBluetoothProgress.stop();
                                        }else {
                                            dataList.add(bean);
                                            uniqueSet.add(bean.getBluetoothDevice().getAddress());
                                        }
                                    }

                                    @Override
                                    public void onEnd(ScanBluetoothProgress progress) {
                                        // On scan end: if nothing was collected, the page gets an
                                        // empty success with a no-beacon message. If the early
                                        // rule already replied, nothing more is sent. Otherwise
                                        // the collected list is converted and sent once here.
                                        if(dataList.size()==0){
                                            JsonResult jsonResult=JsonResult.success(new ArrayList<BeaconListJsResult>(),true,getString(R.string.app_com_findNoBeacon));
                                            callBackFunction.onCallBack(jsonResult);
                                        }else if(!isSend){

                                            List<BeaconListJsResult> beaconJsResultList=new ArrayList<>();

                                            for (SearchResultBean searchResultBean : dataList) {
                                                IBeaconClass.IBeacon iBeacon = IBeaconClass.fromScanData(searchResultBean.getBluetoothDevice(), searchResultBean.getRssi(), searchResultBean.getScanRecord());
                                                if (iBeacon == null) {
                                                    continue;
                                                }
                                                //计算信号
                                                int resignature = WifiManager.calculateSignalLevel(iBeacon.rssi, 4) + 1;
                                                //获取结果进行绑定
                                                beaconJsResultList.add(new BeaconListJsResult(iBeacon.proximityUuid,
                                                        String.valueOf(iBeacon.major),
                                                        String.valueOf(iBeacon.minor),
                                                        resignature));
                                            }
                                            JsonResult jsonResult=JsonResult.success(beaconJsResultList,true,"");
                                            callBackFunction.onCallBack(jsonResult);

                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // Only a permanent denial, where quick is true, shows a toast and opens
                        // settings. An ordinary denial ends silently with no reply.
                        if (quick) {
                            showLongToast(R.string.app_android_locationTip002);
                            XXPermissions.gotoPermissionSettings(BaseWebViewActivity.this,true);
                        }
                    }


                });

            }
        }).registerHandler("chooser", new BridgeHandler() {
            // Opens ChooseContactsActivity in mode 2 for request 402. Optional values are copied
            // only when present, so the child's own defaults apply otherwise. The selection comes
            // back as the serializable result extra through the bound key.
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                Intent intent = new Intent( self, ChooseContactsActivity.class);
                intent.putExtra("mode", 2);

                String title = params.getString("title");
                if (title != null) {
                    intent.putExtra("title", title);
                }

                String btnText = params.getString("btnText");
                if (btnText != null) {
                    intent.putExtra("btnText", btnText);
                }

                // The mode parameter defaults to all under chooseMode. The raw value, possibly
                // null, is also sent as mode_type below.
                String mode = params.getString("mode","all");
                intent.putExtra("chooseMode", mode);

                Boolean multiple = params.getBoolean("multiple");
                if (multiple != null) {
                    intent.putExtra("multiple", multiple.booleanValue());
                }

                Boolean selectedAll = params.getBoolean("selectedAll");
                if (selectedAll != null) {
                    intent.putExtra("selectedAll", selectedAll.booleanValue());
                }

                Integer min = params.getInteger("min");
                if (min != null) {
                    intent.putExtra("min", min.intValue());
                }

                Integer max = params.getInteger("max");
                if (max != null) {
                    intent.putExtra("max", max.intValue());
                }

                Boolean toEmp = params.getBoolean("toEmp");
                if (toEmp != null) {
                    intent.putExtra("toEmp", toEmp.booleanValue());
                }

                params.getInteger("initTargetDepId");

                Gson Gson = new Gson();
                // Id lists go over as integer ArrayList extras and may be null when the page omits
                // them.
                intent.putIntegerArrayListExtra("inEmps", params.getIntegerArrayList("inEmps"));
                intent.putIntegerArrayListExtra("inDeps", params.getIntegerArrayList("inDeps"));


                Object extend = params.get("extend");
                // extend is always sent as JSON, with an empty object when absent or blank.
                // selectedDeps and selectedEmps are sent only when present.
                if (extend == null || "".equals(extend.toString())) {
                    extend = new HashMap();
                }
                intent.putExtra("extend", Gson.toJson(extend));
                Object selectedDeps = params.get("selectedDeps");
                if (selectedDeps != null && !"".equals(selectedDeps.toString())) {
                    intent.putExtra("selectedDeps", Gson.toJson(selectedDeps));
                }

                Object selectedEmps = params.get("selectedEmps");

                if (selectedEmps != null && !"".equals(selectedEmps)) {
                    intent.putExtra("selectedEmps", Gson.toJson(selectedEmps));
                }

                intent.putExtra("usage", params.getString("usage"));
                intent.putExtra("mode_type", params.getString("mode"));
                bindCallbackFunction(intent, callBackFunction);
                startActivityForResult(intent, 402);
            }
        }).registerHandler("chooseEmp", new BridgeHandler<Employee>() {
            // Single-employee selection: ContactsActivity in mode 1 for request 401, answered with
            // the serializable result extra.
            @Override
            public void handler(JsParams params, CallBackFunction<Employee> callBackFunction) {
                final Intent intent = new Intent( self, ContactsActivity.class);
                bindCallbackFunction(intent, callBackFunction);
                intent.putExtra("mode", 1);
                startActivityForResult(intent, 401);
            }
        }).registerHandler("getPageData", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // Returns the page_data extra that openPageWithData put into this activity's
                // launch intent. The reply data is null when the page was opened any other way or
                // without serializable data.
                Serializable pageData = getIntent().getSerializableExtra("page_data");
                callBackFunction.onCallBack(JsonResult.success(pageData));
            }
        }).registerHandler("openPageWithData", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // Opens a new WebViewActivity for request 1000. Data is passed only when it is
                // Serializable. The child answers through closePageWithData or
                // setBackDataForOpener, which yields success with its result_data, or through
                // RESULT_CANCELED, which yields a cancel reply.
                String url = params.getString("url");
                String title = params.getString("title");
                Object data = params.get("data");
                String screenOrientationStr = params.getString("screenOrientation");
                int screenOrientation = StringUtils.equals(screenOrientationStr, "landscape") ?
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                Intent intent = new Intent( self, WebViewActivity.class);
                intent.putExtra(SCREEN_ORIENTATION_KEY, screenOrientation);
                intent.putExtra(URL_KEY, url);
                if (StringUtils.isNotBlank(title))
                    intent.putExtra(TITLE_KEY, title);
                if (data != null && data instanceof Serializable)
                    intent.putExtra("page_data", (Serializable) data);
                bindCallbackFunctionForResult(intent, 1000, callBackFunction);
            }
        }).registerHandler("closePageWithData", new BridgeHandler<Object>() {
            @Override
            public void handler(JsParams params, CallBackFunction<Object> callBackFunction) {
                // Returns all parameters to the opener as result_data, then finishes. It reuses
                // this activity's own launch intent because that intent still holds the
                // CALL_BACK_KEY its opener bound, which is how the opener finds the waiting
                // callback. A non-HashMap parameter map is copied into a HashMap so it can be a
                // serializable extra.
                Intent intent = getIntent();
                Map<String, Object> resultDataMap = params.getParams();
                intent.putExtra("result_data", resultDataMap instanceof HashMap ? (HashMap) resultDataMap : new HashMap(resultDataMap));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }).registerHandler("takeImage", new BridgeHandler<Object>() {
            @Override
            public void handler(JsParams params, CallBackFunction<Object> callBackFunction) {
                // Parks the callback under the fixed upload key. The option camera maps to doTake
                // with 1 and photo to 0; any other non-blank option fails at once. Without an
                // option a two-item chooser appears: the first item leads to the gallery, the
                // second to the camera, and backing out replies cancel.
                callBackFunctionHandlerMap.put(UPLOAD_IMAGE_CALL_BACK_FUNC_KEY, callBackFunction);
                String option = params.getString("option");
                if (StringUtils.isNotBlank(option)) {
                    if (StringUtils.equals("camera", option)) {
                        doTake(params, 1);
                    } else if (StringUtils.equals("photo", option)) {
                        doTake(params, 0);
                    } else {
                        callBackFunction.onCallBack(JsonResult.failed(getString(R.string.app_com_jsbridge_parameter)));
                    }
                } else {
                    String[] items = new String[]{getString(R.string.app_com_takephotos002),getString(R.string.app_com_takephotos001)};
                    new AlertDialog.Builder( self).setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doTake(params, which);
                            dialog.dismiss();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callBackFunction.onCallBack(JsonResult.cancel(null));
                        }
                    }).show();
                }
            }

            // Gallery requests go through a chooser as request 600. For camera requests, idcard
            // and bankcard open CameraActivity with a framing overlay and hint as request 603. Any
            // other framing mode uses the system camera writing into IMAGE_OUTPUT_FILE as request
            // 601. Every path saves jsParams to lastJsParams before launching, because uploadImage
            // reads it when the result returns.
            private void doTake(final JsParams jsParams, int which) {
                if (which == 0) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    Intent intent1 = Intent.createChooser(intent, getString(R.string.app_android_opeationType));
                    lastJsParams = jsParams;
                    startActivityForResult(intent1, 600);
                } else {
                    String framingMode = jsParams.getString("framingMode", DEFAULT_FRAMING_MODE);
                    switch (framingMode) {
                        case "idcard":
                        case "bankcard":
                            XXPermissions.with(BaseWebViewActivity.this).constantRequest().permission(Manifest.permission.CAMERA).request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    Intent captureIntent = new Intent( self, CameraActivity.class);
                                    captureIntent.putExtra("FRAMING_MODE", framingMode);
                                    captureIntent.putExtra("RECTANG_TEXT_HINT",jsParams.getString("message"));
                                    lastJsParams = jsParams;
                                    startActivityForResult(captureIntent, 603);
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    // Camera permission denied: a toast and the settings screen.
                                    // The parked upload callback stays in the map without a reply.
                                    showLongToast(R.string.app_android_openCreamFail);
                                    XXPermissions.gotoPermissionSettings(BaseWebViewActivity.this);
                                }
                            });
                            break;
                        default:
                            XXPermissions.with(BaseWebViewActivity.this).constantRequest().permission(Manifest.permission.CAMERA).request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    lastJsParams = jsParams;
                                    // Creates the file and any missing directories before its URI
                                    // is handed to the capture intent that the camera app writes
                                    // into.
                                    com.blankj.utilcode.util.FileUtils.createOrExistsFile(IMAGE_OUTPUT_FILE);
                                    Intent captureIntent = IntentUtils.getCaptureIntent(UriUtils.file2Uri(IMAGE_OUTPUT_FILE));
                                    startActivityForResult(captureIntent, 601);
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    showLongToast(R.string.app_android_openCreamFail);
                                    XXPermissions.gotoPermissionSettings(BaseWebViewActivity.this);
                                }
                            });
                            break;
                    }
                }
            }
        }).registerHandler("browseImage", new BridgeHandler<Object>() {
            @Override
            public void handler(JsParams params, CallBackFunction<Object> callBackFunction) {
                // Opens ImageGalleryActivity on the given URLs, starting at index, which defaults
                // to 0, with a fade transition. A missing or empty list does nothing, and no reply
                // is sent in either case.
                List<String> images = params.getStringArrayList("image");
                if (images != null && images.size() > 0) {
                    int length = images.size();
                    Intent intent = new Intent( self, ImageGalleryActivity.class);
                    intent.putExtra("images", images.toArray(new String[length]));
                    intent.putExtra("index", params.getInteger("index", 0));
                    startActivity(intent);
                    BaseWebViewActivity.this.overridePendingTransition(0, R.anim.fade_in);
                }
            }
        }).registerHandler("openPage", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // Opens the given address through the inherited toWebView without a reply or
                // result path.
                String url = params.getString("url");
                String title = params.getString("title");
                toWebView(url, title);
            }
        }).registerHandler("setTitle", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // Trims the title and applies it. A blank title is ignored, and no reply is sent.
                String value = params.getString("title");
                if (StringUtils.isNotBlank(value))
                    setHeaderTitle(StringUtils.trim(value));
            }
        }).registerHandler("messageUpdate", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // Parses a MessageInfo from the JSON string, stores it and sends two local
                // broadcasts: a general update and one carrying the message id. Parse or storage
                // errors are swallowed, and the page is never answered.
                String message = params.getString("message");
                try {
                    MessageInfo messageInfo = new Gson().fromJson(message, MessageInfo.class);
                    if (messageInfo != null) {
                        MessageDao.getInstance().update(messageInfo);
                        Intent intent = new Intent("com.jallerex.attendance.agents.messageUpdate");
                        sendLocalBroadcast(intent);
                        intent = new Intent("com.jallerex.attendance.agents.messageOnceUpdate");
                        intent.putExtra("id", messageInfo.getId());
                        sendLocalBroadcast(intent);
                    }
                } catch (Exception e) {

                }
            }
        }).registerHandler("workflowUpdate", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // Only sends the workflowUpdate local broadcast; there is no reply.
                Intent intent = new Intent("com.jallerex.attendance.agents.workflowUpdate");
                sendLocalBroadcast(intent);
            }
        }).registerHandler("scanQRCode", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // Opens the QR scanner for request 300. onActivityResult wraps the scanned text as
                // resultStr for the bound callback.
                final Intent intent = new Intent( self, ScanQRCodeActivity.class);
                bindCallbackFunction(intent, callBackFunction);

                startActivityForResult(intent, 300);
            }
        }).registerHandler("wifi", new BridgeHandler() {
            // Reports the connected network's BSSID and SSID. From Android O on, the location
            // service must also be on. Failures are reported separately for WiFi off, a blank SSID
            // or BSSID, and a BSSID made only of zeros. Success data holds the keys bssid and
            // ssid.
            @Override
            public void handler(JsParams params, final CallBackFunction callBackFunction) {
                XXPermissions.with(BaseWebViewActivity.this).constantRequest().permission(Permission.Group.LOCATION).request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {

                        // The location service check happens only from Android O on. When it
                        // fails, a settings dialog appears and the request ends without a reply.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (!GPSUtils.isOpen(BaseWebViewActivity.this)) {
                                new AlertDialog.Builder(BaseWebViewActivity.this)
                                        .setTitle(R.string.app_android_locationTip)
                                        .setMessage(R.string.app_android_plsOpenLocationService)
                                        .setPositiveButton(R.string.app_com_confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                GPSUtils.openGPSSetting(BaseWebViewActivity.this);
                                                dialog.dismiss();
                                            }
                                        }).setNegativeButton(R.string.app_com_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                                return;
                            }
                        }

                        if (wifiManager == null) {
                            wifiManager = getWifiManager();
                        }

                        if (!wifiManager.isWifiEnabled()) {
                            callBackFunction.onCallBack(JsonResult.failed(getString(R.string.app_com_jsbridge_Internet)));
                            return;
                        }

                        String bSSID = wifiManager.getConnectionInfo().getBSSID();
                        String sSID = WifiUtils.getSSID(getApplicationContext());


                        if (com.blankj.utilcode.util.StringUtils.isTrimEmpty(bSSID) || com.blankj.utilcode.util.StringUtils.isTrimEmpty(sSID)) {
                            callBackFunction.onCallBack(JsonResult.failed(getString(R.string.app_com_home_error002)));
                            return;
                        }
                        // A BSSID consisting only of zeros is treated as not found and reported
                        // with its own message, separate from the blank case above.
                        if (com.blankj.utilcode.util.StringUtils.equals("00:00:00:00:00:00", bSSID)) {
                            callBackFunction.onCallBack(JsonResult.failed(getString(R.string.app_android_notFoundWifiBBIS)));
                            return;
                        }
                        Map<String, String> result = new HashMap<>();
                        result.put("bssid", bSSID);
                        result.put("ssid", sSID);
                        callBackFunction.onCallBack(JsonResult.success(result));
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        XXPermissions.gotoPermissionSettings(BaseWebViewActivity.this, true);
                        showToast(R.string.app_android_notLocationPermission);
                    }
                });
            }
        }).registerHandler("currentLocation", new BridgeHandler() {
            @Override
            public void handler(JsParams params, final CallBackFunction callBackFunction) {
                // One-shot fix: builds a fresh client, option and listener and starts locating.
                // The reply arrives in baiduLocationChanged or aMapLocationChanged, which answer
                // mapCallBackFunction and tear the client down.
                mapCallBackFunction=callBackFunction;
                mBaseLocationClient=getLocationClient(getApplicationContext());
                mBaseLocationClientOption=getLocationClientOption();
                mBaseLocationClient.setLocationClientOption(mBaseLocationClientOption);
                mBaseLocationListener=getLocationListener();
                mBaseLocationClient.setLocationListener(mBaseLocationListener);
                mBaseLocationClient.startLocation();
            }
        }).registerHandler("selectLocation", new BridgeHandler() {
            @Override
            public void handler(JsParams params, final CallBackFunction callBackFunction) {
                Intent intent = null;
                // Opens a map picker chosen by the configured map type. mustable false selects the
                // Adjust variant. Defaults are mustable true, hasRange false, showPanel true and
                // range 0. Coordinates are passed only when both are present. Request 900 returns
                // the picked place through the bound key.
                Double latitude = params.getDouble("latitude");
                Double longitude = params.getDouble("longitude");
                String address = params.getString("address");
                Boolean mustableValue = params.getBoolean("mustable", true);
                Boolean hasRangeValue = params.getBoolean("hasRange", false);
                boolean showPanel = params.getBoolean("showPanel", true);
                int range = params.getInteger("range", 0);
//              确定地址信息
                MapTypeEnum curMapType = MapTypeEnum.getEnum(getAppContext().getMapType());
                switch (curMapType){
                    case AMAP:
                        intent = new Intent(self, mustableValue == Boolean.FALSE ? AdjustMapActivity.class : MapActivity.class);
                        break;
                    case BAIDU:
                        intent = new Intent(self, mustableValue == Boolean.FALSE ? BaiduAdjustMapActivity.class : BaiduMapActivity.class);
                        break;
                    default:break;
                }
                if (latitude != null && longitude != null) {
                    intent.putExtra("latitude", latitude.doubleValue());
                    intent.putExtra("longitude", longitude.doubleValue());
                }
                if (StringUtils.isNotBlank(address)) intent.putExtra("address", address);
                intent.putExtra("mustable", mustableValue);
                intent.putExtra("hasRange", hasRangeValue);
                intent.putExtra("range", range);
                intent.putExtra("showPanel", showPanel);
                bindCallbackFunction(intent, callBackFunction);
                startActivityForResult(intent, 900);
            }
        }).registerHandler("viewLocation", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                Intent intent = null;
                // Shows a point on a read-only map chosen by map type. Both coordinates are
                // required, otherwise the page gets a parameter failure. A successful open sends
                // no reply.
                Double latitude = params.getDouble("latitude");
                Double longitude = params.getDouble("longitude");
                int range = params.getInteger("range", 0);
                if (latitude != null && longitude != null) {
//              确定地址信息
                    MapTypeEnum curMapType = MapTypeEnum.getEnum(getAppContext().getMapType());
                    switch (curMapType){
                        case AMAP:
                            intent = new Intent(self, ViewMapActivity.class);
                            break;
                        case BAIDU:
                            intent = new Intent(self, BaiduViewMapActivity.class);
                            break;
                        default:break;
                    }


                    intent.putExtra("latitude", latitude.doubleValue());
                    intent.putExtra("longitude", longitude.doubleValue());
                    intent.putExtra("range", range);
                    startActivity(intent);
                } else {
                    callBackFunction.onCallBack(JsonResult.failed( getString(R.string.app_com_jsbridge_parameter)));
                }
            }
        }).registerHandler("locusList", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // Opens LocusListActivity for one employee and date. eid must be 1 or more; for
                // example eid 0 or a missing eid gets a parameter failure instead.
                Integer eid = params.getInteger("eid");
                if (eid != null && eid >= 1) {
                    String date = params.getString("date");
                    Intent intent = new Intent( self, LocusListActivity.class);
                    intent.putExtra("eid", eid.intValue());
                    intent.putExtra("date", date);
                    startActivity(intent);
                } else {
                    callBackFunction.onCallBack(JsonResult.failed( getString(R.string.app_com_jsbridge_parameter)));
                }
            }
        }).registerHandler("callPhone", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // Asks for confirmation before dialing. Only the positive button places the call,
                // and a launch failure becomes a toast. Blank numbers are ignored, and no reply is
                // sent on any path.
                final String number = params.getString("phone");
                if (StringUtils.isNotBlank(number)) {
                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                try {
                                    startActivity(Intent.ACTION_CALL, Uri.parse("tel:" + number), getString(R.string.app_com_AddressBook_Employee_0014));
                                } catch ( Exception e) {
                                    showToast(R.string.app_android_callPhoneFail);
                                }
                            }
                            dialog.dismiss();
                        }
                    };
                    new AlertDialog.Builder( self).setMessage( getString(R.string.app_android_confirmCallPhoneHolder, number))
                            .setNegativeButton(R.string.app_com_cancel, onClickListener)
                            .setPositiveButton(R.string.app_com_confirm, onClickListener).show();
                }
            }
        }).registerHandler("alert", new BridgeHandler() {
            @Override
            public void handler(JsParams params, final CallBackFunction callBackFunction) {
                // Needs a title or a message. The button text defaults to a resource string, and a
                // caller-given name longer than 5 characters fails; for example a 10-character
                // name is rejected. Success is sent when the button is pressed, and dismissing the
                // dialog otherwise sends nothing.
                String title = params.getString("title");
                String message = params.getString("message");
                String buttonName = params.getString("buttonName");
                if (StringUtils.isBlank(title) && StringUtils.isBlank(message)) {
                    callBackFunction.onCallBack(JsonResult.failed( getString(R.string.app_com_jsbridge_parameter)));
                    return;
                }
                if (StringUtils.isBlank(buttonName)) buttonName = getString(R.string.app_com_home_txt002);
                if (buttonName.length() > 5){
                    callBackFunction.onCallBack(JsonResult.failed( getString(R.string.app_android_jsBridgeParamsLenError)));
                    return;
                }
                new AlertDialog.Builder( self).setTitle(title).setMessage(message)
                        .setPositiveButton(buttonName, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                callBackFunction.onCallBack(JsonResult.success(null));

                            }
                        }).show();
            }
        }).registerHandler("confirm", new BridgeHandler() {
            @Override
            public void handler(JsParams params, final CallBackFunction callBackFunction) {
                // Same checks as alert, applied to both button names after their defaults are
                // filled in. The positive button replies success, the negative one replies cancel.
                String title = params.getString("title");
                String message = params.getString("message");
                String confirmName = params.getString("confirmName");
                String cancelName = params.getString("cancelName");
                if (StringUtils.isBlank(title) && StringUtils.isBlank(message)) {
                    callBackFunction.onCallBack(JsonResult.failed( getString(R.string.app_com_jsbridge_parameter)));
                    return;
                }
                if (StringUtils.isBlank(confirmName)) confirmName = getString(R.string.app_com_confirm);
                if (StringUtils.isBlank(cancelName)) cancelName = getString(R.string.app_com_cancel);
                if (cancelName.length() > 5 || confirmName.length() > 5) {
                    callBackFunction.onCallBack(JsonResult.failed( getString(R.string.app_android_jsBridgeParamsLenError)));
                    return;
                }
                DialogInterface.OnClickListener onClickListenerImpl = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JsonResult jsonResult = null;
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                jsonResult = JsonResult.success(null);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                jsonResult = JsonResult.cancel(null);
                                break;
                        }
                        // Any button code other than positive or negative produces no reply.
                        if (jsonResult != null)
                            callBackFunction.onCallBack(jsonResult);
                    }
                };
                new AlertDialog.Builder( self).setTitle(title).setMessage(message)
                        .setPositiveButton(confirmName, onClickListenerImpl)
                        .setNegativeButton(cancelName, onClickListenerImpl).show();
            }
        }).registerHandler("toast", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // Shows the message as a toast. A missing message gets a parameter failure; no
                // success reply is sent.
                String message = params.getString("message");
                if(message==null){
                    callBackFunction.onCallBack(JsonResult.failed( getString(R.string.app_com_jsbridge_parameter)));
                }
                showToast(message);
            }
        }).registerHandler("datepicker", new BridgeHandler() {
            @Override
            public void handler(JsParams params, final CallBackFunction callBackFunction) {
                // init is epoch milliseconds. Values of 0 or less, or a missing init, start the
                // picker on today. DatePicker months are zero-based like Calendar.set, so the
                // picked values go in unchanged. The reply holds the Joda-formatted date,
                // yyyy-MM-dd by default, and the local-midnight time in milliseconds.
                Long initTime = params.getLong("init");
                final String format = params.getString("format", "yyyy-MM-dd");
                Calendar cal = Calendar.getInstance();
                if (initTime != null && initTime > 0)
                    cal.setTimeInMillis(initTime);
                DatePickerDialog datePickerDialog = new DatePickerDialog( self, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int yearInt, int monthInt, int dayInt) {
                        Calendar cal = Calendar.getInstance();
                        cal.set(yearInt, monthInt, dayInt, 0, 0, 0);
                        long timeInMillis = cal.getTimeInMillis();
                        DateTime dateTime = new DateTime(timeInMillis);
                        String result = dateTime.toString(format);
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", result);
                        map.put("time", timeInMillis);
                        callBackFunction.onCallBack(JsonResult.success(map));
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        }).registerHandler("timepicker", new BridgeHandler() {
            @Override
            public void handler(JsParams params, final CallBackFunction callBackFunction) {
                // Without a positive init, the dialog starts at 00:00 rather than the current
                // time. The chosen hour and minute are set on today's date in a 24-hour dialog;
                // for example 9 and 5 format as 09:05 with the default HH:mm.
                Long initTime = params.getLong("init");
                final String format = params.getString("format", "HH:mm");
                Calendar cal = Calendar.getInstance();
                if (initTime != null && initTime > 0)
                    cal.setTimeInMillis(initTime);
                else {
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                }
                TimePickerDialog timePickerDialog = new TimePickerDialog( self, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourInt, int minuteInt) {
                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.HOUR_OF_DAY, hourInt);
                        cal.set(Calendar.MINUTE, minuteInt);
                        cal.set(Calendar.SECOND, 0);
                        long timeInMillis = cal.getTimeInMillis();
                        DateTime dateTime = new DateTime(timeInMillis);
                        String result = dateTime.toString(format);
                        Map<String, Object> map = new HashMap<>();
                        map.put("result", result);
                        map.put("time", timeInMillis);
                        callBackFunction.onCallBack(JsonResult.success(map));
                    }
                }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);

                timePickerDialog.show();
            }
        }).registerHandler("datetimepicker", new BridgeHandler() {
            @Override
            public void handler(JsParams params, final CallBackFunction callBackFunction) {
                // Chains a date dialog and then a time dialog, both seeded from init or from today
                // at 00:00. Cancelling either one leaves the page without a reply. The default
                // format is yyyy-MM-dd HH:mm.
                Long initTime = params.getLong("init");
                final String format = params.getString("format", "yyyy-MM-dd HH:mm");

                Calendar cal = Calendar.getInstance();
                if (initTime != null && initTime > 0)
                    cal.setTimeInMillis(initTime);
                else {
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                }

                final int year = cal.get(Calendar.YEAR);
                final int month = cal.get(Calendar.MONTH);
                final int day = cal.get(Calendar.DAY_OF_MONTH);
                final int hour = cal.get(Calendar.HOUR_OF_DAY);
                final int minute = cal.get(Calendar.MINUTE);

                DatePickerDialog datePickerDialog = new DatePickerDialog( self, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int yearInt, int monthInt, int dayInt) {
                        final Calendar calendar = Calendar.getInstance();
                        // Setting only the year, month and day keeps the current clock time until
                        // the time dialog overwrites hour, minute and second.
                        calendar.set(yearInt, monthInt, dayInt);
                        TimePickerDialog timePickerDialog = new TimePickerDialog( self, new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourInt, int minuteInt) {
                                calendar.set(Calendar.HOUR_OF_DAY, hourInt);
                                calendar.set(Calendar.MINUTE, minuteInt);
                                calendar.set(Calendar.SECOND, 0);
                                long timeInMillis = calendar.getTimeInMillis();
                                DateTime dateTime = new DateTime(timeInMillis);
                                String result = dateTime.toString(format);
                                Map<String, Object> map = new HashMap<>();
                                map.put("result", result);
                                map.put("time", timeInMillis);
                                callBackFunction.onCallBack(JsonResult.success(map));
                            }
                        }, hour, minute, true);
                        timePickerDialog.show();
                    }
                }, year, month, day);
                datePickerDialog.show();
            }
        }).registerHandler("dropdownMenu", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // Items are round-tripped through Gson into a list of maps, and a parse error or
                // empty list fails. Only entries with a String name and a non-null value are
                // offered. The confirm button replies with the whole chosen item map, while cancel
                // only dismisses.
                String title = params.getString("title");
                Object defaultValue = params.get("defaultValue");
                Object items = params.get("items");
                Gson gson = new Gson();
                List<Map> itemsList = null;
                try {
                    itemsList = gson.fromJson(gson.toJson(items), new TypeToken<List<Map>>() {
                    }.getType());

                } catch (Exception e) {
                }

                if (itemsList == null || itemsList.isEmpty()) {
                    callBackFunction.onCallBack(JsonResult.failed( getString(R.string.app_com_jsbridge_parameter)));
                    return;
                }
                List<String> nameList = new ArrayList<>();
                final List<Map<String, Object>> itemList = new ArrayList<>();
                List<Object> valueList = new ArrayList<>();
                for (Map map : itemsList) {
                    if (map != null) {
                        Object name = map.get("name");
                        if (name instanceof String) {
                            Object value = map.get("value");
                            if (value == null) continue;
                            nameList.add((String) map.get("name"));
                            valueList.add(value);
                            itemList.add((Map<String, Object>) map);
                        }
                    }
                }
                int defaultIndex = 0;
                // indexOf uses equals, so defaultValue must match an item value in both value and
                // Java type. On a mismatch, the first entry stays preselected.
                if (defaultValue != null) {
                    int index = valueList.indexOf(defaultValue);
                    if (index >= 0) {
                        defaultIndex = index;
                    }
                }
                // A one-element array gives the listener a mutable slot while the captured
                // variable stays final.
                final int[] choiceIndex = {defaultIndex};
                AlertDialog.Builder builder = new AlertDialog.Builder( self).setTitle(title);
                builder.setSingleChoiceItems(nameList.toArray(new String[nameList.size()]), defaultIndex,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                choiceIndex[0] = which;
                            }
                        });
                builder.setPositiveButton(getString(R.string.app_com_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBackFunction.onCallBack(JsonResult.success(itemList.get(choiceIndex[0])));
                    }
                });
                builder.setNegativeButton(getString(R.string.app_com_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        }).registerHandler("actionsheet", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {

                // Like dropdownMenu, but a value is not required and there is no default. Tapping
                // a row replies with that row's map; dismissing sends nothing.
                String title = params.getString("title");
                Object items = params.get("items");
                Gson gson = new Gson();
                List<Map> itemsList = null;
                try {
                   itemsList = gson.fromJson(gson.toJson(items), new TypeToken<List<Map>>() {}.getType());

                } catch ( Exception e) {
                }

                if (itemsList == null || itemsList.isEmpty()) {
                    callBackFunction.onCallBack(JsonResult.failed( getString(R.string.app_com_jsbridge_parameter)));
                    return;
                }
                List<String> nameList = new ArrayList<>();
                final List<Map<String, Object>> itemList = new ArrayList<>();
                for (Map map : itemsList) {
                    if (map != null) {
                        Object name = map.get("name");
                        if (name instanceof String) {
                            nameList.add((String) map.get("name"));
                            itemList.add((Map<String, Object>) map);
                        }
                    }
                }

                AlertDialog.Builder builder =new AlertDialog.Builder( self).setTitle(title);
                builder.setItems(nameList.toArray(new String[nameList.size()]), new DialogInterface.OnClickListener()  {
                    public void onClick(DialogInterface dialog, int which) {
                        callBackFunction.onCallBack(JsonResult.success(itemList.get(which)));
                    }
                }).show();
            }
        }).registerHandler("onBroadcast", new BridgeHandler<Object>() {
            @Override
            public void handler(JsParams params, CallBackFunction<Object> callBackFunction) {
                // Subscribes the page to a broadcast key and sends no immediate reply.
                // onSetBackDataForOpenerReceive answers this callback for every later broadcast
                // with the same key.
                String keyStr = params.getString("key");
                if (StringUtils.isBlank(keyStr)) {
                    callBackFunction.onCallBack(JsonResult.failed(getString(R.string.app_com_jsbridge_parameter)));
                    return;
                }
                callBackFunctionMap.put(keyStr, callBackFunction);
            }
        }).registerHandler("broadcast", new BridgeHandler<Object>() {
            @Override
            public void handler(JsParams params, CallBackFunction<Object> callBackFunction) {
                // Sends data to subscribed pages as a setBackDataForOpener local broadcast with
                // key and result_data, then replies success. A blank key fails first.
                String key = params.getString("key");
                if (StringUtils.isBlank(key)) {
                    callBackFunction.onCallBack(JsonResult.failed(getString(R.string.app_com_jsbridge_parameter)));
                    return;
                }
                Object dataObj = params.get("data");
                Gson gson = new Gson();
                // The Gson round trip turns any map-shaped input into a HashMap that can go into
                // an extra. Absent data serializes to null and gives a null map.
                HashMap<String, Object> resultDataMap = gson.fromJson(gson.toJson(dataObj),new TypeToken<HashMap<String, Object>>() { }.getType());
                Intent setBackDataForOpenerIntent = new Intent();
                setBackDataForOpenerIntent.putExtra("key", key);
                setBackDataForOpenerIntent.putExtra("result_data", resultDataMap);
                setBackDataForOpenerIntent.setAction("com.jallerex.attendance.agents.setBackDataForOpener");
                BaseWebViewActivity.this.sendLocalBroadcast(setBackDataForOpenerIntent);
                callBackFunction.onCallBack(JsonResult.success(null));
            }
        }).setDefaultHandler(new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // Catches calls to unknown handler names. The page gets unSupport immediately,
                // while a non-cancellable warning offers to open AboutActivity.
                final AlertDialog.Builder builder = new AlertDialog.Builder( self);
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                startActivity(AboutActivity.class);
                                break;
                        }
                        dialog.dismiss();
                    }
                };
                builder.setTitle(R.string.app_com_warning).setMessage( R.string.app_com_jsbridge_error001)
                        .setPositiveButton(R.string.app_com_confirm, onClickListener)
                        .setNegativeButton(R.string.app_com_cancel, onClickListener)
                        .setCancelable(false).show();
                callBackFunction.onCallBack(JsonResult.unSupport());
            }
        }).registerHandler("setBackDataForOpener", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // Same effect as closePageWithData: all parameters go back as result_data on the
                // launch intent, which keeps the opener's callback key, and this activity
                // finishes.
                Map<String, Object> resultDataMap = params.getParams();
                Intent intent = getIntent();
                intent.putExtra("result_data", resultDataMap instanceof HashMap ? (HashMap) resultDataMap : new HashMap(resultDataMap));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }).registerHandler("pageOnAppear", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // Keeps the callback so onResume can notify the page on every resume; it is not
                // answered now.
                reloadCallBackFunctionHandler = callBackFunction;
            }
        }).registerHandler("closeTo", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // pageKey is required. closeSelf defaults to true, closeTarget and global to
                // false. The boolean returned by AppContext.closeActivityToFlag is sent back as
                // the success data.
                String pageKey = params.getString("pageKey");
                Boolean closeSelf = params.getBoolean("closeSelf",true);
                Boolean closeTarget = params.getBoolean("closeTarget",false);
                Boolean global = params.getBoolean("global",false);

                if (StringUtils.isBlank(pageKey)) {
                    callBackFunction.onCallBack(JsonResult.failed(getString(R.string.app_com_jsbridge_parameter)));
                    return;
                }else {
                    callBackFunction.onCallBack(JsonResult.success(AppContext.closeActivityToFlag(pageKey,closeTarget,closeSelf,global)));
                }
            }
        }).registerHandler("setPageKey", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // Tags this activity with a page key through the inherited setFlag. A blank key is
                // ignored, and no reply is sent.
                String pageKey = params.getString("pageKey");
                if(StringUtils.isNotBlank(pageKey)){
                    setFlag(pageKey);
                }
            }
        }).registerHandler("openScrollViewContainer", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // Opens WebViewPagerActivity with the segment list, active index and action.
                // action is required, and initback defaults to true. url is bundled only for the
                // callback action. The page gets no reply on success.
                Object segments = params.get("segments");
                String action = params.getString("action");
                int actived = params.getInteger("actived", 0);
                String url = params.getString("url");
                Boolean initback = params.getBoolean("initback");
                Gson gson = new Gson();
                if (StringUtils.isBlank(action)) {
                    callBackFunction.onCallBack(JsonResult.failed(getString(R.string.app_com_jsbridge_parameter)));
                    return;
                }
                if(initback==null){
                    initback=true;
                }
                List<Map> segmentsList = gson.fromJson(gson.toJson(segments), new TypeToken<List<Map>>() {}.getType());

                Intent intent = new Intent(BaseWebViewActivity.this, WebViewPagerActivity.class);
                Bundle bundle = new Bundle();
                // Gson deserializes the List type as an ArrayList, which satisfies the
                // Serializable cast; absent segments give null.
                bundle.putSerializable("WebViewPageData", (Serializable) segmentsList);
                bundle.putInt("actived", actived);
                bundle.putString("action", action);
                bundle.putBoolean("initback", initback);
                if (StringUtils.equals(action,"webview")) {

                }else if(StringUtils.equals(action,"callback")) {
                    bundle.putString("url", url);
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }).registerHandler("woqupay", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // Payment entry point. tradeCreateUrl and tradeExecuteUrl are always required.
                // With a tradeInfoUrl, the rows are fetched using datas, which must be non-empty.
                // Without one, the page's rows are used directly. Both paths end in
                // showTradeDialog.
                final String title = params.getString("title");
                final String tradeInfoUrl = params.getString("tradeInfoUrl");
                final String btnTitle = params.getString("btnTitle");
                final String tradeCreateUrl = params.getString("tradeCreateUrl");
                final String tradeExecuteUrl = params.getString("tradeExecuteUrl");
                final String helpUrl= params.getString("helpUrl");

                Object dataObj = params.get("datas");
                Object rowObj = params.get("rows");
                Gson gson = new Gson();
                Map<String, String> dataMap = new HashMap<>();

                try {
                    // Parses into a raw HashMap. A parse exception keeps the empty map, which then
                    // fails the datas check when tradeInfoUrl is given.
                    dataMap = gson.fromJson(gson.toJson(dataObj), dataMap.getClass());
                } catch (Exception e) { }
                if (StringUtils.isBlank(tradeCreateUrl) || StringUtils.isBlank(tradeExecuteUrl)) {
                    callBackFunction.onCallBack(JsonResult.payFailed( getString(R.string.app_com_jsbridge_parameter)));
                    return;
                }
                if(StringUtils.isNotBlank(tradeInfoUrl)){
                    if (dataMap == null || dataMap.isEmpty()) {
                        callBackFunction.onCallBack(JsonResult.payFailed( getString(R.string.app_com_jsbridge_parameter)));
                        return;
                    }
                    final Map<String, String> finalDataMap = dataMap;

//                   通过js接口 请求http 动态获取支付条目的数据
                    RemoteApiClient.getPayRowList(tradeInfoUrl, dataMap, new RemoteApiClient.ResponseHandler<PayRowsData>() {
                        @Override
                        public void onSuccess(PayRowsData data) {
                            itemRows = data.getRow();
                            showTradeDialog(title, btnTitle, tradeCreateUrl, tradeExecuteUrl, helpUrl, itemRows, finalDataMap, callBackFunction);
                        }
                        @Override
                        public void onFailure(String message) {
                            // A failure to fetch rows only shows a toast; the page is not
                            // answered.
                            showToast(message);
                        }
                    });

                }
                else if(StringUtils.isBlank(tradeInfoUrl)){
//                 显示传入的条目
                    try {
                        itemRows = gson.fromJson(gson.toJson(rowObj), new TypeToken<List<PayRowsData.PayRow>>() {}.getType());
                    } catch (Exception e) {
                    }
                    if (itemRows == null || itemRows.isEmpty()) {
                        callBackFunction.onCallBack(JsonResult.payFailed( getString(R.string.app_com_jsbridge_parameter)));
                        return;
                    }
                    showTradeDialog(title, btnTitle, tradeCreateUrl, tradeExecuteUrl, helpUrl, itemRows, dataMap, callBackFunction);
                }

            }
        }).registerHandler("livingCheck", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {

                // Stores the callback before validating, so it stays set even when a blank url
                // makes the handler return silently. The action codes below are passed to Bulider
                // as given, and the outcome arrives in resultCallBack.
                livingFunction = callBackFunction;
                if (StringUtils.isBlank(params.getString("url"))) {
                    return;
                }
                livingupload = params.getString("url");
                //活体检测动作
                ArrayList<Integer> lives = new ArrayList<>();
                lives.add(1005);
                lives.add(1002);
                lives.add(1003);
                lives.add(1000);
                lives.add(1001);
                lives.add(1004);

                new Bulider().setLicence(AppConfig.licence)
                        .isResultPage(true)
                        .setLives(lives, AppConfig.liveCount, true, true, AppConfig.liveLevel)
                        .setResultCallBack(resultCallBack)
                        .startActivity(BaseWebViewActivity.this, StartLiveActivity.class);
            }
        }).registerHandler("dealUnnormal", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // Parses ActionSheetItem entries and hands them to the inherited
                // showActionSheetDialog. An empty or unparsable list fails, and a success sends no
                // reply.
                Object items = params.get("items");
                Gson gson = new Gson();
                List<ActionSheetItem> itemsList = null;
                try {
                    itemsList = gson.fromJson(gson.toJson(items), new TypeToken<List<ActionSheetItem>>() {}.getType());

                } catch (Exception e) {
                }
                if (itemsList == null || itemsList.isEmpty()) {
                    callBackFunction.onCallBack(JsonResult.failed( getString(R.string.app_com_jsbridge_parameter)));
                    return;
                }
                showActionSheetDialog(itemsList);
            }
        }).registerHandler("setOptionButtons", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // Shows up to two buttons: the first in the option slot, the second in the menu
                // slot. All four views are hidden first, so a shorter list clears buttons left by
                // an earlier call. A null list returns before anything is hidden.
                menuCallbackFunction = callBackFunction;
                Gson gson = new Gson();
                Object btns = params.get("btns");
                List<WebviewButton> itemsList = gson.fromJson(gson.toJson(btns), new TypeToken<List<WebviewButton>>() {}.getType());
                if (itemsList == null) {
                    return;
                }
                int count = itemsList.size();
                if (rightOptionIcon == null || rightOptionTextView == null || rightMenuIcon == null || rightMenuTextView == null) {
                    return;
                }

                rightOptionIcon.setVisibility(View.GONE);
                rightOptionTextView.setVisibility(View.GONE);
                rightMenuIcon.setVisibility(View.GONE);
                rightMenuTextView.setVisibility(View.GONE);
                if (count > 0) {
                    WebviewButton button = itemsList.get(0);
                    setMenuOptionBtn(button, rightOptionIcon, rightOptionTextView);
                }
                if (count > 1) {
                    WebviewButton button = itemsList.get(1);
                    setMenuOptionBtn(button, rightMenuIcon, rightMenuTextView);
                }

            }
        }).registerHandler("onSegmentChanged", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // Only stores the callback; nothing here answers it.
                onSegmentChangedCallBackFunction = callBackFunction;

            }
        }).registerHandler("openNativePage", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // Opens a native screen looked up by subType, with data turned into extras by the
                // inherited getBundle.
                String subType = params.getString("subType");
                Map<String, Object> data = (Map) params.get("data");
                execNativeAction(subType, data);
            }
        }).registerHandler("openBeaconList", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // Opens AddBluetoothActivity for request 308 with this activity's extras plus a
                // flag. onActivityResult answers the field copy of the callback with uuid, major,
                // minor and deviceName.
                addBeaconCallBackFunction=callBackFunction;
                final Intent intent = new Intent(BaseWebViewActivity.this, AddBluetoothActivity.class);
                intent.putExtras(getIntent());
                intent.putExtra("isWebViewAddBeacon",true);
                bindCallbackFunction(intent, callBackFunction);
                startActivityForResult(intent, 308);
            }
        }).registerHandler("getAddress", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // Scans all parameter values for maps; if several are maps, the last one's
                // province and city win. It returns them as RESULT_OK and finishes this activity.
                // Without any map, both values are null.
                Map<String,Object> data = params.getParams();
                String province=null ;
                String city = null;
                for (String key : data.keySet()) {
                    Object value = data.get(key);
                    if(value instanceof Map){
                        Map map=(Map) value;
                         province = (String) map.get("province");
                         city = (String) map.get("city");
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("province", province);
                intent.putExtra("city", city);
                setResult(RESULT_OK, intent);
                finish();
            }
        }).registerHandler("bindFace", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // After camera permission, converts the parameters to BatchImportEmpFaceData and
                // opens BatchImportFaceActivity for request 10086. The resulting list goes back
                // through bindFaceCallBackFunction. A conversion error returns without a reply.
                XXPermissions.with(BaseWebViewActivity.this).constantRequest().permission(Manifest.permission.CAMERA).request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        Map<String,Object> data = params.getParams();
                        Gson gson = new Gson();
                        bindFaceCallBackFunction=callBackFunction;
                        BatchImportEmpFaceData batchImportEmpFaceData;
                        try {
                            batchImportEmpFaceData= gson.fromJson(gson.toJson(data),new TypeToken<BatchImportEmpFaceData>() {}.getType()) ;
                        }catch (Exception e){
                            return;
                        }
                        Intent intent = new Intent(BaseWebViewActivity.this, BatchImportFaceActivity.class);
                        intent.putExtra("batchImportEmpFaceData",batchImportEmpFaceData);
                        startActivityForResult(intent, 10086);
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        showLongToast(R.string.app_android_openCreamFail);
                        XXPermissions.gotoPermissionSettings(BaseWebViewActivity.this);
                    }
                });
            }
        }).registerHandler("faceVerify", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // Builds the face config with getFaceVerifyConfig and returns silently when it is
                // null. Success comes back later through the LivingFaceSuccess broadcast, not
                // through an activity result.
                Map<String,Object> data = params.getParams();
                verifyFaceFunction=callBackFunction;

                FaceGpsSignConfig config=getFaceVerifyConfig(data);

                if(config==null){
                    return;
                }

                //活体检测动作
                ArrayList<Integer> lives = new ArrayList<>();
                lives.add(1005);
                lives.add(1002);
                lives.add(1003);
                lives.add(1000);
                lives.add(1001);
                lives.add(1004);

                new Bulider().setLicence(AppConfig.licence)
                        .isResultPage(true)
                        .setLives(lives, AppConfig.liveCount, true, true, AppConfig.liveLevel)
                        .setResultCallBack(new ResultCallBack() {
                            @Override
                            public void result(boolean b, boolean b1, String s, double v, int i, byte[] bytes, HashMap<Integer, byte[]> hashMap) {

                            }
                        });

                // The liveness screen is started with a plain intent carrying the config and
                // isWebView true. That flag is what makes broadcastReceiver answer
                // verifyFaceFunction.
                Intent intent = new Intent(BaseWebViewActivity.this, StartLiveActivity.class);
                intent.putExtra("currentEmpFaceGpsSignConfig",config);
                intent.putExtra("isWebView",true);
                startActivity(intent);
            }
        }).registerHandler("locationAfterVeriFacel", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {

                // Same one-shot location flow as currentLocation, sharing mapCallBackFunction, so
                // it replaces any pending location caller.
                mapCallBackFunction=callBackFunction;
                mBaseLocationClient=getLocationClient(getApplicationContext());
                mBaseLocationClientOption=getLocationClientOption();
                mBaseLocationClient.setLocationClientOption(mBaseLocationClientOption);
                mBaseLocationListener=getLocationListener();
                mBaseLocationClient.setLocationListener(mBaseLocationListener);
                mBaseLocationClient.startLocation();
            }
        }).registerHandler("logs", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {

            }
        }).registerHandler("savePhoto", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // Downloads the image at url and saves it under a name built from a fixed prefix
                // and the current timestamp. A blank url is ignored, and no reply is sent.
                String muri=params.getString("url");
                if(StringUtils.isNotBlank(muri)){
                    //下载并保存图片
                    String mstr="示例二维码"+DateTime.now().toString();
                    ImageDownloadUtils.donwloadImg(BaseWebViewActivity.this,muri,mstr);
                }
            }
        }).registerHandler("captureBackAction", new BridgeHandler() {
            @Override
            public void handler(JsParams params, CallBackFunction callBackFunction) {
                // Arms back-key interception. onBackPressed notifies the callback on every back
                // press and skips the default back action while intercept is true.
                watchBack=params.getBoolean("intercept");
                backCallbackFunction=callBackFunction;
            }
        });
    }

    /**
     * Set by captureBackAction. While backCallbackFunction is null, onBackPressed behaves
     * normally.
     */
    private boolean watchBack=false;
    private CallBackFunction backCallbackFunction;

    /**
     * Converts the parameters to FaceVerifyConfig and looks at the first employee only. It picks
     * that employee's first face token that has bioData and builds a FaceGpsSignConfig from the
     * name, bioData, eid, the fixed value back and the timeout. The token's id is remembered in
     * empFaceTokenId. For example, tokens without data and then with data and id 12 choose the
     * second and store 12. No employees, no usable token or a conversion error gives null.
     */
    private FaceGpsSignConfig getFaceVerifyConfig(Map<String,Object> data) {
        Gson gson = new Gson();
        FaceGpsSignConfig faceGpsSignConfig=null;
        FaceVerifyConfig faceVerifyConfig=null;
        try {
            faceVerifyConfig= gson.fromJson(gson.toJson(data),new TypeToken<FaceVerifyConfig>() {}.getType()) ;
            if(faceVerifyConfig.getEmps()!=null&& faceVerifyConfig.getEmps().size()>0){
                if(faceVerifyConfig.getEmps().get(0).getFacetokens()==null|| faceVerifyConfig.getEmps().get(0).getFacetokens().size()<0){

                }else {
                    FaceVerifyConfig.EmpFaceTokens emps = faceVerifyConfig.getEmps().get(0);
                    for (int i = 0; i < emps.getFacetokens().size(); i++) {
                        if(emps.getFacetokens().get(i).getBioData()!=null){
                            Log.e(emps.getFacetokens().get(i).getBioType(),"bioData present");
                        }
                    }

                    for (int i = 0; i < emps.getFacetokens().size(); i++) {
                            if(emps.getFacetokens().get(i).getBioData()!=null){
                                faceGpsSignConfig=new FaceGpsSignConfig(emps.getName(), emps.getFacetokens().get(i).getBioData(), emps.getEid(),"back",faceVerifyConfig.getTimeOut());
                                empFaceTokenId=emps.getFacetokens().get(i).getId();
                                return faceGpsSignConfig;
                            }
                    }
                }
            }
        }catch (Exception e){
            return null;
        }

        return faceGpsSignConfig;
    }

    @Override
    public void onBackPressed() {
        if (backCallbackFunction!=null){
            backCallbackFunction.onCallBack(JsonResult.success(null));
            if(!watchBack){
                super.onBackPressed();
            }
        }else {
            super.onBackPressed();
        }
    }

    private void setMenuOptionBtn(WebviewButton button, ImageView icon, TextView textView) {
        // An icon URL, resolved against the host by ImageUtils.getUrlWithHost, wins over the name.
        // With neither, both views stay hidden. The button is stored as the tag of both views so a
        // click handler can read it back.
        String name = button.getName(), iconUrl = ImageUtils.getUrlWithHost(button.getIcon());
        icon.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        if (StringUtils.isNotBlank(iconUrl)) {
            Picasso.get().load(iconUrl).into(icon);
            icon.setVisibility(View.VISIBLE);
        } else if (StringUtils.isNotBlank(name)) {
            textView.setText(name);
            textView.setVisibility(View.VISIBLE);
        }
        icon.setTag(button);
        textView.setTag(button);
    }

    //活体检测结果回调
    ResultCallBack resultCallBack = new ResultCallBack() {
        @Override
        public void result(boolean successed, boolean needDelayClose, String faceId, double similarityDegree, int score, byte[] res, HashMap<Integer, byte[]> hashMap) {
            //识别通过认证
            if (successed) {

                if (res != null && res.length > 0) {
                    if(livingFunction != null && livingupload!=null){
                        try{
                            //保存照片
                            FileOutputStream fos = new FileOutputStream(BESTFACE_IMAGE_FILE);
                            fos.write(res);
                            fos.close();
                        }catch (IOException e){
                            livingFunction.onCallBack(JsonResult.failed(getString(R.string.app_android_faceVerifyTip016)));
                            return;
                        }
                        RemoteApiClient.uploadImage(livingupload, BESTFACE_IMAGE_FILE, new RemoteApiClient.ResponseHandler<ImageResult>() {
                            @Override
                            public void onSuccess(ImageResult result) {

                                if(livingFunction != null){
                                    livingFunction.onCallBack(JsonResult.success(result));
                                }
                            }
                            @Override
                            public void onFailure(String message) {
                                if(livingFunction != null){
                                    livingFunction.onCallBack(JsonResult.failed(message));
                                }
                            }
                        });
                    }
                }
            } else {
                livingFunction.onCallBack(JsonResult.failed(null));
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            CallBackFunction callBackFunction = null;
            Object resultObj = null;
            if(data != null){
                String callBackKey = data.getStringExtra(CALL_BACK_KEY);
                // The lookup removes the entry, so even cases that answer through a field clear
                // their keyed copy here.
                callBackFunction = getCallBackFunction(callBackKey);
            }
            BitmapFactory.Options options = null;
            switch (requestCode) {
                case 300:
                    if(callBackFunction!=null){
                        // Scanner result: the text, possibly null, is wrapped as resultStr.
                        String result = data != null ? data.getStringExtra("result") : null;
                        Map<String,Object> resultMap = new HashMap<>();
                        resultObj = resultMap;
                        resultMap.put("resultStr",result);
                    }
                    break;
                case 308:
                    if(addBeaconCallBackFunction!=null){
                        Map<String,Object> beaconMap=new HashMap<>();
                        // Builds the beacon reply directly from extras, with major and minor
                        // defaulting to 0, and answers the field callback instead of resultObj.
                        beaconMap.put("uuid",data.getStringExtra("uuid"));
                        beaconMap.put("major",data.getIntExtra("major",0));
                        beaconMap.put("minor",data.getIntExtra("minor",0));
                        beaconMap.put("deviceName",data.getStringExtra("deviceName"));
                        addBeaconCallBackFunction.onCallBack(JsonResult.success(beaconMap));
                    }
                    break;
                case 401:
                    //单选
                    if(callBackFunction != null) {
                        // Single and multiple contact selections both return the serializable
                        // result extra unchanged.
                        resultObj = data != null ? data.getSerializableExtra("result") : null;
                    }
                    break;
                case 402:
                    //多选
                    if(callBackFunction != null) {
                        resultObj = data != null ? data.getSerializableExtra("result") : null;
                    }
                    break;
                case 10086:
                    // Answers bindFace with the list inside the returned
                    // BatchImportEmpFaceResultDataList extra.
                    if(bindFaceCallBackFunction!=null){
                            BatchImportEmpFaceResultDataList batchImportEmpFaceResultDataList=
                                    (BatchImportEmpFaceResultDataList) data.getSerializableExtra("result_data");
                            bindFaceCallBackFunction.onCallBack(JsonResult.success(batchImportEmpFaceResultDataList.getResultDataList()));
                    }
                    break;
                case 600:
                    if (data != null) {
                        try {
                            // The gallery URI is resolved to a file and decoded within 2000 by
                            // 2000. A null bitmap without storage permission only shows a toast.
                            // With permission, the parked upload callback gets a failure.
                            // Exceptions go to the error reporter.
                            Bitmap bitmap = com.blankj.utilcode.util.ImageUtils.getBitmap(UriUtils.uri2File(data.getData()), DEFAULT_SCALE_VALUE, DEFAULT_SCALE_VALUE);
                            if (bitmap != null) {
                                uploadImage(bitmap);
                            } else if (!XXPermissions.isHasPermission(this, Permission.Group.STORAGE)) {
                                showLongToast(R.string.app_android_plsOpenWRPermissions);
                            } else {
                                CallBackFunction uploadImageCallBackFunc = getCallBackFunction(UPLOAD_IMAGE_CALL_BACK_FUNC_KEY);
                                if (uploadImageCallBackFunc != null)
                                    uploadImageCallBackFunc.onCallBack(JsonResult.failed(getString(R.string.app_com_application_faceUpload015)));
                            }
                        } catch (Exception e) {
                            MobclickAgent.reportError(this, e);
                        }
                    }
                    break;
                case 601:
                    try {
                        // Reads the camera output back at half resolution, since inSampleSize 2
                        // halves each side: 4000 by 3000 decodes as 2000 by 1500. It then rotates
                        // by the file's recorded rotation so the upload is upright.
                        int rotateDegree = com.blankj.utilcode.util.ImageUtils.getRotateDegree(IMAGE_OUTPUT_FILE.getPath());
                        options = new BitmapFactory.Options();
                        options.inSampleSize = 2;
                        Bitmap bitmap = BitmapFactory.decodeFile(IMAGE_OUTPUT_FILE.getPath(), options);
                        bitmap = com.blankj.utilcode.util.ImageUtils.rotate(bitmap, rotateDegree, 0, 0);
                        uploadImage(bitmap);
                    } catch (Exception e) {
                        MobclickAgent.reportError(this, e);
                    }
                    break;
                case 603:
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // CameraActivity returns the picture's Uri under the data extra. The
                            // bitmap is loaded through the content resolver before uploading.
                            Uri imgPath = extras.getParcelable("data");
                            if (imgPath != null) {
                                try {
                                    uploadImage(MediaStore.Images.Media.getBitmap(getContentResolver(), imgPath));
                                } catch (Exception e) {
                                    MobclickAgent.reportError(this, e);
                                }
                            }
                        }
                    }
                    break;
                case 900:
                    if(callBackFunction != null){
                        // Place picker result: coordinates default to 0 when absent. The
                        // simpleAddress extra reaches the page under the key spelled
                        // simapleAddress.
                        Map<String,Object> argsMap = new HashMap<>();
                        resultObj = argsMap;
                        argsMap.put("latitude", data.getDoubleExtra("latitude", 0));
                        argsMap.put("longitude", data.getDoubleExtra("longitude", 0));
                        argsMap.put("province", data.getStringExtra("province"));
                        argsMap.put("city", data.getStringExtra("city"));
                        argsMap.put("district", data.getStringExtra("district"));
                        argsMap.put("address", data.getStringExtra("address"));
                        argsMap.put("simapleAddress", data.getStringExtra("simpleAddress"));
                    }
                    break;
                case 1000:
                    if(callBackFunction != null){
                        // Result of a page opened with openPageWithData, as set by
                        // closePageWithData or setBackDataForOpener in the child.
                        resultObj = data != null ? data.getSerializableExtra("result_data") : null;

                    }
                    break;
                default:
                    break;
            }
            // A case that found nothing, or that answered on its own, leaves one of these null and
            // sends nothing here.
            if (callBackFunction != null && resultObj != null)
                callBackFunction.onCallBack(JsonResult.success(resultObj));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Only callbacks stored by request code can be cancelled here. Keyed ones stay parked
            // because a cancelled child usually returns no intent.
            CallBackFunction callBackFunction = getRequestCallBackFunction(requestCode);
            if(callBackFunction != null){
                callBackFunction.onCallBack(JsonResult.cancel(getString(R.string.app_android_cancelOperate)));
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Produces cb_, the incremented counter, an underscore and the current time in milliseconds;
     * for example counter 3 at time t gives cb_3_t, and the next call gives cb_4_t'.
     */
    private String generateCallbackKey() {
        return "cb_" + (uniqueId++) + "_" + System.currentTimeMillis();
    }

    /**
     * Values accepted by takeImage's mode parameter. uploadImage turns AUTO into WIDTH or HEIGHT
     * and scales only along those two. FIXED is recognized but causes no rescaling.
     */
    private static enum ImageScaleModeEnum {
        AUTO("auto"),
        WIDTH("width"),
        HEIGHT("height"),
        FIXED("fixed"),

        ;

        private ImageScaleModeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        private String value;

        /**
         * A blank or unknown value falls back to AUTO rather than failing.
         */
        public static ImageScaleModeEnum getByValue(String value) {
            if (StringUtils.isBlank(value)) return AUTO;
            for (ImageScaleModeEnum sme : ImageScaleModeEnum.values()) {
                if (StringUtils.equals(sme.getValue(), value)) return sme;
            }
            return AUTO;
        }

        public boolean isAuto() {
            return this == AUTO;
        }
    }

    /**
     * Takes the size and quality from lastJsParams, writes the bitmap as JPEG into
     * UPLOAD_IMAGE_FILE, notifies the page, then uploads it with extParams to url. The page gets
     * the ImageResult or a failure.
     */
    private void uploadImage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        String framingMode = lastJsParams.getString("framingMode", DEFAULT_FRAMING_MODE);
        Boolean isOriginal = lastJsParams.getBoolean("isOriginal", true);
        Float qualityf = lastJsParams.getFloat("quality", 0F);
        String uploadUrl=lastJsParams.getString("url");
        int quality = COMPRESS_QUALITY;
        // Quality comes from a fraction in (0, 1]; for example 0.85 gives 85. Zero, absent or
        // out-of-range values keep COMPRESS_QUALITY 70.
        if (qualityf > 0 && qualityf <= 1)
            quality = Math.round(qualityf * 100);
        // Rescaling applies only to original-mode uploads in the normal framing. The other framing
        // modes keep the decoded size.
        if (isOriginal && StringUtils.equals(framingMode, DEFAULT_FRAMING_MODE)) {
            ImageScaleModeEnum mode = ImageScaleModeEnum.getByValue(lastJsParams.getString("mode"));
            if (mode.isAuto()) {
                // AUTO scales the longer side: a landscape picture scales by width, a portrait or
                // square one by height.
                mode = width > height ? ImageScaleModeEnum.WIDTH : ImageScaleModeEnum.HEIGHT;
            }
            // size of 0 or less falls back to 2000. Pictures already smaller than size along the
            // chosen side keep their size.
            int scale = lastJsParams.getInteger("size", DEFAULT_SCALE_VALUE);
            if (scale <= 0) scale = DEFAULT_SCALE_VALUE;
            if (mode == ImageScaleModeEnum.WIDTH) {
                if (scale < width) {
                    // Keeps the aspect ratio: 3000 by 2000 scaled to width 2000 gives height
                    // 2000/3000 × 2000 = 1333.
                    height = (int) ((1.0 * scale / width) * height);
                    width = scale;
                }
            } else if (mode == ImageScaleModeEnum.HEIGHT) {
                if (scale < height) {
                    width = (int) ((1.0 * scale / height) * width);
                    height = scale;
                }
            }
        }

        BufferedOutputStream bufferedOutput = null;
        // Removes the parked callback now, so a later takeImage cannot receive this upload's
        // replies and this upload cannot answer twice through the map.
        final CallBackFunction uploadImageCallBackFunc = getCallBackFunction(UPLOAD_IMAGE_CALL_BACK_FUNC_KEY);
        try {
            bufferedOutput = new BufferedOutputStream(new FileOutputStream(UPLOAD_IMAGE_FILE));
            bitmap=Bitmap.createScaledBitmap(bitmap,width,height,true);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bufferedOutput);
            bufferedOutput.flush();
            // The page gets an intermediate JsonResult.request() before the network call, so this
            // callback is invoked more than once per upload.
            if (uploadImageCallBackFunc != null)
                uploadImageCallBackFunc.onCallBack(JsonResult.request());

            Object extParamsObj = lastJsParams.get("extParams");
            // extParams is copied only when it is a Map; anything else uploads with no extra
            // fields.
            Map<String, String> extParams = extParamsObj instanceof Map ? new HashMap<>((Map<String, String>) extParamsObj) : new HashMap<String, String>();
            RemoteApiClient.uploadImage(uploadUrl, UPLOAD_IMAGE_FILE, extParams, new RemoteApiClient.ResponseHandler<ImageResult>() {
                @Override
                public void onSuccess(ImageResult result) {
                    if (uploadImageCallBackFunc != null) {

                        uploadImageCallBackFunc.onCallBack(JsonResult.success(result));
                    }
                }
                @Override
                public void onFailure(String message) {
                    if (uploadImageCallBackFunc != null) {
                        uploadImageCallBackFunc.onCallBack(JsonResult.failed(message));
                    }
                }
            });
        } catch (Exception e) {
            MobclickAgent.reportError(this, e);
            if (uploadImageCallBackFunc != null)
                uploadImageCallBackFunc.onCallBack(JsonResult.failed(getString(R.string.app_com_application_faceUpload015)));
        } finally {
            try {
                // The stream is closed whether or not writing failed. Close errors are ignored
                // because the data was already flushed or the failure already reported.
                if (bufferedOutput != null)
                    bufferedOutput.close();
            } catch (Exception e) {
            }
        }

    }

    @Override
    protected void baiduLocationChanged(BDLocation location) {
        mBaseLocationClient.stopLocation();
        mBaseLocationClient.unRegisterLocationListener(mBaseLocationListener);
        mBaseLocationClient.onDestroy();

        if(location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation){
            final Map<String, Object> result = new HashMap<>();
            result.put("latitude", location.getLatitude()); //获取纬度信息
            result.put("longitude", location.getLongitude()); //获取经度信息

            String province = location.getProvince();
            String city = location.getCity();
            String district = location.getDistrict();
            String address = location.getAddrStr();

            result.put("province", province);
            result.put("city", city);
            result.put("district", district);
            result.put("address", address);
            // Removes the concatenated province, city and district from the full address; for
            // example parts A, B, C and address ABC12 give 12. A null part becomes the text null
            // in the concatenation, so nothing is removed.
            result.put("simpleAddress", org.apache.commons.lang3.StringUtils.remove(address, province+city+district));

            mapCallBackFunction.onCallBack(JsonResult.success(result));
        }else{
            //定位失败
            if (!XXPermissions.isHasPermission(this, Permission.Group.LOCATION)) {
                mapCallBackFunction.onCallBack(JsonResult.failed(getString(R.string.app_android_notLocationPermission)));
            } else {
                mapCallBackFunction.onCallBack(JsonResult.failed(location.getLocTypeDescription()));
            }

        }

    }

    @Override
    protected void aMapLocationChanged(AMapLocation location) {
        if (location.getErrorCode() == 0) {
            final Map<String, Object> result = new HashMap<>();
            result.put("latitude", location.getLatitude()); //获取纬度信息
            result.put("longitude", location.getLongitude()); //获取经度信息

            String province = location.getProvince();
            String city = location.getCity();
            String district = location.getDistrict();
            String address = location.getAddress();

            result.put("province", province);
            result.put("city", city);
            result.put("district", district);
            result.put("address", address);
            // Same prefix removal as in baiduLocationChanged, with the same behaviour when a part
            // is null.
            result.put("simpleAddress", org.apache.commons.lang3.StringUtils.remove(address, province+city+district));

            mapCallBackFunction.onCallBack(JsonResult.success(result));
        } else {
            //定位失败
            if (!XXPermissions.isHasPermission(this, Permission.Group.LOCATION)) {
                mapCallBackFunction.onCallBack(JsonResult.failed(getString(R.string.app_android_notLocationPermission)));
            } else {
                mapCallBackFunction.onCallBack(JsonResult.failed(location.getErrorInfo()));
            }
            return;
        }
        mBaseLocationClient.stopLocation();
        mBaseLocationClient.unRegisterLocationListener(mBaseLocationListener);
        mBaseLocationClient.onDestroy();
    }

    /**
     * Bottom sheet listing the payment rows with a pay button, a close button and an optional help
     * link. Closing replies payCancel. Paying fetches trade data from tradeCreateUrl with dataMap
     * and branches on the VerifyDatas flags.
     */
    private void showTradeDialog(final String title, final String btnTitle, final String tradeCreateUrl, final String tradeExecuteUrl, final String helpUrl,
                                 final List<PayRowsData.PayRow> itemRows, final Map<String,String> dataMap, final CallBackFunction callBackFunction) {

        this.payDialog = new DialogUtils( this, R.layout.dialog_pay) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setOnClickListener(R.id.pay, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog.setCancelable(false);
                        progressDialog.show();
//                      通过js接口 请求http 动态获取交易数据
                        RemoteApiClient.getTradeDatas(tradeCreateUrl, dataMap, new RemoteApiClient.ResponseHandler<TradeVerifyDatas>() {
                            @Override
                            public void onSuccess(TradeVerifyDatas datas) {
                                progressDialog.dismiss();
                                TradeVerifyDatas.VerifyDatas data=datas.getVerifyDatas();
                                // canPay with password payment opens the password sheet. canPay
                                // without it does nothing more. Otherwise, showSet leads to
                                // setting a password, showForget to resetting one, and anything
                                // else is a parameter failure.
                                if (data.isCanPay()) {
                                    if (data.isPasswordPay()) {
                                        showPayPswDialog(datas, tradeExecuteUrl, callBackFunction);
                                    }
                                } else if (data.isShowSet()) {
                                    // Only the positive button opens the password screen in set
                                    // mode; the negative one just closes this prompt.
                                    DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                Intent intent = new Intent(BaseWebViewActivity.this, ForgetSafePasswordActivity.class);
                                                intent.putExtra("setORreset", "set");
                                                startActivity(intent);
                                            }
                                        }
                                    };
                                    new AlertDialog.Builder(BaseWebViewActivity.this).setMessage("你还未设置安全密码, 请设置")
                                            .setPositiveButton(R.string.app_com_confirm, onClick)
                                            .setNegativeButton(R.string.app_com_cancel, onClick)
                                            .setCancelable(false).show();
                                } else if (data.isShowForget()) {
                                    DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                Intent intent = new Intent(BaseWebViewActivity.this, ForgetSafePasswordActivity.class);
                                                intent.putExtra("setORreset", "reset");
                                                startActivity(intent);
                                            }
                                        }
                                    };
                                    new AlertDialog.Builder(BaseWebViewActivity.this).setMessage("密码错误次数过多, 是否找回密码")
                                            .setPositiveButton(R.string.app_com_confirm, onClick)
                                            .setNegativeButton(R.string.app_com_cancel, onClick)
                                            .setCancelable(false).show();
                                } else {
                                    callBackFunction.onCallBack(JsonResult.failed( getString(R.string.app_com_jsbridge_parameter)));
                                }
                            }
                            @Override
                            public void onFailure(String message) {
                                // A failed trade fetch only hides the progress dialog and shows a
                                // toast; the page is not answered.
                                progressDialog.dismiss();
                                showToast(message);
                            }
                        });
                    }
                }).setOnClickListener(R.id.dialog_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callBackFunction.onCallBack(JsonResult.payCancel("取消操作"));
                        cancelDialog();
                    }
                }).setText(R.id.title_pay, title)
                        .setText(R.id.pay, btnTitle)
                        .setAdapter(R.id.information_pay, new PayRowAdapter(BaseWebViewActivity.this, itemRows));
                // Without a helpUrl, the help view is made invisible rather than gone, so the
                // layout keeps its space.
                if (StringUtils.isNotBlank(helpUrl)) {
                    holder.getView(R.id.dialog_help).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toWebView(helpUrl);
                        }
                    });
                } else {
                    holder.getView(R.id.dialog_help).setVisibility(View.INVISIBLE);
                }
                View view = holder.getView(R.id.showView);
                int count = itemRows.size();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                // Pads the sheet so it keeps roughly six rows of height: 2 rows give (6 − 2) × 40
                // = 160 dp of spacer, and 6 or more rows give 10 dp.
                int newCount = 6 - count;
                if (newCount > 0) {
                    layoutParams.height = newCount * DisplayUtil.dip2px(AppContext.getInstance(), 40);
                    view.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = DisplayUtil.dip2px(AppContext.getInstance(), 10);
                    view.setLayoutParams(layoutParams);
                }
            }
        };

        this.payDialog
                .fromBottom()
                .fullWidth()
                .showDialog()
                .setNotCancle();
    }


    /**
     * Needs the token and trade number from the trade fetch, otherwise it replies payFailed. When
     * the custom keyboard fills the password field, the ticket is requested. Retryable errors
     * clear the field. Other errors offer a password reset, and both choices close both sheets and
     * reply payCancel.
     */
    private void showPayPswDialog(final TradeVerifyDatas datas, final String tradeExecuteUrl, final CallBackFunction callBackFunction ) {

        if(datas.getToken()==null||datas.getTradeNo()==null){
            callBackFunction.onCallBack(JsonResult.payFailed( getString(R.string.app_com_jsbridge_parameter)));
            return;
        }
        this.payPswDialog = new DialogUtils( this, R.layout.dialog_pay_psw) {
            @Override
            public void convert(final DialogViewHolder holder) {
                final PswEditText mPswEditText = (PswEditText) holder.getView(R.id.edt_password);
                // Called once the field holds a complete password; the password, token and trade
                // number go to payPwdTicket.
                mPswEditText.setOnPasswordFullListener(new PswEditText.PasswordFullListener() {
                    @Override
                    public void passwordFull(String str) {
//                      通过js接口 请求http 校验支付密码
                        RemoteApiClient.payPwdTicket(str, datas.getToken(), datas.getTradeNo(), new RemoteApiClient.ResponseHandler<PayPwdTicketResult>() {

                            @Override
                            public void onSuccess(PayPwdTicketResult result) throws Exception {
                                if (!result.isSuccess()) {
                                    if (result.isRetry()) {
                                        showToast(result.getMessage());
                                        // Clearing the field lets the user try again without
                                        // closing the sheet.
                                        mPswEditText.setText("");

                                    } else {
                                        DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        cancelDialog();
                                                        payDialog.cancelDialog();
                                                        callBackFunction.onCallBack(JsonResult.payCancel( getString(R.string.app_android_cancelOperate)));

                                                        Intent intent = new Intent(BaseWebViewActivity.this, ForgetSafePasswordActivity.class);
                                                        intent.putExtra("setORreset", "reset");
                                                        startActivity(intent);
                                                        break;
                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        callBackFunction.onCallBack(JsonResult.payCancel( getString(R.string.app_android_cancelOperate)));
                                                        cancelDialog();
                                                        payDialog.cancelDialog();
                                                        break;
                                                }

                                            }
                                        };
                                        new AlertDialog.Builder(BaseWebViewActivity.this).setMessage("密码错误次数过多, 是否找回密码")
                                                .setPositiveButton("确认", dialogOnClickListener)
                                                .setNegativeButton("取消", dialogOnClickListener)
                                                .setCancelable(false).show();
                                    }
                                } else {
                                        //访问后台
                                    RemoteApiClient.paySuccess(tradeExecuteUrl, datas.getTradeNo(), result.getTicket(), new RemoteApiClient.ResponseHandler<PaySuccessData>() {
                                        // paySuccess gets the trade number and the ticket returned
                                        // by the password check. Its data goes to the page as
                                        // paySuccess, and both sheets close only when closeSelf is
                                        // set.
                                        @Override
                                        public void onSuccess(PaySuccessData data) {
                                            if(StringUtils.isNotBlank(data.getMessage())){
                                                showToast(data.getMessage());
                                            }
                                            callBackFunction.onCallBack(JsonResult.paySuccess(data.getData()));
                                            if(data.isCloseSelf()){
                                                cancelDialog();
                                                payDialog.cancelDialog();
                                            }
                                        }

                                        @Override
                                        public void onFailure(String message) {
                                            // A failed execute call shows a toast and closes both
                                            // sheets but sends no reply to the page.
                                            showToast(message);
                                            payPswDialog.cancelDialog();
                                            cancelDialog();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                // A failed ticket request shows the message when present, closes
                                // both sheets and replies failed.
                                if (StringUtils.isNotBlank(message)) {
                                    ToastUtils.showLongToast(message);
                                }
                                payPswDialog.cancelDialog();
                                cancelDialog();
                                callBackFunction.onCallBack(JsonResult.failed(message));
                            }
                        });
                    }
                });
                CustomerKeyboard mCustomerKeyboard = (CustomerKeyboard) holder.getView(R.id.ct_keyboard);
                mCustomerKeyboard.setOnCustomerKeyboardClickListener(new CustomerKeyboard.CustomerKeyboardClickListener() {
                    @Override
                    public void click(String str) {
                        // Keys from the custom keyboard go straight into the password field, which
                        // fires passwordFull when complete.
                        mPswEditText.addPassword(str);
                    }

                    @Override
                    public void delete() {
                        mPswEditText.deleteLastPassword();
                    }
                });
                TextView tv_forgetPsw = (TextView) holder.getView(R.id.tv_forgetPsw);
                tv_forgetPsw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(BaseWebViewActivity.this, ForgetSafePasswordActivity.class);
                        intent.putExtra("setORreset", "reset");
                        startActivity(intent);
                    }
                });
                holder.getView(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes only the password sheet; the payment sheet stays open, and no
                        // reply is sent.
                        cancelDialog();
                    }
                });
            }
        };
        this.payPswDialog
                .fromBottom()
                .fullWidth()
                .showDialog()
                .setNotCancle();
    }

    private void execNativeAction(String subType, Map<String, Object> data) {
        // Maps subType through ActionActivityTypeEnum to an activity class and starts it with the
        // data as extras. An unknown type shows a long toast instead.
        if (StringUtils.isBlank(subType)) {
            showToast(R.string.app_com_jsbridge_parameter);
        }
        ActionActivityTypeEnum aate = ActionActivityTypeEnum.getEnum(subType);
        if (aate == null) {
            showLongToast( getString(R.string.app_com_jsbridge_error001));
        } else {
            Intent intent = new Intent(this, aate.getClazz());
            intent.putExtras(getBundle(data));
            startActivity(intent);
        }

    }
    @Override
    protected void onDestroy() {
        if (localBroadcastManager != null)
            localBroadcastManager.unregisterReceiver(broadcastReceiver);
        super.onDestroy();

        try {
            if (scanBluetoothProgress != null)
                scanBluetoothProgress.stop();
        }catch (Exception e){

        }

    }


}
