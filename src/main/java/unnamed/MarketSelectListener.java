/*
 * Serves two register screens. Exactly one of activity and copyActivity is set, depending on the
 * constructor used, and onWheelSelected branches on which one. For the account.register
 * RegisterActivity, a pick submits the market's id, and other switches the name field to manual
 * input. For CopyOfRegisterActivity, a pick submits the market's marketCode, and an out-of-range
 * index changes nothing.
 */
package unnamed;

import android.text.InputType;

import com.rennevel.aldalor.netauction.ui.account.CopyOfRegisterActivity;

/**
 * 市场选择：选中列表里的市场时显示其名称并提交其编号；选“其他”（列表最后一项）时市场编号为 "-1"，
 * 市场名称框改为手动输入。
 */
public class MarketSelectListener implements SingleWheelPopup.OnWheelSelectListener {

    private com.aldalor.netauction.account.register.RegisterActivity activity;
    private CopyOfRegisterActivity copyActivity;

    public MarketSelectListener(com.aldalor.netauction.account.register.RegisterActivity activity) {
        this.activity = activity;
    }

    public MarketSelectListener(CopyOfRegisterActivity activity) {
        this.copyActivity = activity;
    }

    @Override
    public void onWheelSelected(String item, int index) {
        if (activity != null) {
            // The index rule matches MarketPickListener: an index below the list size picks a
            // market, and anything else, including a null list, is other.
            if (activity.markets != null && index < activity.markets.size()) {
                activity.marketNameEdit.setInputType(InputType.TYPE_NULL);
                activity.registerParam.setBuyerMarket(activity.markets.get(index).id);
                activity.marketNameEdit.setText(item);
            } else {
                activity.registerParam.setBuyerMarket("-1");
                activity.marketNameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                activity.marketNameEdit.setText("");
                activity.marketNameEdit.requestFocus();
            }
        } else if (copyActivity.markets != null && index < copyActivity.markets.size()) {
            copyActivity.registerParam.setBuyerMarket(copyActivity.markets.get(index).marketCode);
            copyActivity.marketNameText.setText(item);
        }
    }
}
