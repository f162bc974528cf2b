/*
 * Application subclass that holds process-wide state: static storage paths under an "auction"
 * folder on external storage, a singleton reference, and cached session values. The cached values
 * are the user, push token, device id and database handle, each filled on first read and written
 * back through AppPrefs where a setter exists. Screens register by name in an insertion-ordered
 * map, and exit() finishes them all. getInstance and getApp return null until onCreate has run.
 */
package com.rennevel.aldalor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.rennevel.aldalor.core.model.UserBean;
import com.rennevel.aldalor.netauction.framework.FinalDb;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.AppGlobals;
import unnamed.HotFixManager;
import unnamed.Logger;
import unnamed.AppUtils;
import unnamed.AppPrefs;

public class App extends Application {
    /**
     * Not final, unlike the paths below, so it can be reassigned at run time.
     */
    public static String baseUrl = "http://apinew.example";
    /**
     * Evaluated once at class load. The trailing separator lets the other paths be plain
     * concatenations.
     */
    public static final String appRootDir = Environment.getExternalStorageDirectory()
            + File.separator + "auction" + File.separator;
    /**
     * databaseDir, recordDir and downloadDir have no trailing separator, while the other folders
     * do. recordPath is recordDir plus a separator, and tempDir sits under it.
     */
    public static final String databaseDir = appRootDir + "database";
    public static final String recordDir = appRootDir + "record";
    public static final String imagesDir = appRootDir + "images" + File.separator;
    public static final String crashDir = appRootDir + "crash" + File.separator;
    public static final String zipDir = appRootDir + "zip" + File.separator;
    public static final String jiancedanDir = appRootDir + "jiancedan" + File.separator;
    public static final String recordPath = appRootDir +  "record" + File.separator;
    public static final String tempDir = recordPath + "temp" + File.separator;
    public static final String logDir = appRootDir + "rizhi" + File.separator;
    public static final String downloadDir = appRootDir + "download";
    public static String reportFileName = "Report.txt";

    public static final String TAG = App.class.getSimpleName();
    private static App instance;

    private UserBean user;
    private String token, deviceId;
    /** Open screens by name, so that exit() can close them all. */
    private final Map<String, Activity> activities = new LinkedHashMap<>();
    /**
     * Created on the first getFinalDb call, not in onCreate.
     */
    private FinalDb finalDb;

    public static App getInstance() {
        return instance;
    }

    public static App getApp() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("App start onCreate");
        // Set before initComponents, so anything started there can already reach the singleton.
        instance = this;

        initComponents();
        // getProcessName returns null when the pid is not found, which logs as "null".
        Logger.info(">>当前进程" +getProcessName(App.this, android.os.Process.myPid()));
        // maxMemory is in bytes, so two divisions by 1024 give megabytes; for example, 268435456
        // bytes logs as 256M.
        Logger.info(">>当前应用分配内存："+(int) (Runtime.getRuntime().maxMemory() /1024 /1024) + "M");
    }

    private void initComponents() {
        new AppGlobals().setContext(this);
        // the session registers its screen tracker now, so the launcher is already on its stack
        AppContext.getInstance();
        // init is given the application before the builder applies the debug flag taken from
        // AppConfig.isDebug.
        HotFixManager.init(this);
        new HotFixManager.Builder().setDebug(AppConfig.isDebug).apply();
    }

    public void addActivity(String name, Activity activity) {
        // A second registration under the same name replaces the first, and the earlier activity
        // is then no longer finished by exit().
        activities.put(name, activity);
    }

    public void removeActivity(String name) {
        activities.remove(name);
    }

    /**
     * Closes every screen that registered itself.
     */
    public void exit() {
        // Iterates over a copy, so the map can change inside the loop without a
        // ConcurrentModificationException; screens are finished in registration order.
        for (Activity activity : new ArrayList<>(activities.values())) {
            activity.finish();
        }
        activities.clear();
    }

    public boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the system reports. The match is on the
        // exact fully qualified class name.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public FinalDb getFinalDb() {
        // The lazy creation is not synchronized, and getDatabase is only an alias for this method.
        if (finalDb == null) {
            finalDb = FinalDb.create(this);
        }
        return finalDb;
    }

    public FinalDb getDatabase() {
        return getFinalDb();
    }

    /**
     * Server time minus device time, in ms, from a server time "yyyy-MM-dd HH:mm:ss"; 0 when it
     * can't be read.
     */
    public long getTimeOffset(String serverTime) {
        try {
            // The string is parsed in the device's default time zone. If the parsed server time is
            // 10000 ms ahead of the device clock, the result is 10000, and it is negative when the
            // device is ahead. A null argument raises NullPointerException and also yields 0, so a
            // failure cannot be told apart from a true zero offset.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(serverTime).getTime() - System.currentTimeMillis();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public void clearLoginState() {
        // Clears both the cache and the stored copy, so the next getUserBean reads whatever
        // saveUser(null) left in AppPrefs.
        user = null;
        AppPrefs.getInstance().saveUser(null);
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, in which case no name is reported.
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }


    public String getDeviceIdentifier() {
        // Only a non-empty id is kept, so an empty result is looked up again on the next call.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = AppUtils.getDeviceId(this);
        }
        return deviceId;
    }

    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            // Same lazy rule as the device id: an empty stored token is read again each time.
            token = AppPrefs.getInstance().getPushToken();
        }
        return token;
    }

    protected void setToken(String token) {
        this.token = token;
        AppPrefs.getInstance().setPushToken(token);
    }


    public String getVersionName() {
        String versionName = "";
        try {
            // Any failure is swallowed and leaves the empty string as the result.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

        } catch (Exception e) {
        }

        return versionName;

    }

    public UserBean getUserBean() {
        // A null result from AppPrefs stays uncached, so every call retries until a user is
        // stored.
        if (user == null) {
            user = AppPrefs.getInstance().getUser();
        }
        return user;
    }

    protected void setUser(UserBean user) {
        this.user = user;
        AppPrefs.getInstance().saveUser(this.user);
    }

}
