/*
 * Holds one process-wide session object, made lazily by getInstance, whose fields carry the
 * logged-in user and token, credit data, the server clock offset and the open screens. User and
 * token read through to the record AppUtils keeps in prefs when the fields are empty, and the
 * loggedOut flag stops getToken from reviving a token after logout. Screens are tracked two ways:
 * by name through addActivity/removeActivity, and by lifecycle callbacks registered in the
 * constructor; the finish methods walk both. The database, event id table and video proxy are
 * built on first use under the object's lock.
 */
package unnamed;

import com.rennevel.aldalor.core.model.UserBean;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.aldalor.netauction.account.mycenter.model.MyCenter;
import com.aldalor.netauction.core.model.User;
import com.aldalor.netauction.credit.model.CreditPreInfo;
import com.aldalor.netauction.zhichedai.data.CreditStatusData;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The running app's session: the logged-in user and token, credit state, server time offset, open
 * screens and the local database. The user is kept in the prefs by AppUtils.saveUser, so it
 * outlives the process; "refreshing" is the logged-in flag.
 */
public class AppContext {

    /**
     * Same values as the AppGlobals constants; change them there.
     */
    public static final String IMAGE_DIR = AppGlobals.IMAGE_DIR;
    public static final String ZIP_DIR = AppGlobals.ZIP_DIR;
    public static final String INSPECTION_DIR = AppGlobals.INSPECTION_DIR;
    public static final String RECORD_SUB_DIR = AppGlobals.RECORD_SUB_DIR;
    public static final String TEMP_DIR = AppGlobals.TEMP_DIR;
    public static final String REPORT_FILE_NAME = AppGlobals.REPORT_FILE_NAME;

    /** Statistics event ids by event name (assets/event_id.properties). */
    private static final String EVENT_IDS_ASSET = "event_id.properties";

    /**
     * Built on the first getInstance call, so the constructor and its callback registration run
     * once per process.
     */
    private static AppContext instance;

    /** Baidu location client shared by the screens that locate the user. */
    public LocationService cacheManager;

    /**
     * Session copy of the stored user; null before the first getUser call and after logout, and
     * getUser then reloads it from prefs.
     */
    private User user;
    /**
     * Token set at login; while it is empty, getToken copies the stored user's token unless
     * loggedOut is set.
     */
    private String token;
    private String env;
    /**
     * The logged-in flag that AppUtils.checkLogin, AppSettings.requestLogin and isLoginBlocked
     * test.
     */
    private boolean refreshing;
    private boolean initialized;
    /**
     * Set only by logout and cleared by setUser with a user or setToken with a non-empty token. It
     * keeps getToken from reading the token back out of the stored user, which logout leaves in
     * prefs.
     */
    private boolean loggedOut;
    private CreditPreInfo creditPreInfo;
    private CreditStatusData creditStatus;
    private String creditBalance;
    private MyCenter myCenter;
    /**
     * Stays 0 until setServerTime parses a value; AppUtils.now adds it to the device clock.
     */
    private long timeOffset;
    private DataStore database;
    private ProxyServer proxyServer;
    private Properties eventIds;
    /**
     * Registered screens by name, in insertion order; a second add under the same name replaces
     * the earlier entry without finishing it.
     */
    private final Map<String, Activity> activities = new LinkedHashMap<String, Activity>();

    /** Every open screen, oldest first. */
    private final List<Activity> activityStack = new ArrayList<Activity>();

    /**
     * Needs the global context. The callbacks are registered only when the application context is
     * an Application, and even then only screens created afterwards enter activityStack.
     */
    private AppContext() {
        cacheManager = new LocationService(getContext());
        if (getContext() != null && getContext().getApplicationContext() instanceof Application) {
            ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(new StackTracker());
        }
    }

    /** Open screens, oldest first (those opened after the session began). */
    public List<Activity> getActivityStack() {
        // A copy, so callers can finish screens while iterating without the destroy callback
        // changing the list under them.
        return new ArrayList<Activity>(activityStack);
    }

    /**
     * Keeps activityStack in creation order, adding on create and removing on destroy; the other
     * callbacks do nothing.
     */
    private class StackTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activityStack.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activityStack.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }

    /**
     * synchronized so two threads cannot each build an instance and register the lifecycle
     * callbacks twice.
     */
    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    public static Context getContext() {
        // Both this and get return the AppGlobals context; getDatabase checks it for null before
        // use.
        return AppGlobals.getContext();
    }

    public static Context get() {
        return AppGlobals.getContext();
    }

    public synchronized DataStore getDatabase() {
        // Built only when a context exists; without one null is returned and a later call tries
        // again.
        if (database == null && getContext() != null) {
            database = new ModelDatabase(getContext());
        }
        return database;
    }

    public User getUser() {
        // Falls back to the prefs record, so after a restart or a logout the next call brings the
        // stored user back.
        if (user == null) {
            user = AppUtils.getUser(getContext());
        }
        return user;
    }

    public User getUserInfo() {
        return getUser();
    }

    public void setUser(User user) {
        // A null user only clears the session copy and removes the prefs record; the detection
        // tool's user is left as it was.
        this.user = user;
        if (user != null) {
            loggedOut = false;
        }
        AppUtils.saveUser(user, getContext());
        if (user != null) {
            // The self-detection tool (AppGlobals, its own prefs) signs its orders and reports with
            // the same buyer.
            UserBean detectionUser = new UserBean();
            detectionUser.setBuyerId(user.getBuyerId());
            detectionUser.setName(user.getName());
            detectionUser.setToken(user.getToken());
            new AppGlobals().setCurrentUser(detectionUser);
        }
    }

    /** "" when nobody is logged in. */
    public String getUserId() {
        User current = getUser();
        // A stored user without an id gives "", which AppUtils.userKey turns into keys such as
        // "_bid_push".
        return current == null || current.getUserId() == null ? "" : current.getUserId();
    }

    public String getToken() {
        // Copies the stored user's token once, and only if no token is held and no logout has
        // happened since the last login.
        if (TextUtils.isEmpty(token) && !loggedOut && getUser() != null) {
            token = getUser().getToken();
        }
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        if (!TextUtils.isEmpty(token)) {
            loggedOut = false;
        }
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getPushToken() {
        return AppPrefs.getInstance().getPushToken();
    }

    public String getDeviceId() {
        return AppUtils.getDeviceId(getContext());
    }

    public String getVersionName() {
        return AppGlobals.getVersionName();
    }

    /** Logged in. */
    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /** The buyer has to name emergency contacts (risk parameter judgeEmergency). */
    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public CreditPreInfo getCreditPreInfo() {
        return creditPreInfo;
    }

    public void setCreditPreInfo(CreditPreInfo creditPreInfo) {
        this.creditPreInfo = creditPreInfo;
    }

    public CreditPreInfo getSupplementInfo() {
        // Returns the same field as getCreditPreInfo.
        return creditPreInfo;
    }

    public CreditStatusData getCreditStatus() {
        return creditStatus;
    }

    public CreditStatusData getCreditStatusInfo() {
        return creditStatus;
    }

    public void setCreditStatus(CreditStatusData creditStatus) {
        this.creditStatus = creditStatus;
    }

    /** Available credit-loan balance, e.g. "12000.00". */
    public String getCreditBalance() {
        return creditBalance;
    }

    public void setCachedVersion(String creditBalance) {
        // Sets the value that getCreditBalance returns.
        this.creditBalance = creditBalance;
    }

    public MyCenter getMyCenter() {
        return myCenter;
    }

    public void setMyCenter(MyCenter myCenter) {
        this.myCenter = myCenter;
    }

    /** Server time minus device time, in ms. */
    public long getTimeOffset() {
        return timeOffset;
    }

    /** serverTime: "yyyy-MM-dd HH:mm:ss" or epoch millis, as the server sends it. */
    public void setServerTime(String serverTime) {
        // Empty input keeps the previous offset.
        if (TextUtils.isEmpty(serverTime)) {
            return;
        }
        try {
            // Digits only are taken as epoch millis; other text is parsed in the default time
            // zone. E.g. a server value of 1000000 against a device clock of 999000 gives an
            // offset of 1000.
            long time = TextUtils.isDigitsOnly(serverTime) ? Long.parseLong(serverTime)
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(serverTime).getTime();
            timeOffset = time - System.currentTimeMillis();
        } catch (ParseException | NumberFormatException e) {
            // the old offset stays
        }
    }

    /** Event id of a statistics event name; the name itself when no id is configured. */
    public synchronized String getProperty(String key) {
        // The asset is read once. A missing file leaves an empty table, so every key maps to
        // itself; e.g. "login" with no entry is logged as "login".
        if (eventIds == null) {
            eventIds = new Properties();
            try {
                InputStream in = getContext().getAssets().open(EVENT_IDS_ASSET);
                try {
                    eventIds.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                // no ids configured
            }
        }
        return eventIds.getProperty(key, key);
    }

    /** Caching proxy of the video player. */
    public synchronized ProxyServer getImageLoader(Context context) {
        // The context of the first call is kept for the proxy's life; contexts passed later are
        // ignored.
        if (proxyServer == null) {
            proxyServer = new ProxyServer(context);
        }
        return proxyServer;
    }

    public void addActivity(String name, Activity activity) {
        activities.put(name, activity);
    }

    public void removeActivity(String name) {
        activities.remove(name);
    }

    /** Closes the open screens of that (simple class) name. */
    public void finishActivity(String name) {
        // The registered entry comes first. The stack pass then reaches unregistered screens by
        // simple class name, so name must be a class's getSimpleName for that pass to match.
        Activity registered = activities.remove(name);
        if (registered != null) {
            registered.finish();
        }
        for (Activity activity : getActivityStack()) {
            if (activity.getClass().getSimpleName().equals(name)) {
                activity.finish();
            }
        }
    }

    public void finishAllActivities() {
        // Iterates over a copy of the values so the clear afterwards cannot disturb the loop; the
        // stack pass reaches screens that were never registered.
        for (Activity activity : new ArrayList<Activity>(activities.values())) {
            activity.finish();
        }
        activities.clear();
        for (Activity activity : getActivityStack()) {
            activity.finish();
        }
    }

    /** Closes every open screen but the one named. */
    public void finishAllExcept(String name) {
        // Entries are copied because the loop removes from the map. Registered screens are
        // compared by key and tracked ones by simple class name, so the screen to keep must be
        // registered under its class's simple name to survive both passes.
        for (Map.Entry<String, Activity> entry : new ArrayList<Map.Entry<String, Activity>>(activities.entrySet())) {
            if (!entry.getKey().equals(name)) {
                entry.getValue().finish();
                activities.remove(entry.getKey());
            }
        }
        for (Activity activity : getActivityStack()) {
            if (!activity.getClass().getSimpleName().equals(name)) {
                activity.finish();
            }
        }
    }

    /** Ends the session: token and credit state; the stored user stays for the next login. */
    public void logout() {
        // Clears only the session. The user's prefs record stays, so getUser reloads it, and
        // loggedOut keeps getToken from reading its token back.
        refreshing = false;
        initialized = false;
        token = null;
        env = null;
        creditPreInfo = null;
        creditStatus = null;
        creditBalance = null;
        myCenter = null;
        user = null;
        loggedOut = true;
    }
}
