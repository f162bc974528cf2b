/*
 * Opens CarDetailActivity for the tapped auction, passing the Auction under the key "OrderBase".
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rennevel.aldalor.netauction.bean.Auction;
import com.rennevel.aldalor.netauction.bean.OrderBase;
import com.rennevel.aldalor.netauction.ui.report.CarDetailActivity;
import com.rennevel.aldalor.netauction.ui.auction.auctionhall.CommonFragment;

/**
 * 点一辆拍卖车打开它的车辆详情。
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {

    private final CommonFragment fragment;

    public ItemClickListener(CommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition accounts for list header rows, and any row that isn't an Auction is
        // ignored.
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof Auction)) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), CarDetailActivity.class);
        // The key is OrderBase's simple name, not Auction's, so the detail page has to read it by
        // "OrderBase".
        intent.putExtra(OrderBase.class.getSimpleName(), (Auction) item);
        // Started through the fragment, so any result comes back to the fragment rather than its
        // activity.
        fragment.startActivity(intent);
    }
}
