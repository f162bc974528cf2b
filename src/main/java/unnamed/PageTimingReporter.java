/*
 * Measures page start-up. reportCreate reports the onCreate cost at once and posts a second report
 * for the first frame. A static flag marks whether the first page of the process is still pending.
 */
package unnamed;

import android.app.Activity;

/**
 * 页面耗时上报：每个阶段一条 PageEvent。stage 为页面打开阶段，1 = 冷启动（应用的第一个页面），2 = 热启动。
 */
public class PageTimingReporter {

    private static boolean isFirst = true;

    /**
     * onCreate 的耗时，并在页面第一帧画出后上报 firstFrame 的耗时（都从 startTime 算起）。
     */
    public static void reportCreate(final Activity activity, final long startTime) {
        // The stage is fixed at call time, but the flag clears only when the posted runnable runs,
        // so a second page created before then also reports stage 1.
        final int stage = isFirst ? 1 : 2;
        // The posted runnable runs later on the UI thread, so its cost is measured after onCreate
        // has returned.
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                report(activity, stage, System.currentTimeMillis() - startTime, "firstFrame");
                isFirst = false;
            }
        });
        report(activity, stage, System.currentTimeMillis() - startTime, "onCreate");
    }

    public static void report(Activity activity, int stage, long costTime, String lifeCycle) {
        // 同 NetworkLogger：Analytics 未初始化时不上报
        if (!Analytics.isInitialized()) {
            return;
        }
        PageEvent event = new PageEvent();
        // The page name is the activity's fully qualified class name.
        event.pageName = activity.getClass().getName();
        event.stage = stage;
        event.costTime = costTime;
        event.lifeCycle = lifeCycle;
        Analytics.report(event.build());
    }
}
