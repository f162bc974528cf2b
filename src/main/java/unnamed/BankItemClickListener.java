/*
 * Handles a tap on a card row in SelectBankActivity: stores the tapped position as the selection,
 * redraws the list, then hands the same position back to the caller under selected_pos with
 * RESULT_OK and closes the screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rennevel.aldalor.netauction.ui.pay.SelectBankActivity;

/**
 * 选银行卡：选中这张卡并把位置（selected_pos）带回支付页。
 */
public class BankItemClickListener implements AdapterView.OnItemClickListener {
    private final SelectBankActivity activity;

    public BankItemClickListener(SelectBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SelectBankActivity.setSelectedPos(activity, position);
        SelectBankActivity.getAdapter(activity).notifyDataSetChanged();
        Intent data = new Intent();
        data.putExtra("selected_pos", position);
        // The result is set before finish() so the calling screen receives it.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
