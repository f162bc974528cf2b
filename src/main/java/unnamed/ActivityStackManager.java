/*
 * Tracks live activities so they can be finished singly, by class or all at once. One lazily
 * created instance fronts a static Stack that push creates on first use. removeActivity,
 * finishActivity and finishAll drop entries and finish any activity not already finishing, while
 * findActivity only looks. push must run before the mutators, because only push and findActivity
 * handle a stack that does not exist yet.
 */
package unnamed;

import android.app.Activity;

import java.util.Stack;

/**
 * 管理Activity Stack
 */
public class ActivityStackManager {
    private static ActivityStackManager instance;

    private static Stack<Activity> activityStack;

    private ActivityStackManager() {

    }

    /**
     * 单例
     */
    public static ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    /**
     * push
     */
    public void push(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 从栈中移除并结束Activity
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束指定class的Activity
     *
     * @param cls
     */
    public void finishActivity(Class<?> cls) {
        // The break is needed because removeActivity changes the stack during this for-each, and
        // the next step of the iterator would throw ConcurrentModificationException. It also means
        // only the earliest-pushed activity whose exact class equals cls is finished; subclasses
        // never match.
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                removeActivity(activity);
                break;
            }
        }
    }

    /**
     * Finish all activity from the activity stack
     */
    public void finishAll() {
        Logger.info("程序退出   栈中activity数量>>" + activityStack.size());
        // The loop walks by index over the size taken at the start, and the stack is cleared once
        // at the end rather than entry by entry.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            Activity activity = activityStack.get(i);
            Logger.info(">>" + activity.getClass().getName());
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /**
     * find the same activity from the activity stack
     */
    public Activity findActivity(Class<?> cls) {
        if (activityStack != null) {
            for (Activity activity : activityStack) {
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }

        return null;
    }

}
