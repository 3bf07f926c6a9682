/*
 * Home screen of the attendance app, built in one of two layouts chosen by VersionMode.isComix.
 * The woai branch only loads day info, apps, notices and the profile, while the other branch also
 * runs clock-in (sign) flows. On start, init registers local broadcast receivers that re-run the
 * sync methods. sync() pulls SyncData to build the attendance list and the list of allowed sign
 * methods. sign() then dispatches on currentDeviceTypeEnum: Wi-Fi goes straight to the server; QR
 * goes through ScanQRCodeActivity and onActivityResult; GPS goes through the location callbacks;
 * beacon goes through a BLE scan; face goes through a location pre-check and StartLiveActivity.
 * Every sign request shares signResponseHandler and the isSendSigning guard, and onResume/onPause
 * attach and detach the GPS and network monitors.
 */
package com.jallerex.attendance.activity.main;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.amap.api.location.AMapLocation;
import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.jallerex.attendance.AppConfig;
import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.OnSignInListener;
import com.jallerex.attendance.R;
import com.jallerex.attendance.VersionMode;
import com.jallerex.attendance.activity.application.ApplicationActivity;
import com.jallerex.attendance.activity.apply.NewVersionApplyActivity;
import com.jallerex.attendance.activity.cloudwalk.Bulider;
import com.jallerex.attendance.activity.cloudwalk.StartLiveActivity;
import com.jallerex.attendance.activity.cloudwalk.callback.ResultCallBack;
import com.jallerex.attendance.activity.contacts.ContactsActivity;
import com.jallerex.attendance.activity.debug.DebugActivity;
import com.jallerex.attendance.activity.main.function.networkstatus.NetworkStatusListener;
import com.jallerex.attendance.activity.main.function.networkstatus.NetworkStatusMonitor;
import com.jallerex.attendance.activity.message.MessageInfoActivity;
import com.jallerex.attendance.activity.message.MessageListActivity;
import com.jallerex.attendance.activity.personal.BatchImportFaceActivity;
import com.jallerex.attendance.activity.personal.PersonalActivity;
import com.jallerex.attendance.adapter.NoticeItemAdapter;
import com.jallerex.attendance.adapter.WoaiEmpAttendPojoAdapter;
import com.jallerex.attendance.adapter.application.WoaiApplicationUnitAdapter;
import com.jallerex.attendance.adapter.attendance.AttendanceGroupAdapter;
import com.jallerex.attendance.api.RemoteApiClient;
import com.jallerex.attendance.base.AbstractBaseAdapter;
import com.jallerex.attendance.base.BaseActivity;
import com.jallerex.attendance.bean.BatchImportEmpFaceData;
import com.jallerex.attendance.bean.DayInfo;
import com.jallerex.attendance.bean.FaceGpsSignConfig;
import com.jallerex.attendance.bean.MainGuideItem;
import com.jallerex.attendance.bean.MainUnitType;
import com.jallerex.attendance.bean.MessageInfo;
import com.jallerex.attendance.bean.SyncData;
import com.jallerex.attendance.bean.SyncEmployeeInfo;
import com.jallerex.attendance.bean.UCCUpLoadDurationInfo;
import com.jallerex.attendance.bean.VersionCheckResult;
import com.jallerex.attendance.bean.WoAiEmpAttendPojoList;
import com.jallerex.attendance.bean.application.ApplicationUnit;
import com.jallerex.attendance.bean.attendance.Attendance;
import com.jallerex.attendance.bean.attendance.AttendanceGroup;
import com.jallerex.attendance.bean.attendance.AttendanceRow;
import com.jallerex.attendance.bean.attendance.SignResult;
import com.jallerex.attendance.bean.common.ActionOptType;
import com.jallerex.attendance.bean.common.BaseAction;
import com.jallerex.attendance.bean.company.Company;
import com.jallerex.attendance.bean.contracts.EmployeeInfo;
import com.jallerex.attendance.bean.device.Beacon;
import com.jallerex.attendance.bean.device.IBeaconClass;
import com.jallerex.attendance.bean.notice.NoticeGroup;
import com.jallerex.attendance.bean.notice.NoticeItem;
import com.jallerex.attendance.cons.ActionActivityTypeEnum;
import com.jallerex.attendance.cons.ActionTypeEnum;
import com.jallerex.attendance.cons.DeviceTypeEnum;
import com.jallerex.attendance.cons.ImageSizeType;
import com.jallerex.attendance.cons.TourGuideEnum;
import com.jallerex.attendance.cons.UserStatusEnum;
import com.jallerex.attendance.db.MessageDao;
import com.jallerex.attendance.dialog.MainGuideDialog;
import com.jallerex.attendance.map.BaseLocationClient;
import com.jallerex.attendance.map.BaseLocationClientOption;
import com.jallerex.attendance.map.BaseLocationListener;
import com.jallerex.attendance.update.UpdateChecker;
import com.jallerex.attendance.util.BeaconSerialNumberUtils;
import com.jallerex.attendance.util.GPSUtils;
import com.jallerex.attendance.util.ImageUtils;
import com.jallerex.attendance.util.ModelPromise;
import com.jallerex.attendance.util.StatusBarUtils;
import com.jallerex.attendance.util.UITools;
import com.jallerex.attendance.util.WifiUtils;
import com.jallerex.attendance.util.bluetooth.BluetoothClient;
import com.jallerex.attendance.util.bluetooth.IFoundBluetooth;
import com.jallerex.attendance.util.bluetooth.ScanBluetoothParams;
import com.jallerex.attendance.util.bluetooth.ScanBluetoothProgress;
import com.jallerex.attendance.util.bluetooth.SearchResultBean;
import com.jallerex.attendance.widget.CircleImageView;
import com.jallerex.attendance.widget.DividerItemDecoration;
import com.jallerex.attendance.widget.NoScollListView;
import com.jallerex.attendance.zxing.ScanQRCodeActivity;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import butterknife.BindView;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

/**
 * Implements OnSignInListener, whose sign(params) is the entry point for a clock-in. It also
 * handles attendance list item clicks and acts as a dismiss listener that chains the update
 * dialogs.
 */
public class MainActivity extends BaseActivity
		implements OnSignInListener, AdapterView.OnItemClickListener,
				   DialogInterface.OnDismissListener {

	/**
	 * Extra key used twice: startMipcaActivity writes the sign params as JSON under it, and
	 * onActivityResult reads them back from the scanner's result intent.
	 */
	public static final String PARAMS_JSON_KEY = "paramsJson";

	/**
	 * Main units from the last successful sync. initSignTime places each one as its own group
	 * ahead of the attendance rows.
	 */
	private List<MainUnitType> mainUnitTypeList;

	/**
	 * Sign methods the company allows. init fills it from the cached JSON, and each sync clears
	 * and refills it. It is never empty after filling, because supportSignType falls back to Wifi.
	 */
	private List<DeviceTypeEnum> deviceTypeEnumList = new ArrayList<>();

	/**
	 * Selected sign method, stored per company under getSignTypeKey(). sign(), initConnectInfo,
	 * syncBeaconData and the switch icon all branch on it, so it must be set before init calls
	 * initConnectInfo.
	 */
	private DeviceTypeEnum currentDeviceTypeEnum;

	private AttendanceGroupAdapter attendanceGroupAdapter;

	/**
	 * Set from SyncData on each sync. applyTabClick uses it to choose the web apply page over
	 * NewVersionApplyActivity.
	 */
	private boolean isShowH5Apply;

	/**
	 * Header background URL from SyncData. It is applied only when headerColor is also non-blank.
	 */
	private String bgImageUrl = null;

	private String headerColor = null;

	// 对应的公司下Beacon设备
	private List<Beacon> companyBeacons = new ArrayList<>();

	/**
	 * Pool limited to one simultaneous stream. The ok and error beeps are loaded into it in init
	 * and played by playSignOkSound/playSignErrorSound.
	 */
	private SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);

	@BindView(R.id.refresh_layout)
	SwipeRefreshLayout refreshLayout;

	// profile
	@BindView(R.id.title)
	TextView titleTextView;

	// 打卡组信息
	@BindView(R.id.attendance_group_listview)
	ListView attendanceGroupListView;

	// wifi connect
	@BindView(R.id.wifi_connect_text)
	TextView wifiConnectTextView;

	// device_switch_icon
	@BindView(R.id.device_switch_icon)
	ImageView deviceSwitchIcon;

	// wifi_connect_action_text
	@BindView(R.id.wifi_connect_action_text)
	TextView wifiConnectActionTextView;

	// error_network_connect_icon
	@BindView(R.id.error_network_connect_icon)
	ImageView errorNetworkConnectIconView;

	@BindView(R.id.networkContainer)
	View networkContainerView;

	@BindView(R.id.networkInfoContainer)
	View networkInfoContainerView;

	// message icon
	@BindView(R.id.message_icon)
	View messangIcon;

	// message badge
	@BindView(R.id.message_badge)
	View messageBadgeView;

	// profile badge
	@BindView(R.id.profile_badge)
	View profileBadgeView;

	// profile image
	@BindView(R.id.profile_image)
	CircleImageView profileImageView;


	/* 窝艾新版本布局数据绑定 --start */

	@BindView(R.id.date_text)
	TextView dateTextView;

	@BindView(R.id.week_text)
	TextView weekTextView;

	@BindView(R.id.shift_text)
	TextView shiftTextView;

	@BindView(R.id.gridviewContainer)
	GridView containerGridView;

	@BindView(R.id.empAttendPojoList_textView)
	TextView empAttendPojoListTextView;

	@BindView(R.id.empAttendPojoList_recyclerview)
	RecyclerView empAttendPojoListRecyclerview;

	@BindView(R.id.vfbulletin)
	ViewFlipper vfBulletin;

	@BindView(R.id.noticeNoScollListView)
	NoScollListView noticeNoScollListView;

	@BindView(R.id.containerHead)
	RelativeLayout containerHead;

	@BindView(R.id.containerProfile)
	RelativeLayout containerProfile;

	/**
	 * Employee entries behind the horizontal recycler. woaiExecAction indexes this list by the
	 * clicked adapter position, so the two must stay in step.
	 */
	private List<WoAiEmpAttendPojoList.EmpDetails> woaiEmpDetails;

	/**
	 * App tiles for the woai grid, padded with null slots by initWoaiAppsList before the adapter
	 * sees them.
	 */
	private List<ApplicationUnit> apps;

	/**
	 * Handler message code sent after the notice adapter is rebuilt; handleMessage reacts to it by
	 * notifying the adapter.
	 */
	private static final int WOAI_NOTICE_LIST_UPDATE = 0x1;

	/* 窝艾新版本布局数据绑定 --end */

	private NoticeItemAdapter noticeItemAdapter;

	private WoaiApplicationUnitAdapter woaiApplicationUnitAdapter;

	private WoaiEmpAttendPojoAdapter woaiEmpAttendPojoAdapter;

	/**
	 * Last DayInfo received. woaiInitCompany picks the admin or staff title from it and does
	 * nothing while it is still null.
	 */
	private DayInfo mDayInfoData;

	private int beepSignOkSound;

	private int beepSignErrorSound;

	/**
	 * Set just before the local receivers are registered in init. onDestroy checks it before
	 * unregistering, so an activity that never reached registration skips that step.
	 */
	private boolean hasRegisterReceiver = false;//广播是否注册成功

	private View mainContainer;

	/**
	 * Copied from the UCC upload response; while it is false no locus service is started.
	 */
	private boolean hasFence = false;

	/**
	 * Location client, option and listener are created together in the non-woai init path only.
	 * Fixes arrive through baiduLocationChanged or aMapLocationChanged.
	 */
	private BaseLocationClient mBaseLocationClient = null;
	private BaseLocationListener mBaseLocationListener = null;
	private BaseLocationClientOption mBaseLocationClientOption = null;

	/**
	 * In-flight guard shared by every sign path. Each path returns early while it is true and sets
	 * it just before calling the server. signResponseHandler, the location callbacks and onResume
	 * reset it.
	 */
	private boolean isSendSigning = false;//保存是否发送了打卡

	/**
	 * Static, so it outlives activity recreation. The update dialog is requested once per process,
	 * whichever init branch runs first.
	 */
	private static boolean showUpdateDialog = true;

	/**
	 * Local receiver for the non-woai layout, registered in init with the nine actions listed
	 * there.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@SuppressLint("ResourceType")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			switch (action) {
				// Full refresh: attendance, employee info and notices, plus the company beacon
				// list when beacon signing is selected.
				case "com.jallerex.attendance.agents.mainSync":
					syncRemote();
					syncBeaconData();
					break;
				case "com.jallerex.attendance.agents.updateProfile":
					initProfileImage();
					break;
				case "com.jallerex.attendance.agents.versionUpdate":
					// The release code is checked first, so a broadcast carrying both extras only
					// updates the release badge and setting. The fallback value is 1.
					if (intent.hasExtra("last_version_code")) {
						int version = intent.getIntExtra("last_version_code", 1);
						updateVersionCheck(version);
					} else if (intent.hasExtra("last_test_version_code")) {
						int version = intent.getIntExtra("last_test_version_code", 1);
						updateTestVersionCheck(version);
					}
					break;
				case "com.jallerex.attendance.agents.companyUpdate":
					initCompany();
					break;
				case "com.jallerex.attendance.agents.switchCompany":
					syncEmployeeInfo();//刷新员工个人信息
					break;
				case "com.jallerex.attendance.agents.updateEmployeeInfo":
					syncEmployeeInfo();
					syncContractsData();
					break;
				case "com.jallerex.attendance.agents.departmentModify":
					syncEmployeeInfo();
					syncContractsData();
					break;
				// Sent with isWebView=false from the face flow in signOfFaceGps. It starts a
				// location fix; since the pre-check already cleared isPreCheckLocation, the next
				// callback calls signOfGps, which routes to sign4faceGps while Face_Verify is
				// selected.
				case "com.jallerex.attendance.agents.LivingFaceSuccess":
					boolean isWebView = intent.getBooleanExtra("isWebView", false);
					Log.e("----->", isWebView + "");
					if (isWebView) {
						return;
					} else {//APP
						showToast(getString(R.string.app_com_home_gettingLocation));
						mBaseLocationClient.startLocation();
					}
					break;
				case "com.jallerex.attendance.agents.mainBulletin":
					showBulletinByIntent(intent);
					break;
				default:
					break;
			}
		}
	};

	//窝艾通知接受
	private BroadcastReceiver woaiBroadcastReceiver = new BroadcastReceiver() {
		@SuppressLint("ResourceType")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			switch (action) {
				case "com.jallerex.attendance.agents.mainSync":
					// The woai refresh re-fetches day info and notices instead of the attendance
					// list.
					woaiInitEmployeeInfo();
					woaiSync();
					woaiInitNoticeNoScollListView();
					break;
				case "com.jallerex.attendance.agents.updateProfile":
					woaiInitProfileImage();
					break;
				case "com.jallerex.attendance.agents.versionUpdate":
					if (intent.hasExtra("last_version_code")) {
						int version = intent.getIntExtra("last_version_code", 1);
						updateVersionCheck(version);
					} else if (intent.hasExtra("last_test_version_code")) {
						int version = intent.getIntExtra("last_test_version_code", 1);
						updateTestVersionCheck(version);
					}
					break;
				case "com.jallerex.attendance.agents.companyUpdate":
					woaiInitCompany();
					break;
				case "com.jallerex.attendance.agents.switchCompany":
					syncEmployeeInfo();//刷新员工个人信息
					break;
				case "com.jallerex.attendance.agents.updateEmployeeInfo":
					syncEmployeeInfo();
					syncContractsData();
					break;
				case "com.jallerex.attendance.agents.departmentModify":
					syncEmployeeInfo();
					syncContractsData();
					break;
				case "com.jallerex.attendance.agents.mainBulletin":
					showBulletinByIntent(intent);
					break;
				default:
					break;
			}
		}
	};//窝艾

	/**
	 * Wraps the Bluetooth adapter. It is used for enable/support checks and to create the BLE scan
	 * progress.
	 */
	private BluetoothClient bluetoothClient = new BluetoothClient();

	/**
	 * Created lazily in scanLeDevice and cleared to null after a matching beacon is found, so the
	 * next scan builds a fresh request.
	 */
	private ScanBluetoothProgress scanBluetoothProgress = null;

	/**
	 * Monitor guarding scanBluetoothProgress. Both scanLeDevice and the found-device callback lock
	 * it before creating, stopping or clearing the scan.
	 */
	private Object BEACON_LOCK = new Object();

	/**
	 * Registered in onResume for location provider changes and removed in onPause. It refreshes
	 * the connection line only in the non-woai layout.
	 */
	class GPSChangeBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!VersionMode.isComix) {
				initConnectInfo();
			}
		}
	}

	private GPSChangeBroadcastReceiver gpsChangeBroadcastReceiver;

	/**
	 * Refreshes the message badge when a new push notification broadcast arrives. Only the
	 * non-woai init registers it.
	 */
	class JpushReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (TextUtils.equals(action, "com.jallerex.attendance.agents.JpushNewNotification")) {
				syncNoticeList();
			}
		}
	}

	private JpushReceiver jpushReceiver;

	/**
	 * Network monitors created and registered in onResume and unregistered and nulled in onPause.
	 * Each layout uses its own monitor.
	 */
	private WoaiNetworkStatusMonitor woaiNetworkStatusMonitor;

	private OfficialNetworkStatusMonitor officialNetworkStatusMonitor;

	/**
	 * Taken from SyncData.isAutoUpload(). When the employee has no face token, signOfFaceGps
	 * offers face upload only if this is true.
	 */
	private boolean uploadFaceFlag = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// The woai branch sets up click targets, the update check, the connection toast, the first
		// data load and its receiver, then returns. Location client, sounds, the Bluetooth
		// receiver and the push receiver are therefore never created in that mode, and onDestroy
		// only tears down the woai receiver for it.
		if (VersionMode.isComix) {
			//窝艾初始化
			if (containerProfile != null) {
				containerProfile.setOnClickListener(this);
			}
			if (messangIcon != null) {
				messangIcon.setOnClickListener(this);
			}
			if (titleTextView != null) {
				titleTextView.setOnClickListener(this);
			}
			//检查版本更新
			if (showUpdateDialog) {
				showUpdateDialog = false;
				UpdateChecker.checkForDialog(this, true);
			}
			woaiInitConnectInfo();

			woaiInitEmployeeInfo();

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.jallerex.attendance.agents.mainSync");
			intentFilter.addAction("com.jallerex.attendance.agents.updateEmployeeInfo");
			intentFilter.addAction("com.jallerex.attendance.agents.departmentModify");
			intentFilter.addAction("com.jallerex.attendance.agents.updateProfile");
			intentFilter.addAction("com.jallerex.attendance.agents.versionUpdate");
			intentFilter.addAction("com.jallerex.attendance.agents.companyUpdate");
			intentFilter.addAction("com.jallerex.attendance.agents.switchCompany");
			intentFilter.addAction("com.jallerex.attendance.agents.LivingFaceSuccess");
			intentFilter.addAction("com.jallerex.attendance.agents.mainBulletin");
			hasRegisterReceiver = true;
			localBroadcastManager.registerReceiver(woaiBroadcastReceiver, intentFilter);
			return;
		}

		//获取背景图所有数据
		Bitmap bitmap = getDiskBitmap(String.format("bg_img_main_c%d.png", AppContext.getCid()));
		String headColor = AppContext.getMainHeadColor();

		if (bitmap != null && StringUtils.isNotBlank(headColor)) {
			BitmapDrawable bd= new BitmapDrawable(bitmap);
			if (containerHead != null) {
				containerHead.setBackgroundDrawable(bd);
			}
			setStatusColor(headColor);
		} else {
			if (containerHead != null) {
				containerHead.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_main));
			}
		}

		if (profileImageView != null) {
			profileImageView.setOnClickListener(this);
		}
		if (titleTextView != null) {
			titleTextView.setOnClickListener(this);
		}
		if (messangIcon != null) {
			messangIcon.setOnClickListener(this);
		}
		if (wifiConnectActionTextView != null) {
			wifiConnectActionTextView.setOnClickListener(this);
		}

		//支持的打卡方式
		String dataStr = getAppContext().getStringApplicationSetting(getSignTypeSupportKey(), null);
		List<String> supportList = null;
		if (StringUtils.isNotBlank(dataStr)) {
			supportList = new Gson().fromJson(dataStr, new TypeToken<List<String>>() {}.getType());
		}
		deviceTypeEnumList.addAll(supportSignType(supportList));

		// The stored choice defaults to Wifi's value. If it is no longer allowed, the next sync
		// replaces it with the first allowed method.
		currentDeviceTypeEnum = DeviceTypeEnum.getEnum(AppContext.getInstance().getStringApplicationSetting(getSignTypeKey(), DeviceTypeEnum.Wifi.getValue()));
		Log.e("currentDeviceTypeEnum", currentDeviceTypeEnum.name());
		initConnectInfo();

		if (refreshLayout != null) {
			refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Pull-to-refresh re-runs the attendance sync and, in beacon mode, reloads the
					// company beacons.
					sync();
					syncBeaconData();
				}
			});
		}
		UITools.setColorSchemeResources(refreshLayout);

		// Starts with no data, so the first sync() sees a count of 0 and shows the refresh
		// spinner.
		attendanceGroupAdapter = new AttendanceGroupAdapter(this, null);
		if (attendanceGroupListView != null) {
			attendanceGroupListView.setAdapter(attendanceGroupAdapter);
		}
		if (attendanceGroupListView != null) {
			attendanceGroupListView.setOnItemClickListener(this);
		}
		// 初始化切换图表
		initSwitchIcon();
		//检查版本更新
		if (showUpdateDialog) {
			showUpdateDialog = false;
			UpdateChecker.checkForDialog(this, true);
		}
		// 初始化员工信息
		initEmployeeInfo();

		// 初始化打卡声音
		beepSignOkSound = soundPool.load(this, R.raw.beep_sign_ok, 0);
		beepSignErrorSound = soundPool.load(this, R.raw.beep_sign_error, 0);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.jallerex.attendance.agents.mainSync");
		intentFilter.addAction("com.jallerex.attendance.agents.updateEmployeeInfo");
		intentFilter.addAction("com.jallerex.attendance.agents.departmentModify");
		intentFilter.addAction("com.jallerex.attendance.agents.updateProfile");
		intentFilter.addAction("com.jallerex.attendance.agents.versionUpdate");
		intentFilter.addAction("com.jallerex.attendance.agents.companyUpdate");
		intentFilter.addAction("com.jallerex.attendance.agents.switchCompany");
		intentFilter.addAction("com.jallerex.attendance.agents.LivingFaceSuccess");
		intentFilter.addAction("com.jallerex.attendance.agents.mainBulletin");

		hasRegisterReceiver = true;

		// Registered with the system, not the local manager, because Bluetooth state changes are
		// system broadcasts. onDestroy unregisters it with the matching call.
		registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

		localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);

		// Guarded by the null check so a second init in the same instance does not register the
		// push receiver twice.
		if (null == jpushReceiver) {
			jpushReceiver = new JpushReceiver();
			IntentFilter jpushFilter = new IntentFilter();
			jpushFilter.addAction("com.jallerex.attendance.agents.JpushNewNotification");
			localBroadcastManager.registerReceiver(jpushReceiver, jpushFilter);
		}

		// The option and listener are attached before any startLocation call. The GPS and face
		// flows depend on this client being ready.
		mBaseLocationClient = getLocationClient(getApplicationContext());
		mBaseLocationClientOption = getLocationClientOption();
		mBaseLocationClient.setLocationClientOption(mBaseLocationClientOption);
		mBaseLocationListener = getLocationListener();
		mBaseLocationClient.setLocationListener(mBaseLocationListener);

		// 是否显示 MainTourGuide
		boolean showTourGuide = AppContext.getInstance().getBooleanApplicationSetting("MainTourGuide", false);
		if (!showTourGuide) {
			mainContainer = findViewById(R.id.main_container);
			if (mainContainer != null) {
				mainContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						mainContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						showGuideDialog();
					}
				});
			}
		}
		initUCCService();
		syncContractsData();
	}

	/**
	 * Asks the server whether a fence applies. Only when hasFence is true, and at least one of the
	 * next start time or frequency is non-null, does it start the locus service with them.
	 */
	private void initUCCService() {
		RemoteApiClient.UCCBackGroundupload(new RemoteApiClient.ResponseHandler<UCCUpLoadDurationInfo>() {
			@Override
			public void onSuccess(UCCUpLoadDurationInfo result) throws Exception {
				hasFence = result.isHasFence();
				if (!hasFence) {
					return;
				}
				Long nextStartUpTime = result.getNextStartUpTime();
				Long frequency = result.getFrequency();
				if (null != nextStartUpTime || null != frequency) {
					startUCCLocusService(nextStartUpTime, frequency);
				}
			}

			@Override
			public void onFailure(String message) {
				showToast(message);
			}
		});
	}

	/**
	 * Joda's getDayOfWeek returns 1 to 7, so subtracting 1 indexes the weeks array from 0 to 6.
	 * For example, day 3 reads weeks[2]. The date format pattern comes from a string resource.
	 */
	private void initDateView() {
		String[] weeks = getResources().getStringArray(R.array.weeks);
		DateTime dateTime = DateTime.now();
		if (weekTextView != null) {
			weekTextView.setText(weeks[dateTime.getDayOfWeek()-1]);
		}
		if (dateTextView != null) {
			dateTextView.setText(dateTime.toString(getString(R.string.app_android_home_date)));
		}
	}

	/**
	 * The location array is shared and overwritten on every call, so its values are only valid
	 * right after the call. Returns null when the guide's target view is not in the layout.
	 */
	private MainGuideItem getMainGuideItem(int[] location, TourGuideEnum tourGuide) {
		MainGuideItem mainGuideItem = null;
		@SuppressLint("ResourceType") View view = findViewById(tourGuide.getViewId());
		if (view != null) {
			view.getLocationInWindow(location);
			mainGuideItem =  new MainGuideItem(tourGuide.getResId(), tourGuide.getGravity()).setXY(location[0], location[1])
					.setWidthAndHeight(view.getWidth(), view.getHeight()).setGuideWidthAndGuideHeight(tourGuide.getWidth(), tourGuide.getHeight());
		}
		return mainGuideItem;
	}

	/**
	 * Collects the three guide steps in order. A step whose view is missing is added as a null
	 * entry, not skipped.
	 */
	private void showGuideDialog() {
		List<MainGuideItem> mainGuideItems = new ArrayList<>();
		int[] location = new int[2];
		MainGuideItem mainGuideItem;
		mainGuideItem = getMainGuideItem(location, TourGuideEnum.TourGuide1);
		mainGuideItems.add(mainGuideItem);

		mainGuideItem = getMainGuideItem(location, TourGuideEnum.TourGuide2);
		mainGuideItems.add(mainGuideItem);

		mainGuideItem = getMainGuideItem(location, TourGuideEnum.TourGuide3);
		mainGuideItems.add(mainGuideItem);

		new MainGuideDialog(this, R.style.AppTheme_Guide_Dialog).withItems(mainGuideItems).show();
	}

	@Override
	protected void onDestroy() {
		// Teardown mirrors init: each layout unregisters only the receivers its branch registered.
		// The non-woai branch also stops and releases the location client.
		if (VersionMode.isComix) {
			if (hasRegisterReceiver && localBroadcastManager != null) {
				localBroadcastManager.unregisterReceiver(woaiBroadcastReceiver);
			}
		} else {
			if (hasRegisterReceiver) {
				if (localBroadcastManager != null) {
					localBroadcastManager.unregisterReceiver(broadcastReceiver);
				}
				unregisterReceiver(bluetoothStateReceiver);
			}
			if (mBaseLocationClient != null) {
				mBaseLocationClient.stopLocation();
				mBaseLocationClient.unRegisterLocationListener(mBaseLocationListener);
				mBaseLocationClient.onDestroy();
			}
		}
		// The null check makes this safe in the woai layout, where the push receiver is never
		// registered.
		if (null != jpushReceiver) {
			localBroadcastManager.unregisterReceiver(jpushReceiver);
			jpushReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any running beacon scan when leaving the screen. On a device without BLE support
		// it only invalidates the options menu.
		scanLeDevice(false, null);
		if (gpsChangeBroadcastReceiver != null) {
			unregisterReceiver(gpsChangeBroadcastReceiver);
			gpsChangeBroadcastReceiver = null;
		}
		if (officialNetworkStatusMonitor != null) {
			officialNetworkStatusMonitor.unregister(this);
			officialNetworkStatusMonitor = null;
		}
		if (VersionMode.isComix) {
			if (woaiNetworkStatusMonitor != null) {
				woaiNetworkStatusMonitor.unregister(this);
				woaiNetworkStatusMonitor = null;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Receivers and monitors are paired with onPause; each is created only when null, so
		// repeated resumes do not register duplicates.
		if (gpsChangeBroadcastReceiver == null) {
			gpsChangeBroadcastReceiver = new GPSChangeBroadcastReceiver();
			IntentFilter filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
			registerReceiver(gpsChangeBroadcastReceiver, filter);
		}
		if (VersionMode.isComix) {
			syncNoticeList();
			//窝艾网络状态监听
			if (null == woaiNetworkStatusMonitor) {
				woaiNetworkStatusMonitor = new WoaiNetworkStatusMonitor();
				woaiNetworkStatusMonitor.register(this);
			}
			return;
		}
		// Clears the sign guard on return, so a request left in flight while away cannot block the
		// next clock-in. The woai branch returns before reaching this.
		isSendSigning = false;
		// 显示日期
		initDateView();
		// 获取通知列表（公告）
		syncNoticeList();
		//网络状态监听
		if (null == officialNetworkStatusMonitor) {
			officialNetworkStatusMonitor = new OfficialNetworkStatusMonitor();
			officialNetworkStatusMonitor.register(this);
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();

		switch (viewId) {
			case R.id.title:
				if (AppContext.isDebug) {
					startActivity(DebugActivity.class);
				}
				break;
			// In beacon mode it first tries to switch the adapter on directly. It opens Bluetooth
			// settings only when enable(true) returns false.
			case R.id.wifi_connect_action_text:
				if (currentDeviceTypeEnum.isWifi()) {
					try {
						startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
					} catch (Exception ex) {
						showToast(getString(R.string.app_com_jsbridge_error002));
					}
				} else if (currentDeviceTypeEnum.isBeacon()) {
					if (!bluetoothClient.enable(true)) {
						try {
							startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
						} catch (Exception ex) {
							showToast(getString(R.string.app_com_jsbridge_error002));
						}
					}
				}
				break;
			case R.id.device_switch_icon:
				switchSignType();
				break;
			case R.id.message_icon:
				startActivity(MessageListActivity.class);
				break;
			case R.id.containerProfile:
			case R.id.profile_container:
				startActivity(PersonalActivity.class);
				break;
			case R.id.profile_image:
				startActivity(PersonalActivity.class);
				break;
			case R.id.exit_test_btn:
				doExitTestAccount();
				break;
			default:
				break;
		}
	}

	private void doExitTestAccount() {
		new AlertDialog.Builder(this)
				.setMessage("确认要退出体验吗？")
				.setNegativeButton(R.string.app_com_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton(R.string.app_com_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						toLoginActivity();
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Picks the icon for the current method. If no case matches, resId stays 0, the icon is hidden
	 * and no click listener is attached.
	 */
	private void initSwitchIcon() {
		int resId = 0;
		switch (currentDeviceTypeEnum) {
			case Machine:
				resId = R.drawable.ic_main_qrcode;
				break;
			case Wifi:
				resId = R.drawable.ic_main_wifi;
				break;
			case Beacon:
				resId = R.drawable.ic_main_beacon;
				break;
			case Gps:
				resId = R.drawable.ic_main_gps;
				break;
			case Face_Verify:
				resId = R.drawable.ic_face_verify;
				break;
		}

		if (resId > 0) {
			if (deviceSwitchIcon != null) {
				deviceSwitchIcon.setImageResource(resId);
			}
			if (deviceSwitchIcon != null) {
				deviceSwitchIcon.setOnClickListener(this);
			}
		} else {
			if (deviceSwitchIcon != null) {
				deviceSwitchIcon.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Per-company key, e.g. company id 42 gives "sign_type_42", so each company keeps its own
	 * chosen method.
	 */
	private String getSignTypeKey() {
		return "sign_type_" + AppContext.getCid();
	}

	/**
	 * The badge shows for any code above 104. The code is stored only when the badge view exists.
	 */
	private void updateVersionCheck(int lastVersionCode) {
		if (profileBadgeView != null) {
			profileBadgeView.setVisibility(lastVersionCode > 104 ? View.VISIBLE : View.GONE);
			getAppContext().setIntApplicationSetting("last_version_code", lastVersionCode);
		}
	}

	private void updateTestVersionCheck(int lastVersionCode) {
		if (profileBadgeView != null) {
			profileBadgeView.setVisibility(lastVersionCode > 104 ? View.VISIBLE : View.GONE);
			getAppContext().setIntApplicationSetting("last_test_version_code", lastVersionCode);
		}
	}

	/**
	 * In beacon mode this delegates to syncBeaconData and returns. Otherwise it derives a status
	 * line and an optional action link from the active network: Wi-Fi shows the SSID or a disabled
	 * notice; other networks prompt to open Wi-Fi; no network shows an error with no action link.
	 */
	private void initConnectInfo() {
		if (currentDeviceTypeEnum.isBeacon()) {
			syncBeaconData();
			return;
		}

		String wifiConnectText = null;
		String actionText = null;

		NetworkInfo networkInfo = getActiveNetwork();
		boolean connected = networkInfo != null;

		if (connected) {
			int connectedType = networkInfo.getType();
			if (connectedType == ConnectivityManager.TYPE_WIFI) {
				WifiManager wifiManager = getWifiManager();
				actionText = getString(R.string.app_android_clickChange);
				if (!wifiManager.isWifiEnabled()) {
					wifiConnectText = getString(R.string.app_android_wifiDisable);
				} else {
					wifiManager.getConnectionInfo();
					wifiConnectText = getString(R.string.app_android_curWifiHolder, WifiUtils.getSSID(getApplicationContext()));
				}
			} else {
				actionText = getString(R.string.app_android_clickToOpen);
				wifiConnectText = getString(R.string.app_android_connectNotWifi);
			}
		} else {
			wifiConnectText = getString(R.string.app_com_home_error001);
		}

		// The network bar is hidden when offline and no groups are loaded yet. Otherwise it shows
		// in Wifi mode or whenever offline. Example: GPS mode and online gives GONE; GPS mode,
		// offline, with groups gives VISIBLE.
		if (networkContainerView != null) {
			if (!connected && attendanceGroupAdapter != null && attendanceGroupAdapter.getCount() == 0) {
				networkContainerView.setVisibility(View.GONE);
			} else {
				networkContainerView.setVisibility((currentDeviceTypeEnum.isWifi() || !connected) ? View.VISIBLE : View.GONE);
			}
		}

		if (errorNetworkConnectIconView != null) {
			errorNetworkConnectIconView.setVisibility(connected ? View.GONE : View.VISIBLE);
		}
		if (networkInfoContainerView != null) {
			networkInfoContainerView.setBackgroundColor(Color.parseColor(connected ? "#FAFAFA" : "#FFF4F4"));
		}
		if (wifiConnectActionTextView != null) {
			wifiConnectActionTextView.setVisibility(actionText == null ? View.GONE : View.VISIBLE);
		}
		if (wifiConnectActionTextView != null) {
			wifiConnectActionTextView.setText(actionText);
		}
		if (wifiConnectTextView != null) {
			wifiConnectTextView.setText(wifiConnectText);
			wifiConnectTextView.setTextColor(Color.parseColor(connected ? "#999999" : "#DD6060"));
		}
	}

	/**
	 * 初始化打卡时间，如果考勤信息为空则不显示班次
	 */
	private void initSignTime(Attendance attendance) {
		if (attendance == null) {

			if (shiftTextView != null) {
				shiftTextView.setVisibility(View.GONE);
			}

			return;
		}
		//班次
		if (shiftTextView != null) {
			shiftTextView.setVisibility(View.VISIBLE);
			shiftTextView.setText(attendance.getShiftName());
		}

		List<AttendanceGroup> attendanceGroups = new ArrayList<>();

		if (mainUnitTypeList != null) {
			for (MainUnitType mainUnitType : mainUnitTypeList) {
				attendanceGroups.add(new AttendanceGroup(mainUnitType));
			}
		}

		List<AttendanceRow> rows = null;

		int currentGroup = 0;

		for (AttendanceRow row : attendance.getRows()) {
			int group = row.getGroup();
			if (group > currentGroup) {
				rows = new ArrayList<>();
				attendanceGroups.add(new AttendanceGroup(rows));
				currentGroup = group;
			}

			if (rows != null) {
				rows.add(row);
			}
		}

		attendanceGroupAdapter.reset(attendanceGroups);
	}

	private void syncRemote() {
		sync();
		syncEmployeeInfo();
		syncNoticeList();
	}

	/**
	 * 同步通知列表
	 */
	private void syncNoticeList() {
		RemoteApiClient.noticeLatest(false, new RemoteApiClient.ResponseHandler<List<MessageInfo>>() {
			@Override
			public void onSuccess(List<MessageInfo> data) {
				MessageDao messageDao = MessageDao.getInstance();
				messageDao.sync(data);
				int unReadCount = messageDao.unReadMessageCount();
				if (messageBadgeView != null) {
					messageBadgeView.setVisibility(unReadCount > 0 ? View.VISIBLE : View.GONE);
				}
			}

			@Override
			public void onFailure(String errorMsg) {
			}
		});
	}

	/**
	 * Shows the spinner only on the first load, when the list is empty. Later refreshes rely on
	 * the swipe gesture's own indicator.
	 */
	private void sync() {
		if (refreshLayout != null) {
			if (this.attendanceGroupAdapter.getCount() == 0) {//第一次刷新
				refreshLayout.setRefreshing(true);
			}
		}

		RemoteApiClient.sync(new RemoteApiClient.ResponseHandler<SyncData>() {
			@Override
			public void onSuccess(SyncData data) {
				// The response can arrive after the activity is destroyed; this check stops it
				// from touching views then.
				if (isDestory) {
					return;
				}

				uploadFaceFlag = data.isAutoUpload();

				if (refreshLayout != null) {
					refreshLayout.setRefreshing(false);
				}

				isShowH5Apply = data.isShowH5Apply();

				UserStatusEnum userStatusEnum = UserStatusEnum.getEnum(data.getStatus());

				// Any status that is not normal ends the session: toast, back to login, and none
				// of the data below is applied.
				if (!userStatusEnum.isNormal()) {
					showToast(userStatusEnum.getDescResId());
					toLoginActivity();
					return;
				}

				AppContext.saveMainScreen(data.getMainScreen());
				AppContext.permission = data.getPermission();

				Attendance attendance = data.getAttendance();

				mainUnitTypeList = data.getMainUnits();

				AppContext appContext = getAppContext();

				// A null attendance leaves the current list and shift text unchanged.
				if (attendance != null) {
					initSignTime(attendance);
				}

				bgImageUrl = data.getAndroidHeadImage();
				headerColor = data.getAndroidHeadColor();

				AppContext.setIsQrImg(data.isQrimg());
				// Applies the server header only when both URL and colour are present. The loaded
				// bitmap is cached to disk for the offline path in init and the official monitor's
				// onLost.
				if (StringUtils.isNotBlank(bgImageUrl) && StringUtils.isNotBlank(headerColor)) {
					Picasso.get().load(bgImageUrl).into(new Target() {
						@Override
						public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
							BitmapDrawable bd= new BitmapDrawable(bitmap);
							if (containerHead != null) {
								containerHead.setBackgroundDrawable(bd);
							}
							setStatusColor(headerColor);
							saveHeadImg(bitmap);
						}

						@Override
						public void onBitmapFailed(Exception e, Drawable errorDrawable) {}

						@Override
						public void onPrepareLoad(Drawable placeHolderDrawable) {}
					});

					AppContext.setMainHeadColor(headerColor);
				}

				AppContext.isSeller = data.getIsSeller() != null && data.getIsSeller();

				if (data.getDebug() != null) {
					AppContext.isDebug = data.getDebug();
				}

				// Persists the new support list for the next cold start, then rebuilds the
				// in-memory list from it.
				List<String> supportList = data.getSupportList();
				appContext.setStringApplicationSetting(getSignTypeSupportKey(), new Gson().toJson(supportList));
				deviceTypeEnumList.clear();
				deviceTypeEnumList.addAll(supportSignType(supportList));

				// 检查是否包含有Beacon设备类型
				hasBeaconDeviceType(supportList);
				// 如果当前类型已经不支持 需要重新选择
				boolean found = false;
				for (DeviceTypeEnum deviceTypeEnum : deviceTypeEnumList) {
					if (deviceTypeEnum == currentDeviceTypeEnum) {
						found = true;
						break;
					}
				}
				// If the stored method is no longer allowed, falls back to the first allowed one.
				// supportSignType always returns at least Wifi, so index 0 exists.
				if (!found) {
					currentDeviceTypeEnum = deviceTypeEnumList.get(0);
					initSwitchIcon();
				}

				if (data.getCustomerCenter() != null) {
					getAppContext().setCustomerCenter(data.getCustomerCenter());
				}

				if (StringUtils.isNotBlank(data.getMapType())) {
					appContext.setMapType(data.getMapType());
				}
				//保存人脸打卡数据
				currentEmpFaceGpsSignConfig = new FaceGpsSignConfig(data.getEmployeeInfo().getName(), data.getFaceToken(), data.getEmployeeInfo().getEid(), data.getDefaultPosition(), null);
			}

			@Override
			public void onFailure(String errorMsg) {
				if (refreshLayout != null) {
					refreshLayout.setRefreshing(false);
					// On failure the attendance list falls back to the network-empty placeholder
					// view.
					attendanceGroupListView.setEmptyView(findViewById(R.id.layout_network_empty));
				}

				showToast(errorMsg);
			}
		});

		// 同步提醒设置
		syncRemindsSetting();
	}

	/**
	 * Stores the fresh employee and company, then re-renders the title and avatar through
	 * initEmployeeInfo.
	 */
	private void syncEmployeeInfo() {
		RemoteApiClient.syncEmployeeInfo(new RemoteApiClient.ResponseHandler<SyncEmployeeInfo>() {
			@Override
			public void onSuccess(SyncEmployeeInfo result) {
				EmployeeInfo employeeInfo = result.getEmployeeInfo();
				getAppContext().saveEmployeeInfo(employeeInfo);
				// 公司信息初始化
				getAppContext().saveCompany(result.getCompany());
				initEmployeeInfo();
			}

			@Override
			public void onFailure(String errorMsg) {
				showToast(errorMsg);
			}
		});
	}

	// 蓝牙Beacon--与企业绑定的信息
	private void syncBeaconData() {
		if (!currentDeviceTypeEnum.isBeacon()) {
			return;
		}

		String wifiConnectText = null;
		String actionText = null;
		boolean supportBluetooth = this.isSupportBluetooth();
		boolean bluetoothEnable = this.bluetoothIsOpen();

		if (supportBluetooth) {
			// companyBeacons is replaced wholesale, so a scan started before this returns matches
			// against the previous list.
			RemoteApiClient.beaconsData(new RemoteApiClient.ResponseHandler<List<Beacon>>() {
				@Override
				public void onSuccess(List<Beacon> result) throws Exception {
					companyBeacons = result;
				}

				@Override
				public void onFailure(String errorMsg) {
					showToast(errorMsg);
				}
			});
		}

		if (!bluetoothEnable) {
			wifiConnectText = getString(R.string.app_android_bluetoothDisable);
			actionText = getString(R.string.app_android_bluetoothTip002);
		} else {
			wifiConnectText = getString(R.string.app_android_bluetoothTip003);
		}

		if (errorNetworkConnectIconView != null) {
			errorNetworkConnectIconView.setVisibility(supportBluetooth ? View.GONE : View.VISIBLE);
		}
		if (networkContainerView != null) {
			networkContainerView.setVisibility(View.VISIBLE);
		}
		if (networkInfoContainerView != null) {
			networkInfoContainerView.setBackgroundColor(Color.parseColor(supportBluetooth ? "#FAFAFA" : "#FFF4F4"));
		}
		if (wifiConnectActionTextView != null) {
			wifiConnectActionTextView.setVisibility(actionText == null ? View.GONE : View.VISIBLE);
		}
		if (wifiConnectActionTextView != null) {
			wifiConnectActionTextView.setText(actionText);
			wifiConnectActionTextView.setTextColor(Color.parseColor(bluetoothEnable ? "#999999" : "#DD6060"));
		}
		if (wifiConnectTextView != null) {
			wifiConnectTextView.setText(wifiConnectText);
			wifiConnectTextView.setTextColor(Color.parseColor(supportBluetooth ? "#999999" : "#DD6060"));
		}
	}

	private void initEmployeeInfo() {
		if (!VersionMode.isComix) {
			initCompany();
			initProfileImage();
		} else {
			woaiInitCompany();
			woaiInitProfileImage();
		}
	}

	private void initCompany() {
		Company company = getAppContext().getCompany();
		if (company != null) {
			// Shows the short name, falling back to the full company name when the short name is
			// blank.
			String companyTitle = company.getShortName();
			if (StringUtils.isBlank(companyTitle)) {
				companyTitle = company.getCompanyName();
			}
			if (titleTextView != null) {
				titleTextView.setText(companyTitle);
			}
		}
	}

	private void initProfileImage() {
		EmployeeInfo employeeInfo = getAppContext().getEmployeeInfo();
		if (employeeInfo != null) {
			ImageUtils.loadImage(this, profileImageView, employeeInfo, ImageSizeType.Small);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The woai layout has no QR sign flow, so results pass straight to the superclass.
		if (VersionMode.isComix) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		//扫描二维码/条形码返回
		if (requestCode == 300 && resultCode == RESULT_OK) {
			String paramsJson = data.getStringExtra(PARAMS_JSON_KEY);
			Map<String, String> params = null;
			if (StringUtils.isNotBlank(paramsJson)) {
				params = new Gson().fromJson(paramsJson, new TypeToken<Map<String, String>>() {}.getType());
			}

			// 二维码签到
			signOfQrcode(data.getStringExtra("result"),params, data.getStringExtra("qrcode_image_file_path"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		super.finish();
		// Replaces the default close transition with the exit animation.
		overridePendingTransition(0, R.anim.anim_exit);
	}



	//切换到申请类页面
	public void applyTabClick(View view) {
		// Public methods taking a View, the signature Android uses for click handlers declared in
		// layout XML.
		if (isShowH5Apply) {
			toWebView("/forward_webfront/app/apply/index.html#/");
		} else {
			startActivity(NewVersionApplyActivity.class);
		}
	}

	//切换到考勤记录页面
	public void attendanceTabClick(View view) {
		toWebView("/app/employee/myAttendance.htm", R.string.app_com_home_myAtt);
	}

	//切换到ContactsActivity
	public void contractsTabClick(View view) {
		startActivity(ContactsActivity.class);
	}

	//切换到ApplicationActivity
	public void applicationTabClick(View view) {
		startActivity(ApplicationActivity.class);
	}

	/**
	 * The empty-code check comes before the guard, so an empty scan never sets isSendSigning. The
	 * scanned image is optional; imageFileToBase64 returns null without a path.
	 */
	private void signOfQrcode(String data, Map<String, String> params, String fromImageFilePath) {
		if (TextUtils.isEmpty(data)) {
			showLongToast(R.string.app_android_signQREmpty);
			return;
		}
        if(isSendSigning){
            return;
        }
        isSendSigning = true;
		String imgStr = imageFileToBase64(fromImageFilePath);
		RemoteApiClient.sign(data, imgStr, params, signResponseHandler);
	}

	/**
	 * wifi打卡
	 */
	private void signOfWifi(Map<String, String> params) {
		WifiManager wifiManager = getWifiManager();

		if (!wifiManager.isWifiEnabled()) {
			showLongToast(R.string.app_com_jsbridge_Internet);
			return;
		}

		WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		String bssid = wifiInfo.getBSSID();
		String ssid = WifiUtils.getSSID(getApplicationContext());

		if (StringUtils.isBlank(bssid) || StringUtils.isBlank(ssid)) {
			showLongToast(R.string.app_com_home_error002);
			return;
		}

		// An unknown SSID only warns; the sign still proceeds.
		if ("<unknown ssid>".equals(ssid)) {
			showLongToast(R.string.app_android_wifiPunchErrTip);
		}

		//获取不到真实bssid时从扫描结果中查找
		if (StringUtils.equals("00:00:00:00:00:00", bssid)) {
			List<ScanResult> scanResultList = wifiManager.getScanResults();
			for (ScanResult result : scanResultList) {
				if (StringUtils.equals(ssid, result.SSID) || StringUtils.equals(result.SSID, wifiInfo.getSSID())) {
					bssid = result.BSSID;
					break;
				}
			}
		}

		try {
			// The SSID is URL-encoded for the request. If encoding fails, the raw value is sent.
			ssid = URLEncoder.encode(ssid, "UTF-8");
		} catch (Exception ex) {
			// ignore
		}

        if(isSendSigning){
            return;
        }
        isSendSigning = true;
		showProgressDialog(getString(R.string.app_android_wifiPunchLoad));
		RemoteApiClient.sign4wifi(bssid, ssid, params, signResponseHandler);
	}

	/**
	 * Shared result handler for every sign path. Both outcomes run on the UI thread, close the
	 * progress dialog and release isSendSigning before acting on the result.
	 */
	private RemoteApiClient.ResponseHandler<SignResult> signResponseHandler = new RemoteApiClient.ResponseHandler<SignResult>() {
		@Override
		public void onSuccess(final SignResult signResult) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					hideProgressDialog();
					isSendSigning = false;
					// On success it refreshes the list from the returned attendance, beeps,
					// re-syncs reminders and toasts. Any actions are still offered afterwards.
					if (signResult.isSuccess()) {
						Attendance attendance = signResult.getAttendance();
						if (attendance != null) {
							initSignTime(attendance);
						}

						playSignOkSound();

						syncRemindsSetting();

						showToast(R.string.app_com_home_signDone);
					}

					final List<SignResult.Action> actions = signResult.getActions();

					if (actions != null && !actions.isEmpty()) {
						CharSequence[] itemTexts = new CharSequence[actions.size()];

						int index = 0;
						for (SignResult.Action action : actions) {
							itemTexts[index] = action.getTitle();
							index ++;
						}

						AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this).setTitle(signResult.getActionTitle());

						// A "confirm" dialog offers only the first action, run on the positive
						// button. Any other dialog type lists every action title and runs the
						// tapped one.
						if (StringUtils.equals("confirm", signResult.getDialogType())) {
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

									dialog.dismiss();

									if (DialogInterface.BUTTON_POSITIVE == which) {
										execAction(actions.get(0));
									}
								}
							};

							builder.setMessage(itemTexts[0])
									.setPositiveButton(getString(R.string.app_com_confirm), listener)
									.setNegativeButton(getString(R.string.app_com_cancel), listener);
						} else if (itemTexts.length > 0) {
							builder.setItems(itemTexts, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									SignResult.Action action = actions.get(which);

									execAction(action);
								}
							});
						}

						builder.show();
					} else if (!signResult.isSuccess()) {
						showLongToast(signResult.getMessage());

						playSignErrorSound();
					}
				}
			});
		}

		@Override
		public void onFailure(final String errorMsg) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					hideProgressDialog();
					isSendSigning = false;
					showToast(errorMsg);
					playSignErrorSound();
				}
			});
		}
	};

	/**
	 * Attaches the current Wi-Fi BSSID/SSID when Wi-Fi is on, as extra context for the GPS sign.
	 * Face mode sends to sign4faceGps without a progress dialog, since the location step already
	 * showed and closed one.
	 */
	private void signOfGps(double latitude, double longitude, Integer addrType, Map<String, String> params) {
        if(isSendSigning){
            return;
        }
        isSendSigning = true;
		//当前连接的wifi信息
		String bssid = null;
		String ssid = null;
		WifiManager wifiManager = getWifiManager();
		if (wifiManager.isWifiEnabled()) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			bssid = wifiInfo.getBSSID();
			ssid = WifiUtils.getSSID(getApplicationContext());
			if (StringUtils.isNotBlank(ssid)) {
				try {
					ssid = URLEncoder.encode(ssid, "UTF-8");
				} catch (Exception e) {// ignore
				}
			}
		}
		//不是人脸GPS打卡
		if (!currentDeviceTypeEnum.isFaceVerify()) {
			showProgressDialog(getString(R.string.app_android_gpsPunchLoad));
			RemoteApiClient.sign4gps(latitude, longitude, bssid, ssid, addrType, params, signResponseHandler);
		} else {//人脸GPS打卡
			RemoteApiClient.sign4faceGps(latitude, longitude, bssid, ssid, addrType, params, signResponseHandler);
		}
	}

	@Override
	public void sign(final Map<String, String> params) {
		// Each method asks for the permissions it needs first. Location-based methods redirect to
		// settings only when the denial comes back as quick (the quick flag); QR always redirects
		// on denial.
		switch (currentDeviceTypeEnum) {
			case Wifi:
				XXPermissions.with(this)
						.constantRequest()
						.permission(Permission.Group.LOCATION)
						.request(new OnPermission() {

							@Override
							public void hasPermission(List<String> granted, boolean isAll) {
								signOfWifi(params);
							}

							@Override
							public void noPermission(List<String> denied, boolean quick) {
								if(quick) {
									showLongToast(R.string.app_android_locationTip002);
									XXPermissions.gotoPermissionSettings(MainActivity.this, true);
								}
							}
						});

				break;
			case Gps:
				//华为手机需先开启定位服务
				if (ModelPromise.isHuaWei() && !GPSUtils.isOpen(this)) {
					new AlertDialog.Builder(this)
							.setTitle(R.string.app_android_locationTip)
							.setMessage(R.string.app_android_plsOpenLocationService)
							.setPositiveButton(R.string.app_com_confirm, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									GPSUtils.openGPSSetting(MainActivity.this);
									dialog.dismiss();
								}
							}).setNegativeButton(R.string.app_com_cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create().show();
				} else {
					XXPermissions.with(this)
							.constantRequest()
							.permission(Permission.Group.LOCATION)
							.request(new OnPermission() {

								@Override
								public void hasPermission(List<String> granted, boolean isAll) {
									// The params are kept for the location callback, which passes
									// them to signOfGps when the fix arrives.
									signParamsMapOfGps = params;
									mBaseLocationClient.startLocation();
								}

								@Override
								public void noPermission(List<String> denied, boolean quick) {
									if (quick) {
										showLongToast(R.string.app_android_locationTip002);
										XXPermissions.gotoPermissionSettings(MainActivity.this, true);
									}
								}
							});
				}
				break;
			case Machine:
				XXPermissions.with(this)
						.constantRequest()
						.permission(Permission.CAMERA)
						.request(new OnPermission() {

							@Override
							public void hasPermission(List<String> granted, boolean isAll) {
								startMipcaActivity(params);
							}

							@Override
							public void noPermission(List<String> denied, boolean quick) {
								showLongToast(R.string.app_android_openCreamFail);
								XXPermissions.gotoPermissionSettings(MainActivity.this);
							}
						});
				break;
			case Beacon:
				XXPermissions.with(this)
						.constantRequest()
						.permission(Permission.Group.LOCATION)
						.request(new OnPermission() {
							@Override
							public void hasPermission(List<String> granted, boolean isAll) {
								signOfBeacon(params);
							}

							@Override
							public void noPermission(List<String> denied, boolean quick) {
								if(quick) {
									showLongToast(R.string.app_android_locationTip002);
									XXPermissions.gotoPermissionSettings(MainActivity.this, true);
								}
							}
						});
				break;
			//人脸GPS打卡
			case Face_Verify:
			if (ModelPromise.isHuaWei() && !GPSUtils.isOpen(this)) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.app_android_locationTip)
						.setMessage(R.string.app_android_plsOpenLocationService)
						.setPositiveButton(R.string.app_com_confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								GPSUtils.openGPSSetting(MainActivity.this);
								dialog.dismiss();
							}
						}).setNegativeButton(R.string.app_com_cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
			} else {
				XXPermissions.with(this)
						.constantRequest()
						.permission(Permission.Group.LOCATION)
						.permission(Permission.CAMERA)
						.request(new OnPermission() {

							@Override
							public void hasPermission(List<String> granted, boolean isAll) {
								// Proceeds unless the only granted permission is CAMERA, i.e.
								// location was not granted. Example: granted [CAMERA] does
								// nothing; granted location permissions start the pre-check.
								if (granted == null || granted.size() != 1 || !granted.contains(Permission.CAMERA)) {
									//(在这里进行人脸打卡)
									signParamsMapOfGps = params;
									preCheckBeforeFacePunch();
								}
							}

							@Override
							public void noPermission(List<String> denied, boolean quick) {
								// Redirects to settings on a quick denial, unless CAMERA is the
								// sole denied permission.
								if (quick && (denied == null || denied.size() != 1 || !denied.contains(Permission.CAMERA))) {
									showLongToast(R.string.app_android_locationTip002);
									XXPermissions.gotoPermissionSettings(MainActivity.this, true);
								}
							}
						});
			}
			break;
		}
	}

	private Map<String, String> signParamsMapOfGps;

	//人脸打卡位置预校验
	boolean isPreCheckLocation = false;

	private void preCheckBeforeFacePunch() {
		isPreCheckLocation = true;
		mBaseLocationClient.startLocation();
		showProgressDialog(getString(R.string.app_com_home_gettingLocation));
	}

	/**
	 * The server verifies the position before the face step. Only on success does the flow
	 * continue to signOfFaceGps; failures just show the message.
	 */
	private void afterCheckGpsBeforeFacePunch(double latitude, double longitude) {
		//打卡位置校验
		RemoteApiClient.checkGpsLocation(latitude, longitude, new RemoteApiClient.ResponseHandler<Void>() {
			@Override
			public void onSuccess(Void result) throws Exception {
				signOfFaceGps();
			}

			@Override
			public void onFailure(String errorMsg) {
				showLongToast(errorMsg);
			}
		});
	}

	//人脸GPS打卡
	private FaceGpsSignConfig currentEmpFaceGpsSignConfig;

	/**
	 * Needs the config from sync. Without a face token it either offers face upload via
	 * BatchImportFaceActivity (when uploadFaceFlag is set and the upload options load) or shows an
	 * info dialog. With a token it configures Bulider with licence, result page and six
	 * live-action codes, then opens StartLiveActivity once camera permission is granted.
	 */
	private void signOfFaceGps() {

		final FaceGpsSignConfig currentEmpSignConfig = currentEmpFaceGpsSignConfig;

		if (currentEmpSignConfig == null) {
			showToast(R.string.app_android_faceVerifyTip025);
			return;
		}

		if (currentEmpSignConfig.getFaceToken() == null) {
			if (uploadFaceFlag) {
				RemoteApiClient.requestUploadFaceOptions(new RemoteApiClient.ResponseHandler<BatchImportEmpFaceData>() {
					@Override
					public void onSuccess(final BatchImportEmpFaceData result) throws Exception {

						new AlertDialog.Builder(MainActivity.this)
								.setMessage(getString(R.string.app_com_home_faceAttendance003))
								.setPositiveButton(R.string.app_com_home_faceAttendance004, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										boolean isHasPermission = XXPermissions.isHasPermission(MainActivity.this, Permission.CAMERA);
										if (!isHasPermission) {
											showLongToast(R.string.app_android_openCreamFail);
											XXPermissions.gotoPermissionSettings(MainActivity.this);
										} else {
											Intent intent = new Intent(MainActivity.this, BatchImportFaceActivity.class);
											intent.putExtra("batchImportEmpFaceData", result);
											startActivity(intent);
										}
										dialog.cancel();
									}
								})
								.setNegativeButton(R.string.app_com_cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								}).create().show();
					}

					@Override
					public void onFailure(String errorMsg) {
						showToast(errorMsg);
					}
				});
			} else {
				new AlertDialog.Builder(this)
						.setMessage(R.string.app_com_home_faceAttendance005)
						.setPositiveButton(R.string.app_com_home_txt002, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).create().show();
			}
		} else {
			ArrayList<Integer> livePick = new ArrayList<>();
			livePick.add(1005);
			livePick.add(1002);
			livePick.add(1003);
			livePick.add(1000);
			livePick.add(1001);
			livePick.add(1004);

			new Bulider()
					.setLicence(AppConfig.licence)
					// 是否显示结果页面
					.isResultPage(true)
					// 设置活体动作
					.setLives(livePick, AppConfig.liveCount, true, true, AppConfig.liveLevel)
					// 设置结果回调
					.setResultCallBack(new ResultCallBack() {
						@Override
						public void result(final boolean FaceIsLive, final boolean FacePhotoLive,final String message, double faceSocre, final int MaxSize, final byte[] facesplit, HashMap<Integer, byte[]> imagealler) {
						}
					});
			XXPermissions.with(this)
					.constantRequest()
					.permission(Permission.CAMERA)
					.request(new OnPermission() {

						@Override
						public void hasPermission(List<String> granted, boolean isAll) {
							//(在这里进行人脸打卡)
							Intent intent = new Intent(MainActivity.this, StartLiveActivity.class);
							// isWebView=false is the value the LivingFaceSuccess handler checks
							// before starting the final location fix.
							intent.putExtra("currentEmpFaceGpsSignConfig",currentEmpFaceGpsSignConfig);
							intent.putExtra("isWebView", false);
							startActivity(intent);
						}

						@Override
						public void noPermission(List<String> denied, boolean quick) {
							showLongToast(R.string.app_android_openCreamFail);
							XXPermissions.gotoPermissionSettings(MainActivity.this);
						}
					});
		}
	}

	/**
	 * Needs BLE support and an enabled adapter. If disabled, the user may enable it from a dialog,
	 * but the sign is not retried automatically; scanning starts only when Bluetooth was already
	 * on.
	 */
	private void signOfBeacon(final Map<String, String> params) {
		if (!isSupportBluetooth()) {
			showLongToast(R.string.app_android_notSupportBluetooth);
			return;
		}

		if (!bluetoothClient.isEnable()) {
			new AlertDialog.Builder(this).setTitle(R.string.app_android_bluetoothTip004)
					.setMessage(R.string.app_android_bluetoothTip005)
					.setNegativeButton(R.string.app_com_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton(R.string.app_com_confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (!bluetoothClient.enable(true)) {
								try {
									startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
								} catch (Exception ex) {
									showToast(getString(R.string.app_com_jsbridge_error002));
								}
							}
						}
					}).create().show();
			return;
		}

		scanLeDevice(true, params);
	}

	/**
	 * With one method it only reports the current one. With several it lists them; the choice is
	 * persisted per company, the icon updated, and the connection bar refreshed. An empty list
	 * does nothing.
	 */
	private void switchSignType() {
		int size = deviceTypeEnumList.size();
		if (size == 1) {
			showToast(getString(R.string.app_android_curPunchTypeHolder, getString(currentDeviceTypeEnum.getNameResId())));
		} else if (size > 1) {
			CharSequence[] itemTexts = new CharSequence[size];

			for (int index=0; index<size; index++) {
				itemTexts[index] = getString(deviceTypeEnumList.get(index).getNameResId()) + " " + getString(R.string.app_com_home_scanQR);
			}

			new AlertDialog.Builder(this)
					.setItems(itemTexts, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DeviceTypeEnum deviceTypeEnum = deviceTypeEnumList.get(which);
							int resId = 0;
							switch (deviceTypeEnum) {
								case Wifi:
									resId = R.drawable.ic_main_wifi;
									break;
								case Machine:
									resId = R.drawable.ic_main_qrcode;
									break;
								case Beacon:
									resId = R.drawable.ic_main_beacon;
									break;
								case Gps:
									resId = R.drawable.ic_main_gps;
									break;
								case Face_Verify:
									resId = R.drawable.ic_face_verify;
									break;
								default:
									break;
							}

							// Only methods with an icon are accepted, so an unmatched type leaves
							// the selection and dialog as they are.
							if (resId > 0) {
								getAppContext().setStringApplicationSetting(getSignTypeKey(), deviceTypeEnum.getValue());
								if (deviceSwitchIcon != null) {
									deviceSwitchIcon.setImageResource(resId);
								}
								currentDeviceTypeEnum = deviceTypeEnum;
								showToast(getString(R.string.app_android_switchPunchTypeHolder, getString(deviceTypeEnum.getNameResId())));
								dialog.dismiss();

								initConnectInfo();
							}
						}
					}).show();
		}
	}

	/**
	 * Passes the params and whether the server wants the QR image captured. The image path and
	 * code come back to onActivityResult under request code 300.
	 */
	private void startMipcaActivity(Map<String, String> params) {
		Intent intent = new Intent(this, ScanQRCodeActivity.class);
		intent.putExtra(PARAMS_JSON_KEY, new Gson().toJson(params));

		intent.putExtra("is_take_qrcode_image", AppContext.isQrImg());
		startActivityForResult(intent, 300);
	}

	private String getSignTypeSupportKey() {
		return "sign_type_support_list_" + AppContext.getCid();
	}

	/**
	 * Keeps only the five sign methods this screen handles, in server order and duplicates
	 * included. A null, empty or fully filtered list becomes [Wifi]. Example: [Gps, an unsupported
	 * type] gives [Gps].
	 */
	private List<DeviceTypeEnum> supportSignType(List<String> supportList) {
		List<DeviceTypeEnum> deviceTypeEnums = new ArrayList<>();

		if (supportList != null && !supportList.isEmpty()) {
			for (String str : supportList) {
				DeviceTypeEnum deviceTypeEnum = DeviceTypeEnum.getEnum(str);

				switch (deviceTypeEnum) {
					case Wifi:
					case Beacon:
					case Gps:
					case Machine:
					case Face_Verify://人脸GPS打卡
						deviceTypeEnums.add(deviceTypeEnum);
						break;
				}
			}

			if (deviceTypeEnums.isEmpty()) {
				deviceTypeEnums.add(DeviceTypeEnum.Wifi);
			}
		} else {
			deviceTypeEnums.add(DeviceTypeEnum.Wifi);
		}

		return deviceTypeEnums;
	}

	private void playSignOkSound() {
		playSound(soundPool, beepSignOkSound);
	}

	private void playSignErrorSound() {
		playSound(soundPool, beepSignErrorSound);
	}

	/**
	 * Runs one action from a sign result: open a web view, send a follow-up sign to the action
	 * URL, or open a native screen. Unparseable actionData returns silently; blank actionData does
	 * nothing.
	 */
	private void execAction(SignResult.Action action) {
		ActionTypeEnum actionType = ActionTypeEnum.getEnum(action.getAction());
		String actionUrl = action.getUrl();

		switch (actionType) {
			case WEB_VIEW:
				toWebView(actionUrl, action.getTitle());
				break;
			case SERVER_SIGN:
				RemoteApiClient.sign(actionUrl, signResponseHandler);
				break;
			case ACTIVITY:

				String actionData = action.getActionData();

				if (StringUtils.isNotBlank(actionData)) {
					ActionOptType actionOptType;
					try {
						actionOptType = new Gson().fromJson(actionData, ActionOptType.class);
					} catch (Exception ex) {
						return;
					}

					ActionActivityTypeEnum actionActivityTypeEnum = ActionActivityTypeEnum.getEnum(actionOptType.getSubType());

					// An unknown subtype falls back to the action URL in a web view, or an error
					// toast when there is no URL.
					if (actionActivityTypeEnum == null) {
						if (StringUtils.isNotBlank(actionUrl)) {
							toWebView(actionUrl, action.getTitle());
						} else {
							showLongToast(getString(R.string.app_com_jsbridge_error001));
						}

						break;
					}

					startActivity(actionActivityTypeEnum.getClazz());
				}
				break;
		}
	}


	@Override
	public void onBackPressed() {
		// Back sends the task to the background instead of finishing the home screen.
		moveTaskToBack(true);
	}

	/**
	 * Builds one single-line TextView per reminder inside the ViewFlipper. It flips every 8000 ms
	 * only with more than one reminder. Closing records every reminder through UpdateChecker and
	 * hides the bar. No reminders hides the container.
	 */
	private void showBulletinByIntent(Intent intent) {
		final ArrayList<VersionCheckResult.Remind> reminds = intent.getParcelableArrayListExtra("extra_parcelable_remind");

		final View container = findViewById(R.id.bulletin_container);

		if (container == null) {
			return;
		}

		if (reminds != null && reminds.size() > 0) {
			vfBulletin.removeAllViews();
			for (int index=0; index<reminds.size(); index++) {
				TextView textView = new TextView(this);
				textView.setText(reminds.get(index).getContent());
				textView.setEllipsize(TextUtils.TruncateAt.END);
				textView.setSingleLine();
				textView.setTextColor(Color.parseColor("#FF5151"));
				textView.setGravity(Gravity.CENTER_VERTICAL);

				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

				vfBulletin.addView(textView, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}

			vfBulletin.setInAnimation(getAppContext(), R.anim.flipper_in_top);
			vfBulletin.setOutAnimation(getAppContext(), R.anim.flipper_out_bottom);
			vfBulletin.setFlipInterval(8000);

			if (reminds.size() > 1) {
				vfBulletin.startFlipping();
			} else {
				vfBulletin.stopFlipping();
			}

			container.setVisibility(View.VISIBLE);

			View closeView = findViewById(R.id.layout_bulletin_close);
			closeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					for (VersionCheckResult.Remind remind : reminds) {
						UpdateChecker.recordRemind(remind);
					}

					vfBulletin.removeAllViews();

					container.setVisibility(View.GONE);
				}
			});
		} else {
			container.setVisibility(View.GONE);
		}
	}

	/**
	 * Only groups built from main units react. Attendance-row groups have no main unit and are
	 * ignored, and SERVER_SIGN is not handled here.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long arg3) {
		AbstractBaseAdapter.ViewHolder viewHolder = (AbstractBaseAdapter.ViewHolder) view.getTag();

		if (viewHolder == null) {
			return;
		}

		AttendanceGroup attendanceGroup = (AttendanceGroup)viewHolder.getData();

		if (attendanceGroup == null) {
			return;
		}

		if (attendanceGroup.getMainUtil() != null) {
			MainUnitType unitType = attendanceGroup.getMainUtil();

			ActionTypeEnum actionType = ActionTypeEnum.getEnum(unitType.getAction());
			String actionUrl = unitType.getUrl();

			switch (actionType) {
				case WEB_VIEW:
					toWebView(actionUrl, unitType.getTitle());
					break;
				case ACTIVITY:

					String actionData = unitType.getActionData();

					if (StringUtils.isNotBlank(actionData)) {
						ActionOptType actionOptType;
						try {
							actionOptType = new Gson().fromJson(actionData, ActionOptType.class);
						} catch (Exception ex) {
							return;
						}

						ActionActivityTypeEnum actionActivityTypeEnum = ActionActivityTypeEnum.getEnum(actionOptType.getSubType());

						if (actionActivityTypeEnum == null) {
							if (StringUtils.isNotBlank(actionUrl)) {
								toWebView(actionUrl, unitType.getTitle());
							} else {
								showLongToast(getString(R.string.app_com_jsbridge_error001));
							}

							break;
						}

						startActivity(actionActivityTypeEnum.getClazz());
					}
					break;
			}
		}
	}

	@Override
	protected boolean isStatusBarDark() {
		return VersionMode.isComix;
	}

	@Override
	protected int getStatusBarColor() {
		if (VersionMode.isComix) {
			// In the woai layout, light status bar mode picks the container colour when it can be
			// applied, and black otherwise.
			return StatusBarUtils.setStatusBarLightMode(getWindow(), isStatusBarDark()) ? R.color.bg_container : R.color.bg_black;
		}
		return R.color.status_main;
	}

	//设置状态栏颜色
	private void setStatusColor(String headColor) {
		Window window = getWindow();
		if (Build.VERSION.SDK_INT >= 21) {
			int statusColor = Color.parseColor(headColor);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(statusColor);
		} else if (Build.VERSION.SDK_INT >= 19) {
			window.addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintColor(Color.parseColor(headColor));
			tintManager.setStatusBarTintEnabled(true);

		}
	}

	//保存头部图片
	private void saveHeadImg(final Bitmap bitmap) {
		new Thread(new Runnable(){
			@Override
			public void run() {
				BufferedOutputStream bos = null;
				try {
					File image = new File(getAppContext().getImageCacheDir(), String.format("bg_img_main_c%d.png", AppContext.getCid()));
					if (image.exists()) {
						image.delete();
					}

					bos = new BufferedOutputStream(new FileOutputStream(image));

					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
					bos.flush();
				} catch (IOException ex) {
					// ignore
				} finally {
					if (bos != null) {
						try {
							bos.close();
						} catch (IOException e) {
							// ignore
						}
					}
				}
			}
		}).start();
	}

	//获取头部图片
	private Bitmap getDiskBitmap(String filePath) {
		Bitmap bitmap = null;
		try {
			File file = new File(getAppContext().getImageCacheDir(), filePath);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			}
		} catch (Exception e) {
		}
		return bitmap;
	}


	/* 窝艾版本方法 */
	//网络连接检查
	private void woaiInitConnectInfo() {
		NetworkInfo networkInfo = getActiveNetwork();
		boolean isHasNet = networkInfo != null;
		if (!isHasNet) {
			showToast(R.string.app_com_home_error001);
		}
	}

	//员工信息更新
	private void woaiInitEmployeeInfo() {
		woaiInitProfileImage();
		woaiSync();
		syncNoticeList();
		initWoaiShowDayInfo();
	}

	/**
	 * 渲染中间数据
	 */
	private void initWoaiShowDayInfo() {
		RemoteApiClient.showDayInfo(new RemoteApiClient.ResponseHandler<DayInfo>() {
			@Override
			public void onSuccess(DayInfo dayInfo) throws Exception {
				mDayInfoData = dayInfo;
				if (titleTextView != null) {
					if (dayInfo.isAdmin()) {
						titleTextView.setText(R.string.woai_admin);
					} else {
						titleTextView.setText(R.string.woai_staff);
					}
				}
				List<WoAiEmpAttendPojoList> empAttendPojoList = dayInfo.getEmpAttendPojoList();
				if (empAttendPojoList != null && !empAttendPojoList.isEmpty() && empAttendPojoList.get(0) != null) {
					String title = empAttendPojoList.get(0).getTitle();
					if (empAttendPojoListTextView != null) {
						empAttendPojoListTextView.setText(title);
					}
					if (empAttendPojoList.get(0).getEmpDetails() != null) {
						woaiEmpDetails = empAttendPojoList.get(0).getEmpDetails();
						LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.this);
						layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
						if (empAttendPojoListRecyclerview != null) {
							empAttendPojoListRecyclerview.setLayoutManager(layoutManager);
						}
						woaiEmpAttendPojoAdapter = new WoaiEmpAttendPojoAdapter(MainActivity.this, woaiEmpDetails);
						woaiEmpAttendPojoAdapter.setOnItemClickListener(new WoaiEmpAttendPojoAdapter.OnItemClickListener() {
							@Override
							public void onItemClick(View view, int position) {
								woaiExecAction(position);
							}
						});
						empAttendPojoListRecyclerview.setAdapter(woaiEmpAttendPojoAdapter);
						//设置分割线
						empAttendPojoListRecyclerview.addItemDecoration(new DividerItemDecoration(MainActivity.this, LinearLayoutManager.HORIZONTAL, 20, 20));
					}
				}
				if (dayInfo.getApps() != null && dayInfo.getApps().size() > 0) {
					apps = dayInfo.getApps();

					initWoaiAppsList(apps);

					woaiApplicationUnitAdapter = new WoaiApplicationUnitAdapter(MainActivity.this, apps);
					if (containerGridView != null) {
						containerGridView.setOnItemClickListener(getOnActionItemClickListener());
						containerGridView.setAdapter(woaiApplicationUnitAdapter);
					}
				}
			}

			@Override
			public void onFailure(String errorMsg) {
				showToast(errorMsg);
			}
		});
	}

	/**
	 * Pads the list in place with nulls to a multiple of four: 5 becomes 8 (three added), 6
	 * becomes 8, 7 becomes 8, and 8 stays. The padded list, null slots included, is what
	 * WoaiApplicationUnitAdapter receives.
	 */
	private void initWoaiAppsList(List<ApplicationUnit> apps) {
		if (apps != null) {
			int appsListSize = apps.size();
			switch (appsListSize % 4) {
				case 1:
					apps.add(null);
					apps.add(null);
					apps.add(null);
					break;
				case 2:
					apps.add(null);
					apps.add(null);
					break;
				case 3:
					apps.add(null);
					break;
			}
		}
	}

	//头像更新
	private void woaiInitProfileImage() {
		EmployeeInfo employeeInfo = getAppContext().getEmployeeInfo();
		if (employeeInfo != null) {
			ImageUtils.loadImage(this, profileImageView, employeeInfo, ImageSizeType.Small);
		}
	}

	//标题更新显示
	private void woaiInitCompany() {
		if (mDayInfoData == null) {
			return;
		} else {
			if (mDayInfoData.isAdmin()) {
				if (titleTextView != null) {
					titleTextView.setText(R.string.woai_admin);
				}
			} else {
				if (titleTextView != null) {
					titleTextView.setText(R.string.woai_staff);
				}
			}
		}
	}

	private List<NoticeItem> groups = null;

	private void woaiInitNoticeNoScollListView() {
		fatchWoaiNoticeMessage();
	}

	/**
	 * Sends two requests at once: notice group settings and the latest messages. The messages
	 * callback filters whatever groups holds at that moment, which may still be null or the
	 * previous list if the settings have not arrived.
	 */
	private void fatchWoaiNoticeMessage() {
		RemoteApiClient.noticeSettings(new RemoteApiClient.ResponseHandler<NoticeGroup>() {
			@Override
			public void onSuccess(NoticeGroup data) {
				if (data == null) {
					return;
				}

				if (!isDestory) {
					groups = data.getGroups();
				}
			}

			@Override
			public void onFailure(String errorMsg) {
			}
		});

		// Per user and company, e.g. uid 7 and cid 3 give "fatch_full_message_7_3". The first
		// fetch is full, and the flag is cleared after a success, so later fetches are
		// incremental.
		final String key = String.format("fatch_full_message_%d_%d", AppContext.getUid(), AppContext.getCid());
		final boolean isFull = getAppContext().getBooleanApplicationSetting(key, true);

		RemoteApiClient.noticeLatest(isFull, new RemoteApiClient.ResponseHandler<List<MessageInfo>>() {
			@Override
			public void onSuccess(final List<MessageInfo> data) {
				getAppContext().setBooleanApplicationSetting(key, false);
				handler.post(new Runnable() {
					@Override
					public void run() {
						MessageDao messageDao = MessageDao.getInstance();
						messageDao.sync(data, isFull);
						// Removes, in place, every notice group whose message types have no unread
						// messages, so only groups with something new are listed.
						if (groups != null) {
							Iterator<NoticeItem> iterator = groups.iterator();

							while (iterator.hasNext()) {
								NoticeItem noticeItem = iterator.next();

								List<String> types = noticeItem.getTypes();

								int unReadCount = messageDao.unReadMessageCountByTypes(types);

								if (unReadCount == 0) {
									iterator.remove();
								}
							}
						}

						noticeItemAdapter = new NoticeItemAdapter(MainActivity.this, groups);
						if (noticeNoScollListView != null) {
							noticeNoScollListView.setAdapter(noticeItemAdapter);
						}
						noticeNoScollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								AbstractBaseAdapter.ViewHolder viewHolder = (AbstractBaseAdapter.ViewHolder) view.getTag();

								NoticeItem noticeItem = (NoticeItem) viewHolder.getData();

								if (noticeItem == null) {
									return;
								}

								// Marks the group's types read and refreshes the list before
								// opening the message detail.
								MessageDao.getInstance().markReadByTypes(noticeItem.getTypes());
								noticeItemAdapter.notifyDataSetChanged();

								Intent intent = new Intent(MainActivity.this, MessageInfoActivity.class);
								intent.putExtra("noticeItem", noticeItem);
								startActivity(intent);
							}
						});
						handler.sendEmptyMessage(WOAI_NOTICE_LIST_UPDATE);
					}
				});
			}

			@Override
			public void onFailure(String errorMsg) {
				showToast(errorMsg);
			}
		});
	}

	/**
	 * Runs the action of the tapped employee entry. Any type other than web view or activity shows
	 * an error toast.
	 */
	public void woaiExecAction(int i) {
		BaseAction baseActionAction = woaiEmpDetails.get(i);
		if (baseActionAction != null) {
			ActionTypeEnum actionType = ActionTypeEnum.getEnum(baseActionAction.getAction());
			String actionUrl = baseActionAction.getUrl();

			switch (actionType) {
				case WEB_VIEW:
					toWebView(actionUrl, baseActionAction.getTitle());
					break;
				case ACTIVITY:
					String actionData = baseActionAction.getActionData();

					if (StringUtils.isNotBlank(actionData)) {
						ActionOptType actionOptType;
						try {
							actionOptType = new Gson().fromJson(actionData, ActionOptType.class);
						} catch (Exception ex) {
							return;
						}

						ActionActivityTypeEnum actionActivityTypeEnum = ActionActivityTypeEnum.getEnum(actionOptType.getSubType());

						if (actionActivityTypeEnum == null) {
							if (StringUtils.isNotBlank(actionUrl)) {
								toWebView(actionUrl, baseActionAction.getTitle());
							} else {
								showLongToast(getString(R.string.app_com_jsbridge_error001));
							}

							break;
						}

						startActivity(actionActivityTypeEnum.getClazz());
					}
					break;
				default:
					showLongToast(getString(R.string.app_com_jsbridge_error001));
					break;
			}
		}
	}

	/**
	 * The woai variant applies only session and flag data from SyncData: status check, main
	 * screen, permission, seller and debug flags.
	 */
	private void woaiSync() {
		RemoteApiClient.sync(new RemoteApiClient.ResponseHandler<SyncData>() {
			@Override
			public void onSuccess(SyncData data) {
				if (isDestory) {
					return;
				}

				UserStatusEnum userStatusEnum = UserStatusEnum.getEnum(data.getStatus());

				if (!userStatusEnum.isNormal()) {
					showToast(userStatusEnum.getDescResId());
					toLoginActivity();
					return;
				}

				AppContext.saveMainScreen(data.getMainScreen());
				AppContext.permission = data.getPermission();

				AppContext.isSeller = data.getIsSeller() != null && data.getIsSeller();

				if (data.getDebug() != null) {
					AppContext.isDebug = data.getDebug();
				}
			}

			@Override
			public void onFailure(String errorMsg) {
				if (refreshLayout != null) {
					attendanceGroupListView.setEmptyView(findViewById(R.id.layout_network_empty));
				}

				showToast(errorMsg);
			}
		});
	}

	/**
	 * Layout click handler that re-runs the sync matching the current layout.
	 */
	public void refreshContentData(View view) {
		if (VersionMode.isComix) {
			woaiSync();
		} else {
			sync();
		}
	}

	//获取通知
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Handles the message posted after the notice adapter is rebuilt in
		// fatchWoaiNoticeMessage.
		if (msg.what == WOAI_NOTICE_LIST_UPDATE) {
			noticeItemAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Monitor for the woai layout. On regained network it reloads day info, notices and sync; on
	 * loss it only updates the empty view and toast. Work is posted to the UI thread before
	 * touching views.
	 */
	private class WoaiNetworkStatusMonitor extends NetworkStatusMonitor {
		public WoaiNetworkStatusMonitor() {
			setNetworkStatusListener(new NetworkStatusListener() {
				@Override
				public void onAvailable(Network network) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							woaiInitEmployeeInfo();
							woaiSync();
							woaiInitNoticeNoScollListView();
							woaiInitConnectInfo();
						}
					});

				}

				@Override
				public void onLost(Network network) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (refreshLayout != null) {
								attendanceGroupListView.setEmptyView(findViewById(R.id.layout_network_empty));
							}
							woaiInitConnectInfo();
						}
					});
				}
			});
		}
	}

	/**
	 * Monitor for the non-woai layout. On regained network it resyncs everything and redraws the
	 * connection bar.
	 */
	private class OfficialNetworkStatusMonitor extends NetworkStatusMonitor {
		public OfficialNetworkStatusMonitor() {
			setNetworkStatusListener(new NetworkStatusListener() {
				@Override
				public void onAvailable(Network network) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							syncRemote();
							initConnectInfo();
						}
					});

				}

				@Override
				public void onLost(Network network) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Losing one network may leave another active, so the offline fallback
							// (cached header, empty view, toast) applies only when nothing is
							// connected.
							if (!NetworkUtils.isConnected()) {
								// 无网络时使用本地缓存的头部背景
								Bitmap bitmap = getDiskBitmap(String.format("bg_img_main_c%d.png", AppContext.getCid()));
								String headColor = AppContext.getMainHeadColor();

								if (bitmap != null && StringUtils.isNotBlank(headColor)) {
									BitmapDrawable bd = new BitmapDrawable(bitmap);
									if (containerHead != null) {
										containerHead.setBackgroundDrawable(bd);
									}
									setStatusColor(headColor);
								} else if (containerHead != null) {
									containerHead.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_main));
								}

								if (refreshLayout != null) {
									attendanceGroupListView.setEmptyView(findViewById(R.id.layout_network_empty));
								}
								showToast(R.string.app_com_home_error001);
							}
							initConnectInfo();
						}
					});
				}
			});
		}
	}

	/**
	 * Re-encodes the image as JPEG at quality 80 and returns it as Base64 with DEFAULT flags. A
	 * blank path returns null, and so does any failure, including a file that cannot be decoded.
	 */
	public static String imageFileToBase64(String filePath) {

		if (StringUtils.isBlank(filePath)) {
			return null;
		}

		ByteArrayOutputStream bos = null;
		String imgStr = null;
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(filePath);
			bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			imgStr = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
		} catch (Exception ex) {
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}

		return imgStr;
	}

	/**
	 * Handles a fix from the BDLocation client. It stops updates, releases the guard so signOfGps
	 * can take it again, and consumes the pre-check flag. Only GPS or network fixes are used, and
	 * the loc type is sent as addrType.
	 */
	@Override
	protected void baiduLocationChanged(BDLocation location) {
		mBaseLocationClient.stopLocation();
		isSendSigning = false;
		hideProgressDialog();

		boolean isPreCheck = this.isPreCheckLocation;
		this.isPreCheckLocation = false;

		if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			Integer addrType = location.getLocType();
			if (isPreCheck) {
				afterCheckGpsBeforeFacePunch(latitude, longitude);
			} else {
				signOfGps(latitude, longitude, addrType, signParamsMapOfGps);
			}
		} else {
			playSignErrorSound();
			showToast(R.string.app_com_positioningFailure);
		}
	}

	/**
	 * Handles a fix from the AMapLocation client. Error code 0 means a usable fix; otherwise the
	 * SDK's error text is shown with the error beep.
	 */
	@Override
	protected void aMapLocationChanged(AMapLocation location) {
		isSendSigning = false;
		hideProgressDialog();

		boolean isPreCheck = this.isPreCheckLocation;
		this.isPreCheckLocation = false;
		if (location.getErrorCode() == 0) {
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			Integer addrType = location.getLocationType();
			if (isPreCheck) {
				afterCheckGpsBeforeFacePunch(latitude, longitude);
			} else {
				signOfGps(latitude, longitude, addrType, signParamsMapOfGps);
			}
		} else {
			playSignErrorSound();
			showToast(location.getErrorInfo());
		}
	}

	/**
	 * 扫描beacon
	 */
	private void scanLeDevice(final boolean enable, final Map<String, String> params) {
		if (!bluetoothClient.isSupported()) {
			invalidateOptionsMenu();
			return;
		}

		synchronized (BEACON_LOCK) {
			if (scanBluetoothProgress == null) {
				ScanBluetoothParams searchRequest = new ScanBluetoothParams();
				searchRequest.setDuration(16000);
				searchRequest.setScanFilter(0);

				scanBluetoothProgress = bluetoothClient.request(this, searchRequest);
			}

			if (enable && scanBluetoothProgress.getStatus() == 0) {
				showProgressDialog(getString(R.string.app_android_bluetoothPunchLoad));
				scanBluetoothProgress.start(new IFoundBluetooth() {
					// isActivity stops further results from being handled once a match is found.
					// flag tells onEnd that a sign was sent, so no "not found" message appears.
					boolean isActivity = false;
					boolean flag = false;

					@Override
					public void onStart(ScanBluetoothProgress progress) {
					}

					@Override
					public void onFoundBluetooth(SearchResultBean bean) {
						if (isActivity) {
							return;
						}

						IBeaconClass.IBeacon iBeacon = null;

						try {
							iBeacon = IBeaconClass.fromScanData(bean.getBluetoothDevice(), bean.getRssi(), bean.getScanRecord());
						} catch (Exception ex) {
						}
						if (iBeacon != null) {
							Long deviceCompanyId = BeaconSerialNumberUtils.getDeviceCid(iBeacon.proximityUuid);

							Long companyId = AppContext.getCid();

							String currentBeaconSerialNumber = BeaconSerialNumberUtils.toBeaconSerialNumberString(iBeacon.proximityUuid, iBeacon.major, iBeacon.minor);

							// A beacon counts only when the company id derived from its UUID
							// equals the current company and its serial, built from UUID, major
							// and minor, is in the list loaded by syncBeaconData.
							if (deviceCompanyId != null && deviceCompanyId.equals(companyId) && companyBeacons != null && companyBeacons.size() > 0) {
								for (int i = 0; i < companyBeacons.size(); i++) {
									if (StringUtils.equals(companyBeacons.get(i).getSerialNumber(), currentBeaconSerialNumber)) {
										String uuid = iBeacon.proximityUuid;
										try {
											uuid = URLEncoder.encode(uuid, "UTF-8");
										} catch (Exception ex) {
											// ignore
										}
										if (isSendSigning) {
											return;
										}

										isSendSigning = true;

										RemoteApiClient.sign4beacon(uuid, iBeacon.major.toString(), iBeacon.minor.toString(), params, signResponseHandler);

										invalidateOptionsMenu();
										flag = true;
										isActivity = true;

										// Stops and clears the scan under the same lock
										// scanLeDevice uses. Java monitors are re-entrant, so this
										// is safe even when reached from a thread holding it.
										synchronized (BEACON_LOCK) {
											scanBluetoothProgress.stop();
											scanBluetoothProgress = null;
										}

										break;
									}
								}
							}
						}
					}

					// Reached when the scan ends without a match. It refreshes the Bluetooth
					// status, reports no beacon and closes the progress dialog on the UI thread.
					@Override
					public void onEnd(ScanBluetoothProgress progress) {
						if (!flag) {
							MainActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									syncBeaconData();
									// 未找到Beacon设备
									showLongToast(R.string.app_com_findNoBeacon);
									hideProgressDialog();
								}
							});
						}
					}
				});
			} else {
				scanBluetoothProgress.stop();
			}

			invalidateOptionsMenu();
		}
	}

	/**
	 * 检查设备支持的类型中，是否包含有Beacon设备类型
	 */
	private void hasBeaconDeviceType(List<String> supportList) {
		List<DeviceTypeEnum> deviceTypeEnums = supportSignType(supportList);

		for (int i=0; i<deviceTypeEnums.size(); i++) {
			if (deviceTypeEnums.get(i).isBeacon()) {
				getAppContext().setHasBeaconDevice(true);
			}
		}
	}

	/**
	 * Shows the next pending update dialog, if any, each time a dialog this activity listens to is
	 * dismissed.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		UpdateChecker checker = (UpdateChecker) getSupportFragmentManager().findFragmentByTag(UpdateChecker.TAG);
		if (checker != null) {
			checker.showNextDialog();
		}
	}

	/**
	 * Redraws the connection bar when Bluetooth turns off or on, but only while beacon signing is
	 * selected. Off shows the red action link to enable it; on hides the link.
	 */
	private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			switch (action) {
				case BluetoothAdapter.ACTION_STATE_CHANGED:
					switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
						case BluetoothAdapter.STATE_OFF:
							if (!currentDeviceTypeEnum.isBeacon()) {
								return;
							}

							String wifiConnectText = getString(R.string.app_android_bluetoothDisable);
							String actionText = getString(R.string.app_android_bluetoothTip002);

							if (errorNetworkConnectIconView != null) {
								errorNetworkConnectIconView.setVisibility(View.GONE);
							}
							if (networkContainerView != null) {
								networkContainerView.setVisibility(View.VISIBLE);
							}
							if (networkInfoContainerView != null) {
								networkInfoContainerView.setBackgroundColor(Color.parseColor("#FAFAFA"));
							}
							if (wifiConnectActionTextView != null) {
								wifiConnectActionTextView.setVisibility(View.VISIBLE);
							}
							if (wifiConnectActionTextView != null) {
								wifiConnectActionTextView.setText(actionText);
								wifiConnectActionTextView.setTextColor(Color.parseColor("#DD6060"));
							}
							if (wifiConnectTextView != null) {
								wifiConnectTextView.setText(wifiConnectText);
								wifiConnectTextView.setTextColor(Color.parseColor("#999999"));
							}

							break;
						case BluetoothAdapter.STATE_ON:
							if (!currentDeviceTypeEnum.isBeacon()) {
								return;
							}

							String wifiConnectTextB = getString(R.string.app_android_bluetoothTip003);

							if (errorNetworkConnectIconView != null) {
								errorNetworkConnectIconView.setVisibility(View.GONE);
							}
							if (networkContainerView != null) {
								networkContainerView.setVisibility(View.VISIBLE);
							}
							if (networkInfoContainerView != null) {
								networkInfoContainerView.setBackgroundColor(Color.parseColor("#FAFAFA"));
							}
							if (wifiConnectActionTextView != null) {
								wifiConnectActionTextView.setVisibility(View.GONE);
							}
							if (wifiConnectTextView != null) {
								wifiConnectTextView.setText(wifiConnectTextB);
								wifiConnectTextView.setTextColor(Color.parseColor("#999999"));
							}

							break;
					}
					break;

			}
		}
	};

}
