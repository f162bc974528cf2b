/*
 * Static analytics entry point that turns page visits, clicks, custom events and free-form
 * messages into logs for LogSender. init fills the object pools, installs the crash handler,
 * configures and starts LogUploader, and registers activity lifecycle callbacks so that resumes
 * and pauses become page start and end records. Nothing is recorded until enable() is called. The
 * ids set through the setters go into every record's common parameters. Page and event records all
 * go through sendRecord, which borrows a record and two parameter objects from the pools, fills
 * and sends them, then returns them.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldalor.logupload.utils.Statio;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class StatService2 {

    /**
     * Starts at 1 and is reset to 1 by init; the lifecycle callbacks add one for each created
     * activity and subtract one for each destroyed one.
     */
    private static int activityCount = 1;

    public static String appId;

    public static String userId;

    public static String channelId;

    private static Map<String, String> extraParams;

    /**
     * Defaults to false, so the log methods return early until enable() is called; only
     * logMessage's console line still prints.
     */
    private static boolean enabled;

    private static boolean debugMode;

    /**
     * Reusable objects borrowed by sendRecord and logMessage; init fills the pools and they are
     * cleared when the activity count reaches zero.
     */
    private static ObjectPool2<LogRecord2> recordPool = new ObjectPool2<LogRecord2>(3);

    private static ObjectPool2<CommonParams> paramsPool = new ObjectPool2<CommonParams>(3);

    private static ObjectPool2<EventParams> eventPool = new ObjectPool2<EventParams>(3);

    public StatService2() {
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static void setUserId(String userId) {
        StatService2.userId = userId;
    }

    public static void setChannelId(String channelId) {
        StatService2.channelId = channelId;
    }

    public static void enable() {
        enabled = true;
    }

    public static void disable() {
        enabled = false;
    }

    public static void init(final Context context, UploadConfig config) {
        activityCount = 1;
        recordPool.initialize(LogRecord2.class);
        eventPool.initialize(EventParams.class);
        paramsPool.initialize(CommonParams.class);

        CrashHandler2.getInstance().init(context.getApplicationContext());

        final Application application = ((Application) context.getApplicationContext());
        LogUploader.getInstance(context.getApplicationContext()).setConfig(config);
        LogUploader.getInstance(context.getApplicationContext()).upload();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ++activityCount;
                Log.e("COUNT++", "" + activityCount);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume and pause pair produces a page start and a page end record, both
                // named after the activity's simple class name.
                logPageStart(activity, activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
                logPageEnd(activity, activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                --activityCount;
                Log.e("COUNT--", "" + activityCount);
                // Counting starts from 1, so one activity created and then destroyed after init
                // moves the count 1 → 2 → 1. Zero is reached only after a destroy with no counted
                // create, such as the activity that called init. At that point logging is
                // disabled, the pools are emptied and this callback is removed, so both init and
                // enable() must run again before anything is recorded.
                if (activityCount == 0) {
                    disable();

                    Statio.getInstance().destroy();

                    if (recordPool != null) {
                        recordPool.clear();
                    }
                    if (paramsPool != null) {
                        paramsPool.clear();
                    }
                    if (eventPool != null) {
                        eventPool.clear();
                    }
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }

    public static void logPageStart(Context context, String pageName) {
        if (!enabled) {
            return;
        }

        // A null context or an empty name drops the call silently; carriage returns and line feeds
        // are removed from the name before it becomes the record's scope.
        if (context != null && !TextUtils.isEmpty(pageName)) {
            if (isDebugMode()) {
                Log.i("SampleStatService", "onPageStart----->title=" + pageName);
            }
            sendRecord(1, "页面进入", pageName.replace("\r", "").replace("\n", ""), context);
        }
    }

    public static void logPageEnd(Context context, String pageName) {
        if (!enabled) {
            return;
        }

        if (context != null && !TextUtils.isEmpty(pageName)) {
            if (isDebugMode()) {
                Log.i("SampleStatService", "onPageEnd----->title=" + pageName);
            }
            sendRecord(1, "页面退出", pageName.replace("\r", "").replace("\n", ""), context);
        }
    }

    public static void logEvent(Context context, String eventId, String eventLabel) {
        if (!enabled) {
            return;
        }

        if (context != null && !TextUtils.isEmpty(eventLabel)) {
            if (isDebugMode()) {
                Log.i("SampleStatService", "onEvent----->title=" + eventLabel);
            }

            // The label loses its line breaks and is trimmed. The scope names the hosting
            // activity, with the fragment found by ViewUtils appended, for example
            // MainActivity(HomeFragment), or the context's own class name when no activity is
            // found.
            eventLabel = eventLabel.replace("\r", "").replace("\n", "").trim();

            Activity activity = ViewUtils.getActivity(context);
            String activityName;
            if (activity != null) {
                activityName = activity.getClass().getSimpleName();

                Fragment ff = ViewUtils.getFragment(activity);
                if (ff != null) {
                    activityName += "(" + ff.getClass().getSimpleName() + ")";
                }

            } else {
                activityName = context.getClass().getSimpleName();
            }


            // Type 2 marks a user event, as against type 1 for page records.
            sendRecord(2, eventLabel, activityName, context);
        }
    }

    public static void dispatch(Context context, String event, String name) {
        if (!enabled) {
            return;
        }

        // Null or unrecognised event strings are ignored. Empty page names fall back to the
        // context's class name, so onPageStart with "" from LoginActivity logs LoginActivity.
        if (event != null) {
            switch (event) {
                case "onPageStart":
                    logPageStart(context, TextUtils.isEmpty(name) ? context.getClass().getSimpleName() : name);
                    break;

                case "onPageEnd":
                    logPageEnd(context, TextUtils.isEmpty(name) ? context.getClass().getSimpleName() : name);
                    break;

                case "onEvent":
                    logEvent(context, "", name);
                    break;
            }
        }
    }


    /**
     * Derives a label from the clicked view and passes it to logEvent, which does the enabled
     * check. TextView subclasses use their text. An ImageView keeps its class name unless it has a
     * content description. A ViewGroup uses the joined text of the TextViews that ViewUtils
     * collects under it.
     */
    public static void logViewClick(View v) {
        String eventLabel = v.getClass().getSimpleName();


        if (v instanceof TextView) {
            eventLabel = ((TextView) v).getText().toString();

        } else if (v instanceof ImageView) {
            ImageView iv = (ImageView) v;
            if (!TextUtils.isEmpty(iv.getContentDescription())) {
                eventLabel = (String) iv.getContentDescription();
            }
        } else if (v instanceof ViewGroup) {

            ArrayList<TextView> tvs = new ArrayList<TextView>();
            ViewUtils.collectTextViews((ViewGroup) v, tvs);
            eventLabel = ViewUtils.concatText(tvs);

        } else {
            // Other views are checked by reflection for a public getText(). getMethod throws when
            // that method is absent, and every failure is swallowed, so the label stays the class
            // name.
            Class vClass = v.getClass();
            try {
                Method m;
                m = vClass.getMethod("getText");
                if (m != null) {
                    CharSequence text = (CharSequence) m.invoke(v);
                    if (text != null) {
                        eventLabel = text.toString();
                    }
                }
            } catch (Exception e) {

            }

        }

        logEvent(v.getContext(), "", eventLabel);
    }


    public static void logMessage(Context context, String message) {
        // Printed before the enabled check, so it appears even while recording is off.
        Log.i("SampleStatService", "log----->title=" + message);

        if (!enabled) {
            return;
        }

        CommonParams params = StatService2.paramsPool.acquire();
        // A null from the pool drops the message.
        if (params == null) {
            return;
        }
        params.put("Platform", "1")
                .setContext(context)
                .setDeviceInfo(context)
                .put("AppId", appId)
                .put("ChanelId", channelId)
                .put("UserId", userId);

        if (extraParams != null) {
            params.putAll(extraParams);
        }
        // Sent as the parameters' string form plus the raw message, not as a LogRecord2.
        LogSender.send(params.toString(), message, context);
        StatService2.paramsPool.release(params);
    }

    private static void sendRecord(int type, String action, String scope, Context context) {

        // The record and both parameter objects go back to their pools as soon as send returns, so
        // later calls reuse the same instances.
        LogRecord2 loginfo = recordPool.acquire();

        CommonParams params = StatService2.paramsPool.acquire();

        params.put("Platform", "1")
                .setContext(context)
                .setDeviceInfo(context)
                .put("AppId", appId)
                .put("ChanelId", channelId)
                .put("UserId", userId);

        if (extraParams != null) {
            params.putAll(extraParams);
        }

        EventParams eventParams = StatService2.eventPool.acquire();
        eventParams.put("EvenType", type + "");
        eventParams.put("LogType", "1");
        eventParams.put("Action", action);
        eventParams.put("Scope", scope);

        loginfo.eventParams = eventParams;
        loginfo.commonParams = params;

        LogSender.send(loginfo, context);
        recordPool.release(loginfo);
        StatService2.paramsPool.release(params);
        StatService2.eventPool.release(eventParams);
    }

    /**
     * Switches debug output in this class, LogSwitch and Statio together.
     */
    public static void setDebugMode(boolean debugMode) {
        StatService2.debugMode = debugMode;
        LogSwitch.enabled = debugMode;
        Statio.getInstance().enableDebug(debugMode);
    }

    public static boolean isDebugMode() {
        return debugMode;
    }
}
