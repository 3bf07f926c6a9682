/*
 * Wraps one shared asynchronous HTTP client in a set of static calls to the server. Each public
 * method packs its arguments into RequestParams under the field names the server expects. It then
 * hands them, with a path and the Java type to parse, to the post overloads, which all end in
 * httpMethod. httpMethod resolves the path against a host, moves any query string into the params,
 * sends POST or GET, and unpacks a JSON envelope of result, message and data into a typed
 * ResponseHandler callback. init must run before requests so the default headers and the
 * persistent cookie store are on the client, and logout clears those cookies. getFile, getHtml and
 * download skip the envelope and give raw responses to library handlers.
 */
package com.jallerex.attendance.api;

import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.R;
import com.jallerex.attendance.VersionMode;
import com.jallerex.attendance.bean.BatchImportEmpFaceData;
import com.jallerex.attendance.bean.Bulletin;
import com.jallerex.attendance.bean.CheckSecurityPassword;
import com.jallerex.attendance.bean.DayInfo;
import com.jallerex.attendance.bean.EmpSettingConfig;
import com.jallerex.attendance.bean.FaceCheckResult;
import com.jallerex.attendance.bean.ImageResult;
import com.jallerex.attendance.bean.InCompany;
import com.jallerex.attendance.bean.IndustryCategory;
import com.jallerex.attendance.bean.MessageInfo;
import com.jallerex.attendance.bean.SecurityInfo;
import com.jallerex.attendance.bean.ShareInfo;
import com.jallerex.attendance.bean.SyncData;
import com.jallerex.attendance.bean.SyncEmployeeInfo;
import com.jallerex.attendance.bean.TradeVerifyDatas;
import com.jallerex.attendance.bean.UCCBackGroundUpLoadInfo;
import com.jallerex.attendance.bean.UCCUpLoadDurationInfo;
import com.jallerex.attendance.bean.User;
import com.jallerex.attendance.bean.VersionCheckResult;
import com.jallerex.attendance.bean.WebPage;
import com.jallerex.attendance.bean.WorkReportInfo;
import com.jallerex.attendance.bean.WorkReportTemplateData;
import com.jallerex.attendance.bean.application.ApplicationDashboard;
import com.jallerex.attendance.bean.apply.ApplyInfo;
import com.jallerex.attendance.bean.apply.ApprovalConfig;
import com.jallerex.attendance.bean.apply.ApprovalInfo;
import com.jallerex.attendance.bean.apply.NewVersionApplyType;
import com.jallerex.attendance.bean.attendance.SignResult;
import com.jallerex.attendance.bean.common.PageList;
import com.jallerex.attendance.bean.company.CompanyInfo;
import com.jallerex.attendance.bean.company.CompanyVersionResult;
import com.jallerex.attendance.bean.contracts.AddEmployeeResult;
import com.jallerex.attendance.bean.contracts.ContactActionData;
import com.jallerex.attendance.bean.contracts.Contracts;
import com.jallerex.attendance.bean.contracts.EmployeeDetail;
import com.jallerex.attendance.bean.debug.SiteRouterInfo;
import com.jallerex.attendance.bean.device.Beacon;
import com.jallerex.attendance.bean.device.Device;
import com.jallerex.attendance.bean.locus.Locus;
import com.jallerex.attendance.bean.locus.LocusUploadResult;
import com.jallerex.attendance.bean.locus.MyLastDayLocus;
import com.jallerex.attendance.bean.notice.NoticeConfig;
import com.jallerex.attendance.bean.notice.NoticeGroup;
import com.jallerex.attendance.bean.pay.PayPwdTicketResult;
import com.jallerex.attendance.bean.pay.PayRowsData;
import com.jallerex.attendance.bean.pay.PaySuccessData;
import com.jallerex.attendance.bean.remind.RemindResult;
import com.jallerex.attendance.cons.HostEnum;
import com.jallerex.attendance.util.HostUtils;
import com.jallerex.attendance.util.Installation;
import com.jallerex.attendance.util.ToastUtils;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members; the private constructor below keeps it from being instantiated, and
 * all state lives in the shared client and cookie store.
 */
public class RemoteApiClient {


    /**
     * Keys that versionCheck(String, ...) matches to pick the test or agents endpoint instead of
     * the default one; any other value keeps the default.
     */
    public static final String TEST_VERSION_CHECK = "test";
    public static final String AGENTS_VERSION_CHECK = "agents";

    /**
     * httpMethod compares its method name with these two case-insensitively; any other name sends
     * nothing and calls no handler.
     */
    private static final String METHOD_POST = "POST";
    private static final String METHOD_GET = "GET";

    /**
     * Relative server paths. getAbsoluteUrl puts the host of the chosen HostEnum in front of them,
     * KQ when none is given. Interface fields are implicitly public static final, so each value is
     * fixed once Api is initialised.
     */
    interface Api {
        /**
         * Chosen from VersionMode.isAgents when Api is first initialised; the choice is not
         * re-evaluated afterwards.
         */
        String shares = VersionMode.isAgents ? "/app/contacts/ykqShares.htm" : "/app/contacts/shares.htm"; //分享
        String login = "/app/login/doLogin.htm"; //登录
        String sendCheckCode = "/app/login/checkAndSendCode.htm"; //发送激活码
        String checkCode = "/app/login/checkCode.htm"; //校验激活码
        String register = "/app/login/register.htm"; //注册
        String sendForgetCode = "/app/login/sendForgetCode.htm"; //发送重置密码的激活码
        String setPassword = "/app/login/setPassword.htm"; //重置密码
        String checkPhone = "/app/login/checkPhone.htm"; //检测手机号是否已经注册
        String changePwd = "/app/employee/changePwd.htm"; //修改密码
        String newCompany = "/app/user/newcompany.htm"; //创建新公司
        String inCompanys = "/app/user/inCompanys.htm"; //当前用户所在公司
        String sync = "/app/employee/sync2.htm"; //同步签到数据
        String syncEmployeeInfo = "/app/employee/info.htm"; //员工签到配置
        String profileUpload = "/app/employee/profileUpload.htm"; //上传个人头像
        String switch_company = "/app/user/switchCompany.htm"; //切换公司
        String deviceInfo = "/app/user/deviceInfo.htm"; //激活设备解析
        String companyDeviceInfo = "/app/company/deviceInfo.htm"; //签到二维码信息
        String companyWifiInfo = "/app/company/wifiInfo.htm"; //签到WiFi热点信息
        String deviceList = "/app/company/deviceList.htm"; //签到设备列表
        String addQrcodeDevice = "/app/company/addDevice.htm"; //添加二维码签到设备
        String addWifiDevice = "/app/company/addWifi.htm"; //添加WiFi热点签到设备
        String addGpsDevice = "/app/company/addGPS.htm"; //添加GPS签到设备
        String deviceStatus = "/app/company/deviceStatus.htm"; //设备开关
        String deviceDelete = "/app/company/deviceDelete.htm"; //删除设备
        String companyVersion = "/app/company/aboutus.htm"; //公司成员限制及最新版本信息
        String dismissCompany = "/app/company/deleteCompany.htm"; //删除公司
        String checkPassword = "/app/user/checkPassword.htm"; //验证旧密码
        String sendChangePhoneCode = "/app/user/sendChangePhoneCode.htm"; //发送更改手机号激活码
        String changePhone = "/app/user/changePhone.htm"; //更改手机号
        String sendCodeToAdmin = "/app/company/sendCode.htm"; //发送激活码给管理员
        String changeAdmin = "/app/company/changeAdmin.htm"; //转让创建者
        String editCompanyInfo = "/app/company/editCompanyInfo.htm"; //修改公司信息
        String industrys = "/app/company/industrys.htm"; //获取行业列表
        String sign = "/app/employee/sign.htm"; //签到
        String sign4wifi = "/app/employee/sign4wifi.htm"; //签到wifi
        String sign4gps = "/app/employee/sign4gps.htm"; //签到gps
        String sign4beacon = "/app/employee/sign4Beacon.htm"; //签到beacon
        String sign4faceGps = "/app/employee/sign4faceGpsSelf.htm"; //人脸识别签到
        String remind = "/app/employee/remind.htm"; //再次签到提醒
        /**
         * These two paths are fetched with GET through simpleRequest, unlike the rest, which go
         * out as POST.
         */
        String newContacts = "/forward_webfront/api/ers/app/addressbook/books.htm"; //通讯录
        String selectionContacts = "/forward_webfront/api/ers/app/chooser/members.htm"; //通讯录选人
        String contacts = "/app/contacts/contacts2.htm"; //通讯录
        String employeeDetail = "/app/contacts/employeeDetail2.htm"; //通讯录员工详情
        String addEmployee = "/app/contacts/addEmployee2.htm"; //添加员工
        String editEmployee = "/app/contacts/editEmployee.htm"; //编辑员工信息
        String favorite = "/app/contacts/favorit.htm"; //添加,删除常用联系人
        String invitation = "/app/contacts/invitation.htm"; //短信邀请员工
        String myApplyList = "/app/workflow/myList.htm"; //我的申请列表
        String getApplys = "/app/workflow/getApplys2.htm"; //我的申请类型
        String myApprovalList = "/app/workflow/dealwithList2.htm"; //待我处理列表
        String dealwithCount = "/app/workflow/dealwithCount.htm"; //待我处理数量
        String listConfig = "/app/workflow/listConfig.htm"; //待我处理和我的申请列表配置
        String batchAction = "/app/workflow/batchAction.htm"; //批量待我处理
        String getWorkReportTemplates = "/app/bulletin/getTemplates.htm"; //获取工作报告模板
        String uploadImage = "/app/workflow/upload.htm"; //上传图片
        /**
         * versionCheck picks between this path and the next two by its type argument.
         */
        String versionCheck = "/app/notice/noticeRemind.htm"; //检查更新
        String testVersionCheck = "/app/help/testVersionCheck.htm"; //检查更新
        String agentsVersionCheck = "/app/help/ykqVersionCheck.htm"; //检查更新

        String locusUpload = "/app/locus/upload.htm"; //轨迹上传
        String myLastDayLocusList = "/app/locus/myLastDayLocusList.htm"; //最后一天我的轨迹流水
        String locusList = "/app/locus/locusList.htm"; //轨迹流水
        String addStepCount = "/app/locus/addStepCount.htm"; //上传步数
        String locusStart = "/app/locus/start.htm"; //开始轨迹
        String locusStop = "/app/locus/stop.htm"; //结束轨迹
        String getLatestUnFinished = "/app/locus/getLatestUnFinished.htm"; //获取最后一条未完成的轨迹
        String locusStatisticsList = "/app/locus/statisticsList.htm"; //统计列表
        String getLocus = "/app/locus/getLocus.htm"; //获取轨迹对象
        String getLocusData = "/app/locus/getLocusData.htm"; //获取轨迹明细
        String noticeSettings = "/app/notice/noticeSettings.htm"; //推送设置
        String getNoticeConfig = "/app/notice/getNoticeConfig.htm"; //获取推送详细设置
        String updateNoticeConfig = "/app/notice/updateNoticeConfig.htm"; //更新推送详细设置
        String noticeLatest = "/app/notice/latest2.htm"; //通知消息列表
        String bulletinList = "/app/bulletin/list.htm"; //工作报告列表
        String myWorkReportList = "/app/bulletin/listWorkReport.htm"; //我的工作汇报列表
        String getWorkReportCount = "/app/bulletin/getReportCount.htm"; //获取汇报数量
        String applicationDashboard = "/app/application/dashboard.htm"; //应用台
        String hasBulletinPermission = "/app/bulletin/hasPermission.htm"; //验证工作报告权限
        String sitesRouter = "/app/help/sitesRouter.htm";//获取站点环境
        String payPwdTickey = "/app/pay/pwdTicket.htm";//获取验证秘钥
        String setSafePassword = "/app/user/setSecurityPwd.htm";//设置交易密码
        String resetSafePassword = "/app/user/resetSecurityPwd.htm";//重置交易密码
        String checkSetSafePassword = "/app/user/securityInfo.htm";//检查是否设置交易密码

        String create_company_scale = "/app/user/preparecompany.htm"; //新建企业时获取参数
        String dayInfo = "/app/dianmao/dayInfo.htm"; //每日一答
        String sendSetSafePasswordVerificationCode = "/app/user/sendForgetSecurityPwdCode.htm";//发送设置交易密码验证码
        String checkVerificationCode = "/app/user/checkForgetSecurityPwdCode.htm";//验证重置交易密码验证码
        String checkOldPassword = "/app/user/checkSecurityPassword.htm";//验证交易密码
        String changeSafePassword = "/app/user/changeSecurityPwd.htm";//修改交易密码

        String addBeacon = "/app/company/addBeacon.htm";//签到设备 添加 Beacon
        String beaconsData = "/app/company/beaconData.htm";//签到设备 获取 Beacon

        String permissionCheck = "/app/privilege/privileges.htm";//权限校验

        /**
         * Used by both UCCBackGroundupload overloads: one posts no body fields, the other posts
         * the serialised list.
         */
        String backGroundupload = "/app/fence/batchUpload.htm";//上传围栏信息
        String uploadFaceOptions = "/app/empauthbio/getUplodaParams.htm";//人脸二维码参数
        String shareSuccess = "/app/contacts/sharesSuccess.htm"; // 分享成功回调
        String checkGps = "/app/employee/checkGps.htm";//地图签到GPS定位预判
        String empSettingConfig = "/app/employee/settings.htm";//获取员工设置
    }

    /**
     * Single client shared by every call in this class except getHtml. The arguments are the
     * library's NoHttpResponse workaround flag, off here, and the HTTP and HTTPS ports. Headers
     * and proxy settings put on it apply to every later request.
     */
    public static final AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

    /**
     * Null until init runs. logout skips clearing while it is null, and getHtml hands whatever it
     * holds to its own client.
     */
    private static PersistentCookieStore cookieStore = null;

    private RemoteApiClient() {
    }

    /**
     * Must be called before the first request so every call carries these identifying headers and
     * keeps its cookies between app launches. httpMethod, getFile and getHtml set Client-Language
     * again before each request, so a locale change after init still reaches the server.
     */
    public static void init(Context context) {
        client.addHeader("Charset", "UTF-8");
        client.addHeader("Invoke-Type", "ajax");
        client.addHeader("Client-Type", "android");
        client.addHeader("Client-Model", Build.BRAND + " " + Build.MODEL);
        client.addHeader("Client-OS", Build.VERSION.RELEASE);
        // Version name and code are fixed text here and repeated in getHtml, so the two places
        // must be changed together.
        client.addHeader("Client-Version", "1.7.53");
        client.addHeader("Client-VersionCode", String.valueOf(104));
        client.addHeader("Client-Flavor", AppContext.channel);
        client.addHeader("Client-UUID", Installation.id());
        client.addHeader("Client-Partners", "ykq");
        client.addHeader("Client-Language", AppContext.getLocal().toString());
        cookieStore = new PersistentCookieStore(context);
        // Session cookies, those without an expiry, are ignored by the store, so only persistent
        // cookies are kept.
        cookieStore.setOmitNonPersistentCookies(true);
        client.setCookieStore(cookieStore);
    }

    /**
     * Drops all stored cookies so the next request carries no session; does nothing if init never
     * ran.
     */
    public static void logout() {
        if (cookieStore != null) {
            cookieStore.clear();
        }
    }

    public static void sendFirstRequest(ResponseHandler<Void> handler) {
        post(HostUtils.getAppHost(Utils.getApp()) + "/app/login/open.htm", handler, Void.class);
    }

    /**
     * This RequestParams constructor takes alternating keys and values. The data field is parsed
     * into User, and any cookies the reply sets are kept by the cookie store from init.
     */
    public static void login(Long cid, String mobile, String password, ResponseHandler<User> handler) {
        post(Api.login, new RequestParams("cid", cid, "phone", mobile, "password", password), handler, User.class);
    }

    /**
     * Sends the same login with null for cid.
     */
    public static void login(String mobile, String password, ResponseHandler<User> handler) {
        login(null, mobile, password, handler);
    }

    /**
     * Raw handler with no result type: both type arguments reach httpMethod as null, so onSuccess
     * always receives null and only the choice between success and failure carries information.
     */
    public static void sendCheckCode(String phone, ResponseHandler handler) {
        post(Api.sendCheckCode, new RequestParams("phone", phone), handler);
    }

    public static void checkCode(String phone, String code, ResponseHandler handler) {
        post(Api.checkCode, new RequestParams("phone", phone, "code", code), handler);
    }

    /**
     * Puts each field one by one; the reply is parsed into User, as with login.
     */
    public static void register(String phone, String code, String name, String password, ResponseHandler<User> handler) {
        final RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("code", code);
        params.put("name", name);
        params.put("password", password);
        post(Api.register, params, handler, User.class);
    }

    public static void sendForgetCode(String phone, ResponseHandler handler) {
        post(Api.sendForgetCode, new RequestParams("phone", phone), handler);
    }

    /**
     * No result type is given, so success reaches the handler with null data.
     */
    public static void setPassword(String phone, String password, String code, ResponseHandler handler) {
        final RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("password", password);
        params.put("code", code);
        post(Api.setPassword, params, handler);
    }

    /**
     * Gson parses the data field as a Boolean.
     */
    public static void checkPhone(String mobile, ResponseHandler<Boolean> handler) {
        post(Api.checkPhone, new RequestParams("phone", mobile), handler, Boolean.class);
    }

    public static void changePwd(String oldPwd, String newPwd, ResponseHandler handler) {
        post(Api.changePwd, new RequestParams("oldPwd", oldPwd, "newPwd", newPwd), handler);
    }

    /**
     * A missing file makes RequestParams.put throw FileNotFoundException. The handler then gets a
     * localized failure message and nothing is sent. On success the decoded data string is handed
     * over without parsing.
     */
    public static void profileUpload(File file, ResponseHandler<String> handler) {
        final RequestParams params = new RequestParams();
        try {
            params.put("file", file);
            post(Api.profileUpload, params, handler, String.class);
        } catch (FileNotFoundException e) {
            handler.onFailure(Utils.getApp().getString(R.string.app_com_application_faceUpload015));
        }
    }

    /**
     * The caller builds the params; the reply is parsed into User even though the handler is raw.
     */
    public static void newCompany(RequestParams params, ResponseHandler handler) {
        post(Api.newCompany, params, handler, User.class);
    }

    /**
     * The anonymous TypeToken subclass keeps List<InCompany> at run time so Gson builds a list of
     * InCompany; a plain Class could not carry the element type.
     */
    public static void inCompanys(ResponseHandler handler) {
        post(Api.inCompanys, handler, new TypeToken<List<InCompany>>() {
        }.getType());
    }

    /**
     * Data is parsed into a generic map, in which Gson turns JSON numbers into Double, so a cid of
     * 5 comes back as 5.0.
     */
    public static void switchCompany(long cid, ResponseHandler<Map<String, Object>> handler) {
        post(Api.switch_company, new RequestParams("cid", cid), handler, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    /**
     * The scanned code is sent as code. The handler is raw, so success carries null.
     */
    public static void deviceInfo(String code, ResponseHandler handler) {
        post(Api.deviceInfo, new RequestParams("code", code), handler);
    }

    public static void companyDeviceInfo(String code, ResponseHandler handler) {
        post(Api.companyDeviceInfo, new RequestParams("code", code), handler);
    }

    public static void companyWifiInfo(String bssid, ResponseHandler handler) {
        post(Api.companyWifiInfo, new RequestParams("bssid", bssid), handler);
    }

    /**
     * Null params sends the POST with no body fields, unless the path carries a query string.
     */
    public static void deviceList(ResponseHandler<List<Device>> handler) {
        post(Api.deviceList, null, handler, new TypeToken<List<Device>>() {
        }.getType());
    }

    public static void addQrcodeDevice(String code, String name, ResponseHandler<Device> handler) {
        post(Api.addQrcodeDevice, new RequestParams("code", code, "name", name), handler, Device.class);
    }

    public static void addWifiDevice(String devMac, String ssid, String name, ResponseHandler<Device> handler) {
        post(Api.addWifiDevice, new RequestParams("bssid", devMac, "ssid", ssid, "name", name), handler, Device.class);
    }

    /**
     * Delegates with a null id.
     */
    public static void addGpsDevice(double lat, double lng, int range, String name, String address, ResponseHandler<Device> handler) {
        addGpsDevice(null, lat, lng, range, name, address, handler);
    }

    /**
     * lat and lng go out as latitude and longitude, next to range, name and address.
     */
    public static void addGpsDevice(Integer id, double lat, double lng, int range, String name, String address, ResponseHandler<Device> handler) {
        post(Api.addGpsDevice, new RequestParams("id", id, "latitude", lat, "longitude", lng, "range", range, "name", name, "address", address), handler, Device.class);
    }

    /**
     * enable true sends status=ON, false sends status=OFF.
     */
    public static void deviceStatus(Integer devId, boolean enable, ResponseHandler handler) {
        post(Api.deviceStatus, new RequestParams("id", devId, "status", enable ? "ON" : "OFF"), handler);
    }

    public static void deviceDelete(Integer devId, ResponseHandler handler) {
        post(Api.deviceDelete, new RequestParams("id", devId), handler);
    }


    public static void companyVersion(ResponseHandler<CompanyVersionResult> handler) {
        post(Api.companyVersion, handler, CompanyVersionResult.class);
    }

    /**
     * The password is sent under the field name code.
     */
    public static void dismissCompany(String password, ResponseHandler handler) {
        post(Api.dismissCompany, new RequestParams("code", password), handler);
    }

    public static void checkPassword(String password, ResponseHandler handler) {
        post(Api.checkPassword, new RequestParams("password", password), handler);
    }

    public static void sendChangePhoneCode(String phone, ResponseHandler handler) {
        post(Api.sendChangePhoneCode, new RequestParams("phone", phone), handler);
    }

    public static void changePhone(String password, String phone, String code, ResponseHandler handler) {
        post(Api.changePhone, new RequestParams("password", password, "phone", phone, "code", code), handler);
    }

    public static void sendCodeToAdmin(ResponseHandler handler) {
        post(Api.sendCodeToAdmin, null, handler);
    }

    /**
     * The target employee id is sent as toEid.
     */
    public static void changeAdmin(Integer eid, String code, ResponseHandler handler) {
        post(Api.changeAdmin, new RequestParams("toEid", eid, "code", code), handler);
    }

    /**
     * Each map key gets a c. prefix, so {name: X} becomes c.name=X. A null map throws
     * NullPointerException before any request is made.
     */
    public static void editCompanyInfo(Map<String, Object> infoMap, ResponseHandler<CompanyInfo> handler) {
        final RequestParams params = new RequestParams();
        for (String key : infoMap.keySet()) {
            params.put("c." + key, infoMap.get(key));
        }
        post(Api.editCompanyInfo, params, handler, CompanyInfo.class);
    }

    public static void industrys(ResponseHandler<List<IndustryCategory>> handler) {
        post(Api.industrys, null, handler, new TypeToken<List<IndustryCategory>>() {
        }.getType());
    }

    public static void sync(ResponseHandler<SyncData> handler) {
        post(Api.sync, handler, SyncData.class);
    }

    public static void syncEmployeeInfo(ResponseHandler<SyncEmployeeInfo> handler){
        post(Api.syncEmployeeInfo, handler, SyncEmployeeInfo.class);
    }

    /**
     * Starts from the entries of lbsParams and adds the sign type as code. img is added only when
     * address is not blank, so null, empty or spaces leave it out.
     */
    public static void sign(String type, String address, Map<String, String> lbsParams, ResponseHandler<SignResult> handler) {
        RequestParams params = new RequestParams(lbsParams);
        params.put("code", type);
        if (StringUtils.isNotBlank(address))
            params.put("img", address);
        post(Api.sign, params, handler, SignResult.class);
    }

    /**
     * Same location base as sign, with the access point's bssid and ssid added.
     */
    public static void sign4wifi(String bssid, String ssid, Map<String, String> lbsParams, ResponseHandler<SignResult> handler) {
        RequestParams params = new RequestParams(lbsParams);
        params.put("bssid", bssid);
        params.put("ssid", ssid);
        post(Api.sign4wifi, params, handler, SignResult.class);
    }

    /**
     * address and address2 go out as bssid and ssid, not as address fields.
     */
    public static void sign4gps(double lat, double lng, String address, String address2, Integer gpsMode, Map<String, String> lbsParams, ResponseHandler<SignResult> handler) {
        RequestParams params = new RequestParams(lbsParams);
        params.put("latitude", lat);
        params.put("longitude", lng);
        params.put("bssid", address);
        params.put("ssid", address2);
        params.put("gpsMode", gpsMode);
        post(Api.sign4gps, params, handler, SignResult.class);
    }

    /**
     * code goes out as uuid, alongside major and minor.
     */
    public static void sign4beacon(String code, String major, String minor, Map<String, String> lbsParams, ResponseHandler<SignResult> handler) {
        RequestParams params = new RequestParams(lbsParams);
        params.put("uuid", code);
        params.put("major", major);
        params.put("minor", minor);
        post(Api.sign4beacon, params, handler, SignResult.class);
    }

    /**
     * Sends exactly the same fields as sign4gps; only the endpoint differs.
     */
    public static void sign4faceGps(double lat, double lng, String address, String address2, Integer gpsMode, Map<String, String> lbsParams, ResponseHandler<SignResult> handler) {
        RequestParams params = new RequestParams(lbsParams);
        params.put("latitude", lat);
        params.put("longitude", lng);
        params.put("bssid", address);
        params.put("ssid", address2);
        params.put("gpsMode", gpsMode);
        post(Api.sign4faceGps, params, handler, SignResult.class);
    }

    /**
     * Signs against a path or full URL chosen by the caller. httpMethod moves any query string
     * into the form fields, so /a.htm?k=v posts k=v to /a.htm.
     */
    public static void sign(String url, ResponseHandler<SignResult> handler) {
        post(url, handler, SignResult.class);
    }

    /**
     * The flag is sent under the field name test.
     */
    public static void remind(boolean resign, ResponseHandler<RemindResult> handler) {
        final RequestParams params = new RequestParams();
        params.put("test", resign);
        post(Api.remind, params, handler, RemindResult.class);
    }

    /**
     * Goes through simpleRequest, so the request is a GET on the KQ host and the result type comes
     * from the handler's declared type argument.
     */
    public static void requestContacts(ResponseHandler<ContactActionData> handler) {
        simpleRequest(HostEnum.KQ, Api.newContacts, null, handler);
    }

    /**
     * The caller's map becomes the query parameters of the GET.
     */
    public static void selectionContacts(Map<String, String> params, ResponseHandler<ContactActionData> handler) {
        simpleRequest(HostEnum.KQ, Api.selectionContacts, new RequestParams(params), handler);
    }

    /**
     * Finds T at run time. The handler's class must directly implement ResponseHandler<X> with a
     * concrete X as its first interface, as an anonymous class does. With a lambda or a raw
     * implementation the cast throws ClassCastException. With a class that gets the interface only
     * from a superclass, the array index throws. The exception reaches the caller, since it
     * happens before httpMethod's try.
     */
    public static <T> void simpleRequest(HostEnum hostEnum, String url, RequestParams params, ResponseHandler<T> handler) {
        // the response type is taken from the handler's generic interface argument
        ParameterizedType genericInterfaces = (ParameterizedType) handler.getClass().getGenericInterfaces()[0];
        // For new ResponseHandler<ContactActionData>() {...} this yields ContactActionData. It is
        // passed as objClz, so Gson parses the data into it.
        final Type typeArgument = genericInterfaces.getActualTypeArguments()[0];
        // clazz is null and no toast is shown for the server message.
        httpMethod(METHOD_GET, hostEnum, url, params, handler, typeArgument, null, false);

    }

    /**
     * lastUpdate is sent as is, and ifDirtyDepIds goes out as config.
     */
    public static void contacts(long lastUpdate, String ifDirtyDepIds, ResponseHandler<Contracts> handler) {
        post(Api.contacts, new RequestParams("lastUpdate", lastUpdate, "config", ifDirtyDepIds), handler, Contracts.class);
    }

    public static void employeeDetail(Integer eid, ResponseHandler<EmployeeDetail> handler) {
        post(Api.employeeDetail, new RequestParams("eid", eid), handler, EmployeeDetail.class);
    }

    /**
     * Uses the five-argument post with a null Type, so the Class branch parses the reply into
     * AddEmployeeResult; departId goes out as depId.
     */
    public static void addEmployee(String phone, String name, Integer departId, ResponseHandler<AddEmployeeResult> handler) {
        post(Api.addEmployee, new RequestParams("phone", phone, "name", name, "depId", departId), handler, null, AddEmployeeResult.class);
    }

    /**
     * field picks the employee property, so field name with value X sends emp.eid and emp.name=X.
     */
    public static void editEmployee(Integer eid, String field, String value, ResponseHandler<EmployeeDetail> handler) {
        post(Api.editEmployee, new RequestParams("emp.eid", eid, "emp." + field, value), handler, EmployeeDetail.class);
    }

    /**
     * isAdd true sends act=add, false sends act=delete.
     */
    public static void favoritEmployee(Integer feid, boolean isAdd, ResponseHandler handler) {
        post(Api.favorite, new RequestParams("feid", feid, "act", isAdd ? "add" : "delete"), handler);
    }

    /**
     * A single id is sent under eids; the reply data is ignored as Void.
     */
    public static void invitation(Integer eids, ResponseHandler<Void> handler) {
        post(Api.invitation, new RequestParams("eids", eids), handler, Void.class);
    }

    /**
     * The raw PageList in the handler holds ApplyInfo items because the TypeToken carries the
     * element type to Gson.
     */
    public static void myApplyList(String type, int page, ResponseHandler<PageList> handler) {
        post(Api.myApplyList, new RequestParams("type", type, "page", page), handler, new TypeToken<PageList<ApplyInfo>>() {
        }.getType());
    }

    public static void getApplys(ResponseHandler<List<NewVersionApplyType>> handler) {
        post(Api.getApplys, handler, new TypeToken<List<NewVersionApplyType>>() {
        }.getType());
    }

    public static void myApprovalList(String type, int page, ResponseHandler<PageList> handler) {
        post(Api.myApprovalList, new RequestParams("type", type, "page", page), handler, new TypeToken<PageList<ApprovalInfo>>() {
        }.getType());
    }

 	/**
 	 * A null or empty paramsMap returns with no request and no callback. Otherwise each value is
 	 * put as an object, and a blank url falls back to Api.myApprovalList.
 	 */
 	public static void myApprovalList(String url,Map<String,Object> paramsMap, ResponseHandler<PageList> handler) {
 		if (paramsMap == null || paramsMap.size() == 0)
 			return;
 		final RequestParams params = new RequestParams();
 		for (String key : paramsMap.keySet()) {
			params.put(key, paramsMap.get(key));
		}
 		post(StringUtils.isBlank(url)?Api.myApprovalList:url, params, handler, new TypeToken<PageList<ApprovalInfo>>(){}.getType());
     }

    public static void dealwithCount(ResponseHandler<Integer> handler) {
        post(Api.dealwithCount, handler, Integer.class);
    }

    public static void listConfig(String type, ResponseHandler<ApprovalConfig> handler) {
        post(Api.listConfig, new RequestParams("type", type), handler, ApprovalConfig.class);
    }

    /**
     * A blank url uses Api.batchAction. No result type is given, so the handler gets null on
     * success.
     */
    public static void batchAction(String url, String action, Set<Long> auditIds, ResponseHandler<Void> handler) {
        final RequestParams params = new RequestParams();
        params.put("action", action);
        params.put("auditIds", auditIds);
        post(StringUtils.isBlank(url)?Api.batchAction:url, params, handler);
    }

    public static void getWorkReportTemplates(ResponseHandler<WorkReportTemplateData> handler) {
        post(Api.getWorkReportTemplates, handler, WorkReportTemplateData.class);
    }

    /**
     * Replaces a blank url with the default upload path, copies the optional extra fields, then
     * adds the file part. A missing file reports a localized failure and sends nothing.
     */
    public static void uploadImage(String url, File image, Map<String, ?> params, ResponseHandler<ImageResult> handler) {
        url = StringUtils.isBlank(url) ? Api.uploadImage : url;
        final RequestParams requestParams = new RequestParams();
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                requestParams.put(key, params.get(key));
            }
        }
        try {
            requestParams.put("file", image);
            post(url, requestParams, handler, ImageResult.class);
        } catch (FileNotFoundException e) {
            handler.onFailure(Utils.getApp().getString(R.string.app_com_application_faceUpload015));
        }
    }

    /**
     * The null map skips the loop over extra fields.
     */
    public static void uploadImage(String url, File image, ResponseHandler<ImageResult> handler) {
        uploadImage(url, image, (Map<String, Object>) null, handler);
    }

    public static void uploadImage(File image, ResponseHandler<ImageResult> handler) {
        uploadImage(null, image, handler);
    }

    /**
     * hasDetail is sent as full.
     */
    public static void noticeLatest(boolean hasDetail, ResponseHandler<List<MessageInfo>> handler) {
        post(Api.noticeLatest, new RequestParams("full", hasDetail), handler, new TypeToken<List<MessageInfo>>() {
        }.getType());
    }

    public static void getNoticeConfig(ResponseHandler<NoticeConfig> handler) {
        post(Api.getNoticeConfig, handler, NoticeConfig.class);
    }

    /**
     * The key gets a config. prefix, so key sound becomes config.sound.
     */
    public static void updateNoticeConfig(String key, Object value, ResponseHandler<Void> handler) {
        post(Api.updateNoticeConfig, new RequestParams("config." + key, value), handler, Void.class);
    }

    /**
     * Posts to a URL taken from the message itself; a blank one is dropped in httpMethod with no
     * callback.
     */
    public static void messageAction(String url, ResponseHandler<MessageInfo> handler) {
        post(url, handler, MessageInfo.class);
    }

    /**
     * Uses the agents endpoint when VersionMode.isAgents is set; otherwise it passes null so the
     * default path is used.
     */
    public static void versionCheck(ResponseHandler<VersionCheckResult> handler) {
        versionCheck(VersionMode.isAgents ? AGENTS_VERSION_CHECK : null, handler);
    }

    /**
     * type test selects Api.testVersionCheck and agents selects Api.agentsVersionCheck. A blank or
     * any other value keeps Api.versionCheck. Every variant sends type=android.
     */
    public static void versionCheck(String type, ResponseHandler<VersionCheckResult> handler) {
        String requestApi = Api.versionCheck;
        if (StringUtils.isNotBlank(type)) {
            switch (type) {
                case TEST_VERSION_CHECK:
                    requestApi = Api.testVersionCheck;
                    break;
                case AGENTS_VERSION_CHECK:
                    requestApi = Api.agentsVersionCheck;
                    break;
            }
        }
        post(requestApi, new RequestParams("type", "android"), handler, VersionCheckResult.class);
    }

    /**
     * altitude and step go out as meter and spendTime.
     */
    public static void locusUpload(Integer locusId, Double latitude, Double longitude, Integer altitude, Integer step, ResponseHandler<LocusUploadResult> handler) {
        post(Api.locusUpload, new RequestParams("locusId", locusId, "latitude", latitude, "longitude", longitude, "meter", altitude, "spendTime", step), handler, LocusUploadResult.class);
    }

    public static void myLastDayLocusList(ResponseHandler<MyLastDayLocus> handler) {
        post(Api.myLastDayLocusList, handler, MyLastDayLocus.class);
    }

    /**
     * month is sent as date.
     */
    public static void locusList(String month, Integer eid, ResponseHandler<List<Locus>> handler) {
        post(Api.locusList, new RequestParams("date", month, "eid", eid), handler, new TypeToken<List<Locus>>() {
        }.getType());
    }

    /**
     * point is sent as count for the given locus id.
     */
    public static void addStepCount(Integer locusId, Integer point, ResponseHandler<Void> handler) {
        post(Api.addStepCount, new RequestParams("id", locusId, "count", point), handler, Void.class);
    }

    public static void locusStart(ResponseHandler<Locus> handler) {
        post(Api.locusStart, handler, Locus.class);
    }

    public static void locusStop(Integer locusId, ResponseHandler<Void> handler) {
        post(Api.locusStop, new RequestParams("id", locusId), handler, Void.class);
    }

    public static void getLatestUnFinished(ResponseHandler<Locus> handler) {
        post(Api.getLatestUnFinished, handler, Locus.class);
    }

    public static void locusStatisticsList(ResponseHandler<List<WebPage>> handler) {
        post(Api.locusStatisticsList, handler, new TypeToken<List<WebPage>>() {
        }.getType());
    }

    public static void getLocus(Integer locusId, ResponseHandler<Locus> handler) {
        post(Api.getLocus, new RequestParams("id", locusId), handler, Locus.class);
    }

    public static void getLocusData(Integer locusId, ResponseHandler<Locus> handler) {
        post(Api.getLocusData, new RequestParams("id", locusId), handler, Locus.class);
    }

    public static void noticeSettings(ResponseHandler<NoticeGroup> handler) {
        post(Api.noticeSettings, handler, NoticeGroup.class);
    }

    public static void bulletinList(String type, int page, ResponseHandler<PageList> handler) {
        post(Api.bulletinList, new RequestParams("type", type, "page", page), handler, new TypeToken<PageList<Bulletin>>() {
        }.getType());
    }

    public static void applicationDashboard(ResponseHandler<ApplicationDashboard> handler) {
        post(Api.applicationDashboard, handler, ApplicationDashboard.class);
    }

    public static void hasBulletinPermission(ResponseHandler<Boolean> handler) {
        post(Api.hasBulletinPermission, handler, Boolean.class);
    }

    /**
     * Calls the client directly: no host is put in front, no query string is moved and
     * Client-Language is not set again, so url must be complete.
     */
    public static void download(Context context, String url, BinaryHttpResponseHandler handler) {
        client.get(context, url, handler);
    }

    public static void myWorkReportList(String type, int page, ResponseHandler<PageList> handler) {
        post(Api.myWorkReportList, new RequestParams("type", type, "page", page), handler, new TypeToken<PageList<WorkReportInfo>>() {
        }.getType());
    }

    public static void getWorkReportCount(ResponseHandler<Integer> handler) {
        post(Api.getWorkReportCount, handler, Integer.class);
    }

    public static void checkSetSafePassword(ResponseHandler<SecurityInfo> handler) {
        post(Api.checkSetSafePassword, handler, SecurityInfo.class);
    }

    public static void sendSetSafePasswordVerificationCode(ResponseHandler handler) {
        post(Api.sendSetSafePasswordVerificationCode, null, handler);
    }

    public static void checkVerificationCode(String code, ResponseHandler handler) {
        post(Api.checkVerificationCode, new RequestParams("code", code), handler);
    }

    public static void setSafePassword(String password, String code, ResponseHandler handler) {
        post(Api.setSafePassword, new RequestParams("password", password, "code", code), handler);
    }

    /**
     * The old password goes out as oldpassword, all in lower case, as it does for
     * changeSafePassword.
     */
    public static void checkOldPassword(String oldPassword, ResponseHandler<CheckSecurityPassword> handler) {
        post(Api.checkOldPassword, new RequestParams("oldpassword", oldPassword), handler, CheckSecurityPassword.class);
    }

    public static void changeSafePassword(String oldPassword, String password, ResponseHandler handler) {
        post(Api.changeSafePassword, new RequestParams("oldpassword", oldPassword, "password", password), handler);
    }

    public static void resetSafePassword(String password, String code, ResponseHandler handler) {
        post(Api.resetSafePassword, new RequestParams("password", password, "code", code), handler);
    }

    public static void sitesRouter(ResponseHandler<SiteRouterInfo> handler) {
        post(Api.sitesRouter, handler, SiteRouterInfo.class);
    }

    /**
     * Posts to a URL or path chosen by the caller, with the map's entries as form fields.
     */
    public static void getPayRowList(String url, Map<String, String> params, ResponseHandler<PayRowsData> handler) {
        post(url,new RequestParams(params), handler, PayRowsData.class);
    }

    public static void getTradeDatas(String url, Map<String, String> params, ResponseHandler<TradeVerifyDatas> handler) {
        post(url,new RequestParams(params), handler, TradeVerifyDatas.class);
    }

    /**
     * randId is sent as token, next to pwd and tradeNo.
     */
    public static void payPwdTicket(String password, String randId, String tradeNo, ResponseHandler<PayPwdTicketResult> handler) {
        post(Api.payPwdTickey, new RequestParams("pwd", password, "token", randId, "tradeNo", tradeNo), handler, PayPwdTicketResult.class);
    }

    /**
     * url comes from the caller, so the same envelope handling applies to whatever endpoint it
     * names.
     */
    public static void paySuccess(String url, String tradeNo, String ticket, ResponseHandler<PaySuccessData> handler) {
        post(url, new RequestParams("tradeNo", tradeNo, "ticket", ticket), handler, PaySuccessData.class);
    }

    /**
     * Data is parsed into a map of strings.
     */
    public static void createCompanyScale(ResponseHandler<Map<String, String>> handler) {
        post(Api.create_company_scale, handler, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    public static void showDayInfo(ResponseHandler<DayInfo> handler) {
        post(Api.dayInfo, handler, DayInfo.class);
    }

    /**
     * A blank url returns with no request and no callback. Otherwise the decoded data string is
     * handed over as is.
     */
    public static void stringPost(String url, ResponseHandler<String> handler) {
        if (StringUtils.isBlank(url))
            return;
        post(url, handler, String.class);
    }

    /**
     * Posts with no body fields and parses the reply as UCCUpLoadDurationInfo.
     */
    public static void UCCBackGroundupload(ResponseHandler<UCCUpLoadDurationInfo> handler) {
        post(Api.backGroundupload, handler, UCCUpLoadDurationInfo.class);
    }

    /**
     * Gson serialises the list into dataJson, and a null list becomes the text null. If
     * serialisation throws, the empty string is sent instead, so a request goes out either way.
     */
    public static void UCCBackGroundupload(List<UCCBackGroundUpLoadInfo> infos, ResponseHandler<UCCUpLoadDurationInfo> handler) {
        String json = "";
        try {
            json = new Gson().toJson(infos);
        } catch (Exception e) {

        }
        post(Api.backGroundupload, new RequestParams("dataJson", json), handler, UCCUpLoadDurationInfo.class);
    }

    /**
     * mac is sent as name and code as uuid.
     */
    public static void addBeacon(String mac, String code, String major, String minor, ResponseHandler<Beacon> handler) {
        post(Api.addBeacon, new RequestParams("name", mac, "uuid", code, "major", major, "minor", minor), handler, Beacon.class);
    }

    public static void beaconsData(ResponseHandler<List<Beacon>> handler) {
        post(Api.beaconsData, handler, new TypeToken<List<Beacon>>() {
        }.getType());
    }

    /**
     * Sends the list as one JSON array string under privilegesJson, so [a, b] becomes ["a","b"].
     * The reply data comes back as a string.
     */
    public static void permissionCheck(List<String> privileges, ResponseHandler<String> handler) {
        final Gson gson = new Gson();
        post(Api.permissionCheck, new RequestParams("privilegesJson", gson.toJson(privileges)), handler, String.class);
    }



    public static void shares(ResponseHandler<ShareInfo> handler) {
        post(Api.shares, handler, ShareInfo.class);
    }

    /**
     * type is sent as platform.
     */
    public static void sharesSuccess(String type, ResponseHandler<Void> handler){
        post(Api.shareSuccess, new RequestParams("platform", type), handler, Void.class);
    }
    /**
     * 获取人脸识别二维码配置参数
     *
     * @param handler
     */
    public static void requestUploadFaceOptions(ResponseHandler<BatchImportEmpFaceData> handler) {
        post(Api.uploadFaceOptions, handler, BatchImportEmpFaceData.class);
    }

    /**
     * host may be a full URL or a path. A null file sends only the map fields. If adding the file
     * throws, the method returns with no request and no callback.
     */
    public static void batchImportFaceData(String host, File file, Map<String, String> params, ResponseHandler<FaceCheckResult> handler) {
        RequestParams requestParams = new RequestParams(params);
        if (file != null) {
            try {
                requestParams.put("file", file);
            } catch (Exception e) {
                return;
            }
        }
        post(host, requestParams, handler, FaceCheckResult.class);
    }

    /**
     * 调用服务端，判断在当前地址是否可签到
     *
     * @param latitude
     * @param longitude
     * @param handler
     */
    public static void checkGpsLocation(double latitude, double longitude, ResponseHandler<Void> handler) {
        // Coordinates pass through String.valueOf before becoming form fields, so 31.5 becomes
        // "31.5".
        Map<String, String> params = new HashMap<>();
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        post(Api.checkGps, new RequestParams(params), handler, Void.class);
    }

    /**
     * 获取员工设置对象
     *
     * @param handler
     */
    public static void getEmpSettingConfig(ResponseHandler<EmpSettingConfig> handler) {
        post(Api.empSettingConfig, handler, EmpSettingConfig.class);
    }

    /**
     * Fetches raw bytes with POST from getAbsoluteUrl(url) on the KQ host. It uses the shared
     * client's headers and cookies but skips the JSON envelope. A blank url returns with no
     * callback.
     */
    public static void getFile(String url, BinaryHttpResponseHandler handler) {
        if (StringUtils.isBlank(url))
            return;

        // Sets the language header again so a locale change since init is sent.
        client.addHeader("Client-Language", AppContext.getLocal().toString());

        // When the app's proxy switch is on, the JVM proxy properties are put on the shared
        // client. A non-numeric port is ignored and the earlier proxy setting stays. Nothing in
        // this class removes a proxy once set.
        if (AppContext.getInstance().getProxySettingSwitch()) {
            String proxyIp = System.getProperty("http.proxyHost");
            String proxyPort = System.getProperty("http.proxyPort");
            if (StringUtils.isNotBlank(proxyIp) && StringUtils.isNotBlank(proxyPort)) {
                try {
                    client.setProxy(proxyIp, Integer.parseInt(proxyPort));
                } catch (Exception ignored) {
                }
            }
        }

        try {
            // An exception while starting the request shows a toast; the handler is not told.
            client.post(getAbsoluteUrl(url), handler);
        } catch (Exception e) {
            ToastUtils.showShortToast(Utils.getApp().getString(R.string.app_com_AddressBook_Employee_0011));
        }
    }


    /**
     * 使用单独的客户端请求网页内容
     *
     * @param url
     * @param handler
     */
    public static void getHtml(String url, TextHttpResponseHandler handler){
        // Because the client is new, headers and proxy set here leave the shared client untouched.
        // It lacks the Invoke-Type header that init adds to the shared one.
        final AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.addHeader("Charset", "UTF-8");
        client.addHeader("Client-Type", "android");
        client.addHeader("Client-Model", Build.BRAND + " " + Build.MODEL);
        client.addHeader("Client-OS", Build.VERSION.RELEASE);
        client.addHeader("Client-Version", "1.7.53");
        client.addHeader("Client-VersionCode", String.valueOf(104));
        client.addHeader("Client-Flavor", AppContext.channel);
        client.addHeader("Client-UUID", Installation.id());
        client.addHeader("Client-Partners", "ykq");
        // Shares the cookie store with the main client so its stored cookies go out here too;
        // before init the value passed is null.
        client.setCookieStore(cookieStore);

        // A blank url returns after the client is built, with no callback.
        if (StringUtils.isBlank(url))
            return;

        client.addHeader("Client-Language", AppContext.getLocal().toString());

        if (AppContext.getInstance().getProxySettingSwitch()) {
            String proxyIp = System.getProperty("http.proxyHost");
            String proxyPort = System.getProperty("http.proxyPort");
            if (StringUtils.isNotBlank(proxyIp) && StringUtils.isNotBlank(proxyPort)) {
                try {
                    client.setProxy(proxyIp, Integer.parseInt(proxyPort));
                } catch (Exception ignored) {
                }
            }
        }

        try {
            // url is used as given, with no host put in front, and sent as POST.
            client.post(url, handler);
        } catch (Exception e) {
            ToastUtils.showShortToast(Utils.getApp().getString(R.string.app_com_AddressBook_Employee_0011));
        }
    }


    /**
     * Convenience overloads that fill the missing pieces with null and all end in httpMethod. A
     * null hostEnum becomes KQ in getAbsoluteUrl, and objClz, when set, takes priority over clazz.
     */
    private static <T> void post(String subUrl, ResponseHandler<T> handler, Type objClz) {
        post(subUrl, null, handler, objClz, null);
    }

    private static <T> void post(String subUrl, ResponseHandler<T> handler, Class<T> clazz) {
        post(subUrl, null, handler, null, clazz);
    }

    private static <T> void post(HostEnum hostEnum, String subUrl, ResponseHandler<T> handler, Class<T> clazz) {
        post(hostEnum, subUrl, null, handler, null, clazz);
    }

    private static <T> void post(String subUrl, RequestParams params, ResponseHandler<T> handler) {
        post(subUrl, params, handler, null, null);
    }

    private static <T> void post(String subUrl, RequestParams params, ResponseHandler<T> handler, Class<T> clazz) {
        post(subUrl, params, handler, null, clazz);
    }

    /**
     * Passes a null HostEnum to the six-argument overload. The last argument is null and cannot be
     * a boolean, so the HostEnum version is chosen.
     */
    private static <T> void post(String subUrl, RequestParams params, ResponseHandler<T> handler, Type objClz) {
        post(null, subUrl, params, handler, objClz, null);
    }

    /**
     * Public entry for callers that need another host together with a Type result.
     */
    public static <T> void post(HostEnum hostEnum, String subUrl, RequestParams params, ResponseHandler<T> handler, Type objClz) {
        post(hostEnum, subUrl, params, handler, objClz, null);
    }

    private static <T> void post(String subUrl, RequestParams params, ResponseHandler<T> handler, Type objClz, Class<T> clazz) {
        post(subUrl, params, handler, objClz, clazz, false);
    }

    private static <T> void post(HostEnum hostEnum, String subUrl, RequestParams params, ResponseHandler<T> handler, Type objClz, Class<T> clazz) {
        httpMethod(METHOD_POST, hostEnum, subUrl, params, handler, objClz, clazz, false);
    }

    /**
     * The only overload that can ask for a toast of the server message on success; every call in
     * this class passes false.
     */
    private static <T> void post(String subUrl, RequestParams params, ResponseHandler<T> handler, Type objClz, Class<T> clazz, boolean showMessage) {
        httpMethod(METHOD_POST, HostEnum.KQ, subUrl, params, handler, objClz, clazz, showMessage);
    }

    /**
     * Sends one request and turns the reply into one ResponseHandler callback in the usual cases.
     * No callback follows a blank path, an exception while preparing, result 2, or a failure with
     * neither a status nor a throwable.
     */
    private static <T> void httpMethod(final String httpMethodName, final HostEnum hostEnum, String subUrl, RequestParams params, final ResponseHandler<T> handler, final Type objClz, final Class<T> clazz, final boolean showMessage) {
        // Returns silently; the handler is never called.
        if (StringUtils.isBlank(subUrl))
            return;

        // Sets the language header again on the shared client before each request.
        client.addHeader("Client-Language", AppContext.getLocal().toString());

        // Same proxy handling as getFile; the setting stays on the shared client for later calls.
        if (AppContext.getInstance().getProxySettingSwitch()) {
            String proxyIp = System.getProperty("http.proxyHost");
            String proxyPort = System.getProperty("http.proxyPort");
            if (StringUtils.isNotBlank(proxyIp) && StringUtils.isNotBlank(proxyPort)) {
                try {
                    client.setProxy(proxyIp, Integer.parseInt(proxyPort));
                } catch (Exception ignored) {
                }
            }
        }

        try {
            // move query string pairs from the url into the request params
            int queryMarkPos = StringUtils.indexOf(subUrl, "?");
            // Runs only when ? exists and is not the last character, so /a.htm? is sent unchanged,
            // question mark included.
            if (queryMarkPos != -1 && queryMarkPos < subUrl.length() - 1) {
                try {
                    String[] splits = StringUtils.substring(subUrl, queryMarkPos + 1).split("&");
                    if (splits.length > 0) {
                        for (String pair : splits) {
                            if (StringUtils.isBlank(pair))
                                continue;
                            int i = StringUtils.indexOf(pair, "=");
                            // Pairs with no = or with nothing after it are dropped, so ?a=1&b=&c
                            // yields only a=1. Values are not URL-decoded.
                            if (i == -1 || i == (pair.length() - 1)) {
                                continue;
                            }
                            // Creates params only when needed, so a URL that carries only a query
                            // still gets form fields.
                            if (params == null) {
                                params = new RequestParams();
                            }
                            // The key is the text before the first =, so a=b=c gives key a and
                            // value b=c.
                            params.put(StringUtils.substring(pair, 0, i), StringUtils.substring(pair, i + 1));
                        }
                    }
                    // The path is cut at ? only after all pairs are read. If the loop throws, the
                    // path keeps its query string and any pairs already added stay in params.
                    subUrl = StringUtils.substring(subUrl, 0, queryMarkPos);
                } catch (Exception ignored) {
                }
            }
            // Library callback that runs when the reply arrives; it holds on to handler, objClz,
            // clazz and showMessage from this call.
            JsonHttpResponseHandler jsonHandler = new JsonHttpResponseHandler() {

                // Only JSON-object bodies arrive here. Array or plain-text success bodies go to
                // callbacks not overridden in this handler, so ResponseHandler is not called for
                // them.
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        // result and message must both be present, even on success; a missing key
                        // throws and lands in the catch below.
                        final int result = response.getInt("result");
                        final String message = response.getString("message");

                        if (result == 0) {
                            // data must be a string. It is URL-decoded as UTF-8 and used raw if
                            // decoding fails. Decoding also turns + into a space, so a+b becomes a
                            // b.
                            String encryptData = response.getString("data");
                            String json = encryptData;
                            try {
                                json = URLDecoder.decode(encryptData, "UTF-8");
                            } catch (Exception ignored) {
                            }
                            T data = null;
                            // objClz takes priority over clazz. For String the decoded text is
                            // passed as is, for Void data stays null, otherwise Gson parses it;
                            // with neither set, data is null.
                            if (objClz != null) {
                                data = new Gson().fromJson(json, objClz);
                            } else if (clazz != null) {
                                if (clazz != String.class) {
                                    if (clazz != Void.class) {
                                        data = new Gson().fromJson(json, clazz);
                                    }
                                } else {
                                    data = (T) json;
                                }
                            }
                            if (showMessage)
                                ToastUtils.showLongToast(message);
                            // An exception thrown by onSuccess is caught below and followed by
                            // onFailure, so one handler can see both calls.
                            handler.onSuccess(data);
                        } else if (result == 2) {
                            AppContext.getInstance().toLogin();
                        } else {
                            // Any other result passes the server's message to onFailure.
                            handler.onFailure(message);
                        }
                    } catch (Exception e) {
                        // JSON errors, Gson parse errors and handler exceptions are reported to
                        // MobclickAgent and reach the handler as the generic connection error.
                        MobclickAgent.reportError(AppContext.getInstance(), e);
                        handler.onFailure(Utils.getApp().getString(R.string.app_com_connectionError003));
                    }
                }

                // All three failure variants go to doFailure; the error body is not read.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    doFailure(statusCode, throwable);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    doFailure(statusCode, throwable);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    doFailure(statusCode, throwable);
                }

                // statusCode 0 means no HTTP response arrived and gets its own message. Otherwise
                // a throwable gives the generic error plus an error report, and a failure with
                // neither sends no callback.
                private void doFailure(int statusCode, Throwable throwable) {
                    if (statusCode == 0) {
                        handler.onFailure(Utils.getApp().getString(R.string.app_com_home_error001));
                    } else if (throwable != null) {
                        handler.onFailure(Utils.getApp().getString(R.string.app_com_connectionError003));
                        MobclickAgent.reportError(AppContext.getInstance(), throwable);
                    }
                }
            };
            // POST sends params as a form body; GET adds them to the URL as a query string.
            if (METHOD_POST.equalsIgnoreCase(httpMethodName))
                client.post(getAbsoluteUrl(hostEnum, subUrl), params, jsonHandler);
            else if (METHOD_GET.equalsIgnoreCase(httpMethodName))
                client.get(getAbsoluteUrl(hostEnum, subUrl), params, jsonHandler);
        } catch (Exception e) {
            // An exception while building or sending shows a toast; the handler is not called.
            ToastUtils.showShortToast(Utils.getApp().getString(R.string.app_com_AddressBook_Employee_0011));
        }
    }

    /**
     * Resolves a path against the KQ host.
     */
    public static String getAbsoluteUrl(String url) {
        return getAbsoluteUrl(HostEnum.KQ, url);
    }

    private static String getAbsoluteUrl(HostEnum hostEnum, String url) {
        if (StringUtils.startsWith(url, "http://") || StringUtils.startsWith(url, "https://"))
            return url;
        if (hostEnum == null)
            hostEnum = HostEnum.KQ;
        return HostUtils.getHost(AppContext.getInstance(), hostEnum) + url;
    }

    /**
     * Callback contract for every typed call. onSuccess gets the parsed data, which is null for
     * Void, for untyped calls and for JSON null; onFailure gets a message for the user.
     */
    public interface ResponseHandler<T> {
        /**
         * May throw; httpMethod catches the exception and then calls onFailure with the generic
         * connection error.
         */
        void onSuccess(T t) throws Exception;

        void onFailure(String message);
    }
}
