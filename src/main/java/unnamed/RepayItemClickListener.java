/*
 * List click handler that shows a simple dialog for the tapped repayment, with the car type as
 * title and the formatted amount and repayment date as message.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.rennevel.aldalor.netauction.bean.RepayMent;
import com.rennevel.aldalor.netauction.ui.finance.individual.RepayOrderActivity;

/**
 * 点一条未还款记录，弹出它的车型、应还金额和还款日。
 */
public class RepayItemClickListener implements AdapterView.OnItemClickListener {

    private final RepayOrderActivity activity;

    public RepayItemClickListener(RepayOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Goes through the AdapterView rather than an index into the list, so any item that is not
        // a RepayMent, null included, returns early.
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof RepayMent)) {
            return;
        }
        RepayMent repayment = (RepayMent) item;
        // The OK button has no listener; tapping it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(repayment.getCartype())
                .setMessage("应还金额：" + AppUtils.formatMoney(repayment.getCharge()) + "\n还款日：" + repayment.getRepaymentTime())
                .setPositiveButton("确定", null)
                .show();
    }
}
