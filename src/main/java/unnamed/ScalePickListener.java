/*
 * Wheel listener for monthly sales volume that serves two sign-up screens. Each constructor sets
 * one activity field and leaves the other null, and onWheelSelected picks the screen by which
 * field is set.
 */
package unnamed;

import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;

/**
 * 月销售量选择：显示选中的档位，并把档位序号（从 1 起）写进注册参数。
 */
public class ScalePickListener implements SingleWheelPopup.OnWheelSelectListener {

    private com.rennevel.aldalor.netauction.ui.account.RegisterActivity legacyActivity;
    private com.aldalor.netauction.account.register.RegisterActivity activity;

    public ScalePickListener(com.rennevel.aldalor.netauction.ui.account.RegisterActivity activity) {
        this.legacyActivity = activity;
    }

    public ScalePickListener(com.aldalor.netauction.account.register.RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWheelSelected(String item, int index) {
        TextView scaleText;
        // Exactly one field is non-null, the one the chosen constructor set.
        if (legacyActivity != null) {
            scaleText = com.rennevel.aldalor.netauction.ui.account.RegisterActivity.getScaleText(legacyActivity);
            // The wheel index is 0-based and the saved scale is 1-based: index 0 saves "1" and
            // index 2 saves "3".
            com.rennevel.aldalor.netauction.ui.account.RegisterActivity.getRegisterParam(legacyActivity).setBuyerScale(String.valueOf(index + 1));
            // The label switches to the content colour once a value is picked.
            scaleText.setTextColor(legacyActivity.getResources().getColor(R.color.register_content_black));
        } else {
            scaleText = (TextView) activity.findViewById(R.id.scale);
            activity.registerParam.setBuyerScale(String.valueOf(index + 1));
            scaleText.setTextColor(activity.getResources().getColor(R.color.register_content_black));
        }
        scaleText.setText(item);
    }
}
