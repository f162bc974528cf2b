/*
 * Writes the text chosen in a single wheel popup into the TextView given at construction; the
 * selected index plays no part.
 */
package unnamed;

import android.widget.TextView;

import com.rennevel.aldalor.netauction.ui.finance.individual.ApplyCreditActivity;

/**
 * 授信申请页的选项滚轮：选中的选项写入对应的文本框。
 */
public class ListSelectListener implements SingleWheelPopup.OnWheelSelectListener {

    private final ApplyCreditActivity activity;
    private final TextView target;

    public ListSelectListener(ApplyCreditActivity activity, TextView target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onWheelSelected(String item, int index) {
        target.setText(item);
    }
}
