/*
 * Opens the car detail screen for a tapped transaction row, handing over the row's Transaction as
 * an intent extra and asking for a result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rennevel.aldalor.netauction.bean.OrderBase;
import com.rennevel.aldalor.netauction.bean.Transaction;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.ItemTransactionFragment;
import com.rennevel.aldalor.netauction.ui.report.CarDetailActivity;

/**
 * 点一条交易打开该车的车辆详情（请求码 100，详情页 RESULT_OK 返回时列表从第 1 页重载）。
 */
public class TransactionItemClickListener implements AdapterView.OnItemClickListener {

    private final ItemTransactionFragment fragment;

    public TransactionItemClickListener(ItemTransactionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter. Positions that hold no Transaction, including a null
        // item, fail the instanceof check and are ignored.
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof Transaction)) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), CarDetailActivity.class);
        // The key is OrderBase's simple class name, not Transaction's, so the detail screen must
        // read the extra under that key.
        intent.putExtra(OrderBase.class.getSimpleName(), (Transaction) item);
        // Started from the fragment rather than the activity, so the result returns to the
        // fragment's onActivityResult with request code 100.
        fragment.startActivityForResult(intent, 100);
    }
}
