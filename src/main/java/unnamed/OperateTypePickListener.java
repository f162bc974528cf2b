/*
 * Applies a wheel choice to whichever of two registration activities the constructor received. The
 * chosen text is stored in operateTypeName and shown in the type field, and the index becomes
 * buyerMainCar as a string, so index 2 sends "2". Only one activity field is ever set, which is
 * why onWheelSelected branches on the new one being non-null. The other activity is reached
 * through its static accessors.
 */
package unnamed;

/**
 * 在线签约页选择经营类型：显示所选类型，类型序号作为 buyerMainCar 提交。
 */
public class OperateTypePickListener implements SingleWheelPopup.OnWheelSelectListener {

    private com.aldalor.netauction.account.register.RegisterActivity activity;
    private com.rennevel.aldalor.netauction.ui.account.RegisterActivity legacyActivity;

    public OperateTypePickListener(com.aldalor.netauction.account.register.RegisterActivity activity) {
        this.activity = activity;
    }

    public OperateTypePickListener(com.rennevel.aldalor.netauction.ui.account.RegisterActivity activity) {
        this.legacyActivity = activity;
    }

    @Override
    public void onWheelSelected(String item, int index) {
        if (activity != null) {
            activity.operateTypeName = item;
            activity.operateTypeText.setText(item);
            activity.registerParam.setBuyerMainCar(String.valueOf(index));
        } else {
            legacyActivity.operateTypeName = item;
            com.rennevel.aldalor.netauction.ui.account.RegisterActivity.getOperateTypeText(legacyActivity).setText(item);
            com.rennevel.aldalor.netauction.ui.account.RegisterActivity.getRegisterParam(legacyActivity).setBuyerMainCar(String.valueOf(index));
        }
    }
}
