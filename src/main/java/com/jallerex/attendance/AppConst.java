/*
 * Collects app-wide constants in one interface so other classes can refer to them by name. It
 * holds intent and preference key names, request codes for activity results, broadcast action
 * names, contact picker modes, weekday bit flags, and a few service and URL strings. Nested
 * interfaces group related values, and all their fields are implicitly public static final. Every
 * Broadcast action is built by appending a name to BROADCAST_PREFIX, which keeps the actions under
 * one app-specific namespace.
 */
package com.jallerex.attendance;

public interface AppConst {
    String HTTP_PROTOCOL = "http://";
    String HTTPS_PROTOCOL = "https://";
    /**
     * Shared start of every action string in Broadcast; changing it changes every action, so
     * senders and receivers must be built against the same value.
     */
    String BROADCAST_PREFIX = "com.jallerex.attendance.agents.";

    String LAST_VERSION_CODE_KEY = "last_version_code";
    String LAST_TEST_VERSION_CODE_KEY = "last_test_version_code";
    String ADD_DEVICE_TYPE = "ADD_DEVICE_TYPE";
    //更新版本
    String APK_VERSION = "version";
    String APK_UPDATE_CONTENT = "content";
    String APK_DOWNLOAD_URL = "url";
    String APK_MANDATORY = "mandatory";
    //返回数据的key
    String ACTIVITY_EXT_DATA_KEY = "activity_ext_data";
    String EMPTY_BSSID = "00:00:00:00:00:00";

    interface EventIds {
        String  experienceAccountLogin = "experience_account_login";
    }

    /**
     * Codes passed when starting activities for a result; every value here is different, so one
     * result handler can tell which request returned by switching on the code.
     */
    interface RequestCode {
        int location = 100;
        /** 对话框 */
        int dialog = 200;
        int scanQRCode = 300;

        int gps = 302;
        int wifi = 301;

        /** 选择wifi */
        int chooseWifi = 304;
        int wifiList = 303;
        int chooseGps = 305;
        int editGps = 306;
        int batchWifi = 307;

        int beacon = 308;
        //编辑考勤点
        int editBeacon = 309;
        //选择部门
        int chooseDepartment = 400;
        //选择员工
        int chooseEmployee = 401;
        int empSelector = 402;
        //通讯录选择员工
        int pickContacts = 403;
        //行业
        int companyIndustry = 700;
        int companyName = 701;
        int companyShortName = 702;
        int addDevice = 800;
        //输入文字
        int inputText = 501;
        //打开相机
        int cameraImage = 601;
        //裁切图片
        int imageCrop = 602;
        //相机拍照裁剪
        int cameraCropImage = 603;
        //选择图片
        int pickImage = 600;
        int map = 900;
        //打开浏览器
        int webview = 1000;
        int facePlusPlus = 10086;
        //人脸识别的同时获取打开地图获取地址
        int faceAndGpsSign = 10068;
        //取得省市的数据
        int selectProvinCities = 10060;
    }

    interface ContactsMode {
        int normal = 0;
        int singleChoose = 1;
        int mixChoose = 2;
    }

    interface Broadcast {
        //人脸识别成功
        String LivingFaceSuccess = BROADCAST_PREFIX + "LivingFaceSuccess";
        //考勤提醒
        String attendanceRemind = BROADCAST_PREFIX + "attendanceRemind";
        //UCC休眠结束 开启定位
        String UCCLocusLocation = BROADCAST_PREFIX + "UCCLocusLocation";
        //开始定位
        String locusLocation = BROADCAST_PREFIX + "locusLocation";
        //结束定位
        String stopLocusLocation = BROADCAST_PREFIX + "stopLocusLocation";
        //UCC结束定位
        String UCCStopLocusLocation = BROADCAST_PREFIX + "stopUCCLocusLocation";
        //轨迹更新
        String locusUpdate = BROADCAST_PREFIX + "locusUpdate";
        //启动UCC服务 接收当前轨迹点信息
        String UCCLocusAlarm = BROADCAST_PREFIX + "UCCLocusAlarm";
        //轨迹点准备 开始写入数据
        String UCCSendLocusData = BROADCAST_PREFIX + "UCCSendLocusData";
        //轨迹上传成功
        String locusUploadSuccess = BROADCAST_PREFIX + "locusUploadSuccess";
        //app版本更新广播
        String versionUpdate = BROADCAST_PREFIX + "versionUpdate";
        //同步刷新数据
        String mainSync = BROADCAST_PREFIX + "mainSync";
        //公告通知
        String mainBulletin = BROADCAST_PREFIX + "mainBulletin";
        //人脸识别
        String live = BROADCAST_PREFIX + "live";
        /**
         * The remaining actions carry no comment, but each still expands to BROADCAST_PREFIX plus
         * its own suffix, e.g. switchCompany becomes the prefix followed by "switchCompany".
         */
        String setBackDataForOpener = BROADCAST_PREFIX + "setBackDataForOpener";
        String depChoose = BROADCAST_PREFIX + "depChoose";
        String empChoose = BROADCAST_PREFIX + "empChoose";
        String chooseAll = BROADCAST_PREFIX + "chooseAll";
        String webviewReload = BROADCAST_PREFIX + "webviewReload";
        String starEmployee = BROADCAST_PREFIX + "starEmployee";
        String attendanceAlarm = BROADCAST_PREFIX + "attendanceAlarm";
        String messageUpdate = BROADCAST_PREFIX + "messageUpdate";
        String workflowUpdate = BROADCAST_PREFIX + "workflowUpdate";
        String messageOnceUpdate = BROADCAST_PREFIX + "messageOnceUpdate";
        String companyUpdate = BROADCAST_PREFIX + "companyUpdate";
        String JpushNewNotification = BROADCAST_PREFIX + "JpushNewNotification";
        String messageDel = BROADCAST_PREFIX + "messageDel";
        String updateEmployeeInfo = BROADCAST_PREFIX + "updateEmployeeInfo";
        String updateProfile = BROADCAST_PREFIX + "updateProfile";
        String contactsFragmentInited = BROADCAST_PREFIX + "contactsFragmentInited";
        String departmentFragmentInited = BROADCAST_PREFIX + "departmentFragmentInited";
        String switchCompany = BROADCAST_PREFIX + "switchCompany";
        String contactsLoadFinished = BROADCAST_PREFIX + "contactsLoadFinished";
        String departmentModify = BROADCAST_PREFIX + "departmentModify";
    }

    interface NotifyId {
        int attendanceRemind = 10;
    }

    String JPUSH_MESSAGE = "jpush_message";
    String SHOW_WWLCOME_GUIDE_KEY = "SHOW_WELCOME_GUIDE";
    String SIGN_TYPE = "sign_type_";
    /**
     * Built from SIGN_TYPE, so both start with "sign_type_", and both end with an underscore.
     */
    String SIGN_TYPE_SUPPORT_LIST = SIGN_TYPE + "support_list_";
    String MainTourGuide = "MainTourGuide";

    /**
     * One bit per weekday, Monday 1 through Sunday 64, so a set of days is their OR: Monday,
     * Wednesday and Friday give 1 | 4 | 16 = 21, and all seven give 127. A day is tested with
     * (mask & day) != 0.
     */
    int MONDAY = 0x0001 << 0;
    int TUESDAY = 0x0001 << 1;
    int WEDNESDAY = 0x0001 << 2;
    int THURSDAY = 0x0001 << 3;
    int FRIDAY = 0x0001 << 4;
    int SATURDAY = 0x0001 << 5;
    int SUNDAY = 0x0001 << 6;
    /**
     * Fully qualified class name held as a string rather than as a class reference.
     */
    String UCCLocusServiceName = "com.jallerex.attendance.service.UCCLocusService";
    /**
     * A path starting with a slash, not a full URL; it holds no scheme or host.
     */
    String MY_ATTENDANCE_URL = "/app/employee/myAttendance.htm";

    //faceSdk相关
    String faceKey = "YOUR_FACE_API_KEY";
    String faceSecret = "YOUR_FACE_API_SECRET";
}
