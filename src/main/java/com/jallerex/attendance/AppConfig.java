/*
 * Caches app data objects as JSON files in a private app directory, keyed by user and company ids.
 * Each save method builds a key string from AppContext ids, hashes it with MD5 into a hex file
 * name, and writes the object with Gson through saveFile. The matching get method rebuilds the
 * same key and reads the file back through getData, returning null when no file exists. A save and
 * get for one kind of data must build identical keys. Because the ids are read from AppContext at
 * call time, reads after a user or company switch look up different files.
 */
package com.jallerex.attendance;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallerex.attendance.bean.AppCloudConfig;
import com.jallerex.attendance.bean.DomainInfo;
import com.jallerex.attendance.bean.User;
import com.jallerex.attendance.bean.application.ApplicationDashboard;
import com.jallerex.attendance.bean.attendance.Attendance;
import com.jallerex.attendance.bean.company.Company;
import com.jallerex.attendance.bean.contracts.EmployeeInfo;
import com.jallerex.attendance.bean.notice.NoticeItem;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class AppConfig {
    private static final String TAG = AppConfig.class.getSimpleName();
    /**
     * Singleton instance; the context passed on the first getAppConfig call is kept for the life
     * of the process, and later arguments are ignored.
     */
    private static AppConfig appConfig;
    private Context context;

    private static final String DOMAIN_FILE_NAME = "domainInfo";
    private static final String APP_DATA = "data";

    /**
     * Public mutable statics shared across the process, independent of the singleton instance.
     */
    public static int liveCount = 2;
    public static int liveLevel = 1;
    public static String licence = "YOUR_LICENCE";

    private AppConfig(Context context) {
        this.context = context;
    }

    public static AppConfig getAppConfig(Context context) {
        if (appConfig == null) {
            appConfig = new AppConfig(context);
        }
        return appConfig;
    }

    public SharedPreferences getAppSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns null instead of throwing when the file is absent, which each getData overload turns
     * into a null result.
     */
    public Reader getDataReader(String fileName) {
        try {
            return new FileReader(new File(getAppDataDir(), fileName));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * Raw TypeToken overload; the result is cast to whatever T the caller expects, with no check
     * here.
     */
    public <T> T getData(TypeToken tp, String fileName) {
        Reader reader = getDataReader(fileName);
        if (null == reader) {
            return null;
        }
        return new Gson().fromJson(reader, tp.getType());
    }

    public <T> T getData(Class<T> tClass, String fileName) {
        Reader reader = getDataReader(fileName);
        if (null == reader) {
            return null;
        }
        return new Gson().fromJson(reader, tClass);
    }

    public <T> T getData(Type type, String fileName) {
        Reader reader = getDataReader(fileName);
        if (null == reader) {
            return null;
        }
        return new Gson().fromJson(reader, type);
    }

    /**
     * File contents are plain Gson JSON; only the file name is the MD5 hex of the key, so the key
     * must be built exactly as it was at save time.
     */
    private <T> T getDecryptionData(Class<T> tClass, String fileName) {
        return getData(tClass, md5(fileName));
    }

    private <T> T getDecryptionData(Type type, String fileName) {
        return getData(type, md5(fileName));
    }

    public void saveFile(Object data, String fileName) {
        File dir = getAppDataDir();
        // Creates the directory when it is missing; if creation fails, the save is dropped after
        // logging.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, dir.getPath() + " directory not created");
            return;
        }

        BufferedWriter writer = null;
        File file = new File(dir, fileName);
        // Removes any previous file for this key before the new JSON is written.
        file.delete();
        try {
            writer = new BufferedWriter(new FileWriter(file));
            writer.write(new Gson().toJson(data));
            writer.flush();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (null != writer) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private void saveEncryptData(Object data, String dataName) {
        saveFile(data, md5(dataName));
    }

    private File getAppDataDir() {
        // getDir returns a directory private to the app and creates it if needed.
        return context.getDir(APP_DATA, context.MODE_PRIVATE);
    }

    private String md5(String string) {
        byte[] hash;
        try {
            // On success MD5 yields 16 bytes, hence a 32-character hex name; if the algorithm is
            // unavailable, the raw key is used as the file name.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            return string;
        }

        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // OR-ing 0x100 forces three hex digits and substring(1, 3) keeps the last two,
            // preserving leading zeros: byte 0x0A gives "10a" then "0a", and byte -1 gives 0x1FF,
            // "1ff", then "ff".
            hex.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
        }

        return hex.toString();
    }

    public void saveUserData(User userData) {
        if (null == userData) {
            return;
        }
        // The key is the user id alone, e.g. uid 42 gives "u42", which is then hashed into the
        // file name.
        saveEncryptData(userData, String.format("u%d", userData.getUid()));
    }

    /**
     * 从磁盘获取User数据
     */
    public User getUserData() {
        // Uses AppContext.getUid() rather than an argument, so it only finds data saved for the
        // currently active user.
        return getDecryptionData(User.class, String.format("u%d", AppContext.getUid()));
    }

    /** 保存员工信息的缓存数据 */
    public void saveEmpData(EmployeeInfo empInfo) {
        if (null == empInfo) {
            return;
        }
        // The uid comes from the EmployeeInfo but the company id from AppContext; getEmployeeData
        // takes both from AppContext, so a save only round-trips when the two uids match.
        saveEncryptData(empInfo, String.format("u%d_c%d_emp", empInfo.getUid(), AppContext.getCid()));
    }

    /** 保存公司信息的缓存数据 */
    public void saveCompanyData(Company companyData) {
        if (null == companyData) {
            return;
        }
        // Company data is keyed by company id only, so all users of the same company share one
        // cached file.
        saveEncryptData(companyData, getCompanyKey());
    }

    /** 从磁盘获取Domain数据 */
    public DomainInfo getDomainData() {
        // Fixed key with no ids, so domain data is shared across users and companies.
        return getDecryptionData(DomainInfo.class, AppConfig.DOMAIN_FILE_NAME);
    }

    public void saveAttendance(Attendance attendance) {
        if (null == attendance) {
            return;
        }
        saveEncryptData(attendance, getAttendanceKey());
    }

    public void saveNoticeItems(List<NoticeItem> noticeItems) {
        if (null == noticeItems) {
            return;
        }
        saveEncryptData(noticeItems, getNoticeItemsKey());
    }

    public void saveApplicationDashboard(ApplicationDashboard applicationDashboard) {
        if (null == applicationDashboard) {
            return;
        }
        saveEncryptData(applicationDashboard, getApplicationDashboardKey());
    }

    public EmployeeInfo getEmployeeData() {
        return getDecryptionData(EmployeeInfo.class, String.format("u%d_c%d_emp", AppContext.getUid(), AppContext.getCid()));
    }

    public Company getCompanyData() {
        return getDecryptionData(Company.class, getCompanyKey());
    }

    public Attendance getAttendance() {
        return getDecryptionData(Attendance.class, getAttendanceKey());
    }

    public ApplicationDashboard getApplicationDashboard() {
        return getDecryptionData(ApplicationDashboard.class, getApplicationDashboardKey());
    }

    public List<NoticeItem> getNoticeItems() {
        // The TypeToken keeps the List element type, so Gson builds NoticeItem objects rather than
        // generic maps.
        return getDecryptionData(new TypeToken<List<NoticeItem>>() {
        }.getType(), getNoticeItemsKey());
    }

    public AppCloudConfig getAppCloudConfig(){
        return getDecryptionData(AppCloudConfig.class, getAppCloudConfigKey());
    }

    private String getNoticeItemsKey() {
        return String.format("u%d_c%d_noticeItems", AppContext.getUid(), AppContext.getCid());
    }

    private String getAttendanceKey() {
        return String.format("u%d_c%d_attendance", AppContext.getUid(), AppContext.getCid());
    }

    private String getCompanyKey() {
        return String.format("c%d_company", AppContext.getCid());
    }

    private String getApplicationDashboardKey() {
        return String.format("u%d_c%d_application_dashboard", AppContext.getUid(), AppContext.getCid());
    }

    private String getAppCloudConfigKey(){
        // Constant key, so the cloud config is cached once, regardless of the active user or
        // company.
        return "app_cloud_config";
    }
}
