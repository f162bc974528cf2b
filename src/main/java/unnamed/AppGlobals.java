/*
 * Holds app-wide constants and state: storage paths under an auction folder on external storage,
 * the server base URL and the cached user identity. The static getters for user id, current user
 * and process name read a static field and, while it is empty, fall back to AppPrefs or PhoneUtils
 * and cache the result. The instance setters write both the field and AppPrefs. setContext must be
 * called before onCreate or findProcessName, since both dereference the context.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.rennevel.aldalor.core.model.UserBean;

import java.io.File;
import java.util.List;

/**
 * 全局变量
 */
public class AppGlobals {

    public static final String TAG = "alx";
    // 存储根目录
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory() + File.separator + "auction" + File.separator;
    /**
     * ROOT_DIR already ends in a separator. DATABASE_DIR, RECORD_DIR and DOWNLOAD_DIR have no
     * trailing separator, unlike the others, so callers add one before a file name.
     */
    public static final String DATABASE_DIR = ROOT_DIR + "database";
    public static final String RECORD_DIR = ROOT_DIR + "record";
    public static final String IMAGE_DIR = ROOT_DIR + "images" + File.separator;
    public static final String CRASH_DIR = ROOT_DIR + "crash" + File.separator;
    public static final String ZIP_DIR = ROOT_DIR + "zip" + File.separator;
    public static final String INSPECTION_DIR = ROOT_DIR + "jiancedan" + File.separator;
    public static final String RECORD_SUB_DIR = ROOT_DIR + "record" + File.separator;
    /**
     * RECORD_SUB_DIR is the same folder as RECORD_DIR with a trailing separator, so TEMP_DIR is
     * record/temp/ under the root.
     */
    public static final String TEMP_DIR = RECORD_SUB_DIR + "temp" + File.separator;
    public static final String LOG_DIR = ROOT_DIR + "rizhi" + File.separator;
    public static final String DOWNLOAD_DIR = ROOT_DIR + "download";
    // 服务端地址
    public static String BASE_URL = "http://apinew.example";

    public static String REPORT_FILE_NAME = "Report.txt";

    private static AppGlobals instance;
    private static String userId;
    private static UserBean currentUser;
    private static String processName;
    private static Context appContext;

    public static Context getContext() {
        return appContext;
    }

    public void onCreate() {
        Logger.info("App start onCreate");
        instance = this;
        setup();
        // The name is found by matching this process's pid against the running processes, so this
        // logs null if that list is unavailable or has no match.
        Logger.info(">>当前进程" + findProcessName(appContext, android.os.Process.myPid()));
        // maxMemory is in bytes, and dividing twice by 1024 gives whole megabytes; for example,
        // 268435456 becomes 256.
        Logger.info(">>当前应用分配内存：" + (int) (Runtime.getRuntime().maxMemory() / 1024 / 1024) + "M");
    }

    public static String findProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null; that case is treated the same as no match.
        if (pids == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : pids) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    public static String getProcessName() {
        // Returns the device id from PhoneUtils, cached after the first call. An empty result
        // counts as unset, so it is fetched again on the next call.
        if (TextUtils.isEmpty(processName)) {
            processName = PhoneUtils.getDeviceId(appContext);
        }
        return processName;
    }

    public static String getUserId() {
        // Falls back to the stored push token. setUserId writes the same value as both the user id
        // and that token.
        if (TextUtils.isEmpty(userId)) {
            userId = AppPrefs.getInstance().getPushToken();
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        AppPrefs.getInstance().setPushToken(userId);
    }

    /**
     * 获取app版本号
     */
    public static String getVersionName() {
        String version = "";
        // Any exception, including a missing package or a null context, leaves version as the
        // empty string.
        try {
            PackageManager packageManager = appContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
        }
        return version;
    }

    public static UserBean getCurrentUser() {
        // The user is loaded from AppPrefs once and then cached; if AppPrefs returns null, the
        // load is retried on each call.
        if (currentUser == null) {
            currentUser = AppPrefs.getInstance().getUser();
        }
        return currentUser;
    }

    public void setCurrentUser(UserBean currentUser) {
        this.currentUser = currentUser;
        AppPrefs.getInstance().saveUser(this.currentUser);
    }

    public void setContext(Context context) {
        this.appContext = context;
    }

    private void setup() {
    }

}
