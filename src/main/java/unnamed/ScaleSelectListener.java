/*
 * Wheel listener for monthly sales volume on the copied sign-up screen that only updates the
 * label.
 */
package unnamed;

import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;

/**
 * 月销售量选好后显示在该栏。
 */
public class ScaleSelectListener implements SingleWheelPopup.OnWheelSelectListener {

    private final com.rennevel.aldalor.netauction.ui.account.CopyOfRegisterActivity activity;

    public ScaleSelectListener(com.rennevel.aldalor.netauction.ui.account.CopyOfRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWheelSelected(String item, int index) {
        TextView scaleText = (TextView) activity.findViewById(R.id.scale);
        // A missing view is skipped. No index is saved anywhere, unlike ScalePickListener.
        if (scaleText != null) {
            scaleText.setText(item);
        }
    }
}
