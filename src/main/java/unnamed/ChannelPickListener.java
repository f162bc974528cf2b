/*
 * Applies the wheel choice on the signing page. The chosen text is stored, shown, and set as the
 * buyer channel source, while the index is ignored.
 */
package unnamed;

import com.aldalor.netauction.account.register.RegisterActivity;

/**
 * 在线签约页选择渠道来源：显示所选来源，来源名称作为 buyerChannelSource 提交。
 */
public class ChannelPickListener implements SingleWheelPopup.OnWheelSelectListener {

    private final RegisterActivity activity;

    public ChannelPickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWheelSelected(String item, int index) {
        // The name is written to all three places, so the stored field, the label and the request
        // stay the same.
        activity.channelSourceName = item;
        activity.channelSourceText.setText(item);
        activity.registerParam.setBuyerChannelSource(item);
    }
}
