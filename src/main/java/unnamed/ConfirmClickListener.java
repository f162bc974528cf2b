/*
 * Forwards a click to SwitchCityActivity.confirmSelection for the activity it was built with.
 */
package unnamed;

import android.view.View;

import com.rennevel.aldalor.netauction.ui.common.SwitchCityActivity;

/**
 * 切换城市页的“确定选择”：把选中的城市返回给上一页。
 */
public class ConfirmClickListener implements View.OnClickListener {

    private final SwitchCityActivity activity;

    public ConfirmClickListener(SwitchCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SwitchCityActivity.confirmSelection(activity);
    }
}
