/*
 * Bound to the main looper, so its steps run on the UI thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rennevel.aldalor.netauction.ui.common.FilterActivity;

/**
 * 筛选页重置条件 500 毫秒后（what 为 1）结束重置状态，按新条件重新查询符合条件的车辆数。
 */
public class FilterHandler extends Handler {

    private final FilterActivity activity;

    public FilterHandler(FilterActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other what values are ignored, and a finishing activity is skipped so no query starts
        // for a closing screen.
        if (msg.what == 1 && !activity.isFinishing()) {
            FilterActivity.setResetting(activity, false);
            FilterActivity.refreshResults(activity);
        }
    }
}
