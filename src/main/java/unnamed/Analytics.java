/*
 * Holds the global reporting identity and moves events into the log pipeline. init copies identity
 * from Config, applies the debug flag, optionally swaps in the instrumentation hook, fills three
 * object pools, configures and starts LogUploader, then hands the config to Manager to register
 * and start collection tasks. report borrows a LogRecord and a RequestParams3 from the pools,
 * stamps common platform, device, app and identity fields, and passes them to LogDispatcher before
 * returning both to the pools.
 */
package unnamed;

import android.content.Context;

import com.aldalor.logupload.utils.Statio;

import java.util.Map;

public class Analytics {


    public static String appId;
    public static String channelId;
    /**
     * 用户唯一标识
     */
    public static String userId;
    private static Map<String, String> extraParams;
    private static int mode = 1;


    /**
     * 设置用户标识
     *
     * @param userId
     */
    public static void setUserId(String userId) {
        Analytics.userId = userId;
    }

    private static Context appContext = null;


    /**
     * Filled by initialize in init and refilled by report when acquire comes back null; their
     * objects are reused across report calls.
     */
    private static ObjectPool2<LogRecord> logPool = new ObjectPool2<>(3);
    private static ObjectPool2<RequestParams3> paramPool = new ObjectPool2<>(3);
    private static ObjectPool2<BaseEvent> eventPool = new ObjectPool2<>(3);

    /**
     * 是否已完成初始化，默认为false
     */
    private static boolean initialized = false;




    /**
     * 初始化
     *
     * @param context       上下文
     * @param strategy      上传日志策略
     * @param analyticsConf 初始化配置
     */
    public static void init(Context context, UploadConfig strategy, Config analyticsConf) {
        // Both configs are checked before any state changes, so a null argument leaves Analytics
        // untouched.
        if (analyticsConf == null || strategy == null) {
            throw new NullPointerException("config == null || uploadStrategyConfig == null");
        }
        appId = analyticsConf.appId;
        userId = analyticsConf.userId;
        channelId = analyticsConf.channelId;
        // Runs before the hook install so that install's error logging already follows the debug
        // flag.
        setDebug(analyticsConf.debug);

        if (analyticsConf.proxyEnabled) {
            InstrumentationHooker.install();
        }
        // 持有全局ApplicationContext
        appContext = context.getApplicationContext();
        logPool.initialize(LogRecord.class);
        eventPool.initialize(BaseEvent.class);
        paramPool.initialize(RequestParams3.class);

        // 配置上传策略
        LogUploader.getInstance(context.getApplicationContext()).setConfig(strategy);
        // 开始启用日志上传
        LogUploader.getInstance(context.getApplicationContext()).upload();

        analyticsConf.appContext = appContext;
        // 启动APM数据收集
        Manager.getInstance().setConfig(analyticsConf);
        Manager.getInstance().initTasks();
        Manager.getInstance().start();
        // Set last: if a step above throws, isInitialized keeps returning the debug value that
        // setDebug stored.
        initialized = true;

    }

    public static void report(BaseEvent event) {
        if (event == null) {
            return;
        }
        LogRecord log = logPool.acquire();
        // A null from acquire means the pool is empty, so report clears and refills it and then
        // takes from the fresh pool.
        if (log == null) {
            logPool.clear();
            logPool.initialize(LogRecord.class);
            log = logPool.acquire();
        }
        RequestParams3 params = paramPool.acquire();
        if (params == null) {
            paramPool.clear();
            paramPool.initialize(RequestParams3.class);
            params = paramPool.acquire();
        }
        params.put("Platform", "1")
                .putDeviceParams(Analytics.appContext)
                .putAppParams(Analytics.appContext).put("AppId", appId).put("ChanelId", channelId)
                .put("UserId",userId);
        if (extraParams != null) {
            params.putAll(extraParams);
        }

        event.put("LogType", "3");
        log.event = event;
        log.params = params;
        // 记录日志,调用发送逻辑
        LogDispatcher.dispatch(log);
        // Both objects go back to their pools right after dispatch, so LogDispatcher must not hold
        // on to the record or its params after this call.
        logPool.release(log);
        paramPool.release(params);
    }

    /**
     * 开启调试模式
     *
     * @param debug
     */
    private static void setDebug(boolean debug) {
        // Until init() completes, isInitialized() reports this debug flag (InstrumentationHooker
        // logs by it); init() then sets it to true.
        initialized = debug;
        LogSwitch.enabled = debug;
        Statio.getInstance().enableDebug(debug);
    }


    public static boolean isInitialized() {
        return initialized;
    }


}
