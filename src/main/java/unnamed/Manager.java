/*
 * A lazily created singleton holds the Config and drives collection through TaskManager. The
 * expected order is setConfig, then initTasks to register tasks, then start to run them on the
 * main thread.
 */
package unnamed;

import android.os.Looper;

/**
 * apm组件逻辑入口
 */
public class Manager {


    private static volatile Manager instance = null;
    private final String tag = "Manager";
    private Config mConfig;

    private boolean mStart = false;


    private Manager() {
    }

    /**
     * Double-checked locking on the volatile field creates a single instance across threads.
     */
    public static Manager getInstance() {
        if (instance == null) {
            synchronized (Manager.class) {
                if (instance == null) {
                    instance = new Manager();
                }
            }
        }
        return instance;
    }


    public void initTasks() {
        TaskManager.getInstance().registerTasks();
    }


    public void start() {
        if (mStart) {
            return;
        }
        // The flag is set before the checks below. A start that throws, or that finds no enabled
        // task, is therefore not retried, and every later call returns at once.
        mStart = true;


        if (mConfig == null) {
            throw new NullPointerException("mConfig == null, please call method of Client.attach(Config config)");
        }

        if (!TaskManager.getInstance().hasEnabledTask()) {
            return;
        }

        // Tasks may only be started from the main thread; any other thread gets an exception here.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("startWork is must run in MainThread");
        }

        TaskManager.getInstance().runTasks();
    }


    public Config getConfig() {
        return mConfig;

    }


    public void setConfig(Config config) {
        this.mConfig = config;
    }

}
