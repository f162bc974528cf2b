/*
 * Opens CarDetailActivity for the bid record tapped in BiddenActivity's list.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rennevel.aldalor.netauction.bean.Bidden;
import com.rennevel.aldalor.netauction.bean.OrderBase;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.BiddenActivity;
import com.rennevel.aldalor.netauction.ui.report.CarDetailActivity;

/**
 * 点一条出价记录打开该车的车辆详情。
 */
public class BiddenItemClickListener implements AdapterView.OnItemClickListener {
    private final BiddenActivity activity;

    public BiddenItemClickListener(BiddenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter view rather than by indexing the list, and rows that are
        // not Bidden objects (for example a footer) are skipped without opening anything.
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof Bidden)) {
            return;
        }
        Intent intent = new Intent(activity, CarDetailActivity.class);
        // The Bidden goes under OrderBase's simple class name, the same key BidClickListener uses
        // for its order.
        intent.putExtra(OrderBase.class.getSimpleName(), (Bidden) item);
        activity.startActivity(intent);
    }
}
