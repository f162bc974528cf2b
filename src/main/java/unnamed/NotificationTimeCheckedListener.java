/*
 * Tells NotificationTimeActivity which end of the range the wheels edit. Checking the from button
 * sets the flag true; any other id, including -1 when the group is cleared, sets it false.
 */
package unnamed;

import android.widget.RadioGroup;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.NotificationTimeActivity;

/**
 * 接收时间页“从 / 至”切换：决定滚轮改的是开始还是结束时间。
 */
public class NotificationTimeCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private final NotificationTimeActivity activity;

    public NotificationTimeCheckedListener(NotificationTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        NotificationTimeActivity.setFromChecked(activity, checkedId == R.id.radiobutton_from);
    }
}
