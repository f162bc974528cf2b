/*
 * Handles a tap on a loan row. It reads the row's item from the adapter view and, if the item is a
 * Loan, opens MyLoanDetailActivity with it as an extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rennevel.aldalor.netauction.bean.Loan;
import com.rennevel.aldalor.netauction.ui.finance.individual.MyLoanDetailActivity;
import com.rennevel.aldalor.netauction.ui.finance.individual.MyLoanListActivity;

/**
 * 点一笔贷款打开贷款详情。
 */
public class LoanItemClickListener implements AdapterView.OnItemClickListener {

    private final MyLoanListActivity activity;

    public LoanItemClickListener(MyLoanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // instanceof is false for null, so rows with no item or with a non-Loan item do nothing.
        if (!(item instanceof Loan)) {
            return;
        }
        Intent intent = new Intent(activity, MyLoanDetailActivity.class);
        // The key "loan" is what the detail screen has to read to get this loan back.
        intent.putExtra("loan", (Loan) item);
        activity.startActivity(intent);
    }
}
