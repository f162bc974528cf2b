/*
 * Writes the switch state through AppSettings at every toggle, so it is stored at once with no
 * save step. A setChecked call made in code that changes the state triggers it too.
 */
package unnamed;

import android.widget.CompoundButton;

import com.rennevel.aldalor.netauction.ui.auction.individualcenter.SettingActivity;

/**
 * 设置页的通知开关：勾选存 1，取消存 0（与 AppSettings.getShowSetting 读的是同一项）。
 */
public class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingActivity activity;

    public NotificationSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppSettings.setShowSetting(activity, isChecked ? 1 : 0);
    }
}
