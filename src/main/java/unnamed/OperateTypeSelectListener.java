/*
 * Shows the chosen text on CopyOfRegisterActivity and sends the index as a string for
 * buyerMainCar, so index 4 becomes "4". Unlike OperateTypePickListener, it stores no
 * operateTypeName.
 */
package unnamed;

import com.rennevel.aldalor.netauction.ui.account.CopyOfRegisterActivity;

/**
 * 选择主营车系：显示所选车系，其序号作为 buyerMainCar 提交。
 */
public class OperateTypeSelectListener implements SingleWheelPopup.OnWheelSelectListener {

    private final CopyOfRegisterActivity activity;

    public OperateTypeSelectListener(CopyOfRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWheelSelected(String item, int index) {
        activity.operateTypeText.setText(item);
        activity.registerParam.setBuyerMainCar(String.valueOf(index));
    }
}
