/*
 * On each move of the minute wheel, turns the wheel position into a minute through the activity's
 * minutes array. That minute goes to whichever of the from and to times is selected, updating the
 * stored minute, the radio button label and the "setting" preferences together. The label's hour
 * comes from the hour already held by the activity.
 */
package unnamed;

import android.content.Context;

import com.rennevel.aldalor.netauction.ui.auction.individualcenter.NotificationTimeActivity;
import com.rennevel.aldalor.netauction.weight.wheelview.OnWheelChangedListener;
import com.rennevel.aldalor.netauction.weight.wheelview.WheelView;

/**
 * 接收时间页的分钟滚轮：改选中的“从”或“至”时间的分钟，并存入 setting。
 */
public class MinuteWheelChangedListener implements OnWheelChangedListener {

    private final NotificationTimeActivity activity;

    public MinuteWheelChangedListener(NotificationTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is a position in the minutes array, not the minute itself, so it has to stay
        // within that array's bounds.
        int minute = NotificationTimeActivity.getMinutes(activity)[newValue];
        if (NotificationTimeActivity.isFromChecked(activity)) {
            NotificationTimeActivity.setFromMinute(activity, minute);
            // Both parts go through formatTimeText, so the label reads as hour, colon, minute
            // after the prefix 从.
            NotificationTimeActivity.getFromRadio(activity).setText("从"
                    + NotificationTimeActivity.formatTimeText(activity, NotificationTimeActivity.getFromHour(activity)) + ":"
                    + NotificationTimeActivity.formatTimeText(activity, minute));
            // Stored under fromMinute with apply, which writes in the background without blocking
            // the UI thread.
            activity.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putInt("fromMinute", minute).apply();
        } else {
            NotificationTimeActivity.setToMinute(activity, minute);
            NotificationTimeActivity.getToRadio(activity).setText("至"
                    + NotificationTimeActivity.formatTimeText(activity, NotificationTimeActivity.getToHour(activity)) + ":"
                    + NotificationTimeActivity.formatTimeText(activity, minute));
            // The to time mirrors the from branch, using the key toMinute and the prefix 至.
            activity.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putInt("toMinute", minute).apply();
        }
    }
}
