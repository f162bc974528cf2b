/*
 * Wraps an existing Instrumentation and forwards six Activity lifecycle calls to it, timing each
 * one. The start time is taken before the forwarded call, and afterwards
 * ActivityTimer.reportActivityCost gets the activity, that start and the phase name.
 * Instrumentation methods not overridden here run this object's inherited versions, not base's.
 */
package unnamed;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;

/**
 * 替换系统的 Instrumentation（InstrumentationHooker.install）：各生命周期调用原样交给原来的
 * Instrumentation，同时统计页面各阶段耗时（ActivityTimer）。
 */
public class HookedInstrumentation extends Instrumentation {

    /**
     * The Instrumentation that performs the real lifecycle work; each override passes its call on
     * to it.
     */
    private final Instrumentation base;

    public HookedInstrumentation(Instrumentation base) {
        this.base = base;
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        // Wall-clock milliseconds, so the measured cost covers everything the activity does in
        // that callback.
        long start = System.currentTimeMillis();
        base.callActivityOnCreate(activity, icicle);
        // Reported only after base returns normally; if the callback throws, nothing is reported
        // for that phase.
        ActivityTimer.reportActivityCost(activity, start, "onCreate");
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        long start = System.currentTimeMillis();
        base.callActivityOnStart(activity);
        ActivityTimer.reportActivityCost(activity, start, "onStart");
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        long start = System.currentTimeMillis();
        base.callActivityOnResume(activity);
        ActivityTimer.reportActivityCost(activity, start, "onResume");
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        long start = System.currentTimeMillis();
        base.callActivityOnPause(activity);
        ActivityTimer.reportActivityCost(activity, start, "onPause");
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        long start = System.currentTimeMillis();
        base.callActivityOnStop(activity);
        ActivityTimer.reportActivityCost(activity, start, "onStop");
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        long start = System.currentTimeMillis();
        base.callActivityOnDestroy(activity);
        ActivityTimer.reportActivityCost(activity, start, "onDestroy");
    }
}
