/*
 * Click handler that asks SelectBankActivity for its selected position, returns it as the
 * selected_pos extra with RESULT_OK and finishes that activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rennevel.aldalor.netauction.ui.pay.SelectBankActivity;

/**
 * 标题栏右边的按钮：把选中的银行卡位置（selected_pos）带回支付页。
 */
public class SelectBankActionBarListener implements View.OnClickListener {

    private final SelectBankActivity activity;

    public SelectBankActionBarListener(SelectBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("selected_pos", SelectBankActivity.getSelectedPos(activity));
        // Set before finish, since the result is sent when the activity finishes.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
