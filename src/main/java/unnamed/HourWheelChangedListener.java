/*
 * Applies an hour picked on the wheel to whichever of the "from" or "to" times is checked. It
 * stores the hour in the activity, rewrites that radio button's label as hour:minute, and saves
 * the hour under fromHour or toHour in the private "setting" preferences. The other time and both
 * minutes are left unchanged.
 */
package unnamed;

import android.content.Context;

import com.rennevel.aldalor.netauction.ui.auction.individualcenter.NotificationTimeActivity;
import com.rennevel.aldalor.netauction.weight.wheelview.OnWheelChangedListener;
import com.rennevel.aldalor.netauction.weight.wheelview.WheelView;

/**
 * 接收时间页的小时滚轮：改选中的“从”或“至”时间的小时，并存入 setting。
 */
public class HourWheelChangedListener implements OnWheelChangedListener {

    private final NotificationTimeActivity activity;

    public HourWheelChangedListener(NotificationTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is the wheel index, not an hour, and is mapped through the activity's hours
        // array; index 3 gives hours[3].
        int hour = NotificationTimeActivity.getHours(activity)[newValue];
        if (NotificationTimeActivity.isFromChecked(activity)) {
            NotificationTimeActivity.setFromHour(activity, hour);
            // The label is rebuilt from the new hour and the already stored minute: "从", the hour
            // text, ":", then the minute text.
            NotificationTimeActivity.getFromRadio(activity).setText("从"
                    + NotificationTimeActivity.formatTimeText(activity, hour) + ":"
                    + NotificationTimeActivity.formatTimeText(activity, NotificationTimeActivity.getFromMinute(activity)));
            // apply updates the in-memory preferences at once and writes to disk asynchronously.
            activity.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putInt("fromHour", hour).apply();
        } else {
            NotificationTimeActivity.setToHour(activity, hour);
            NotificationTimeActivity.getToRadio(activity).setText("至"
                    + NotificationTimeActivity.formatTimeText(activity, hour) + ":"
                    + NotificationTimeActivity.formatTimeText(activity, NotificationTimeActivity.getToMinute(activity)));
            activity.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putInt("toHour", hour).apply();
        }
    }
}
