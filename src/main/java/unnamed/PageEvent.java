/*
 * Page timing record that serializes the page name, cost and lifecycle name tagged EvenType 8. It
 * also maps lifecycle names to the indexes that ActivityTimer uses to filter stages.
 */
package unnamed;

import android.text.TextUtils;

public class PageEvent extends BaseEvent {
    /**
     * 页面名称
     */
    public String pageName = "";
    /**
     * 页面打开阶段
     */
    public int stage = 0;
    /**
     * 页面打开耗时
     */
    public long costTime = 0;

    /**
     * 生命周期
     */
    public String lifeCycle;

    @Override
    public BaseEvent build() {
        put("EvenType", "8");
        put("pageName", pageName);
        put("costTime", "" + costTime);
        put("lifeCycle", lifeCycle);

        return super.build();
    }

    /**
     * Matching is exact and case-sensitive: "onResume" gives 4, while "onresume", null or any
     * unlisted name gives 0.
     */
    public static int lifecycleIndex(String lifeCycle) {

        if (TextUtils.equals(lifeCycle, "firstFrame")) {
            return 1;
        } else if (TextUtils.equals(lifeCycle, "onCreate")) {
            return 2;
        } else if (TextUtils.equals(lifeCycle, "onStart")) {
            return 3;
        } else if (TextUtils.equals(lifeCycle, "onResume")) {
            return 4;
        } else if (TextUtils.equals(lifeCycle, "onPause")) {
            return 5;
        } else if (TextUtils.equals(lifeCycle, "onStop")) {
            return 6;
        } else if (TextUtils.equals(lifeCycle, "onDestroy")) {
            return 7;
        }

        return 0;
    }

    /**
     * Restores the defaults for reuse, except that lifeCycle becomes an empty string rather than
     * its initial null. build never writes stage.
     */
    public void reset() {
        pageName = "";
        stage = 0;
        costTime = 0;
        lifeCycle = "";
    }




}
