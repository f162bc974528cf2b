/*
 * Opens CarDetailActivity for a tapped row of the attention list. The row's item is taken from the
 * adapter view. An item that is not an Auction, such as null for a row without data, is ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rennevel.aldalor.netauction.bean.Auction;
import com.rennevel.aldalor.netauction.bean.OrderBase;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.MyAttentionFragment;
import com.rennevel.aldalor.netauction.ui.report.CarDetailActivity;

/**
 * 点一辆关注的车打开其车辆详情。
 */
public class AttentionItemClickListener implements AdapterView.OnItemClickListener {
    private final MyAttentionFragment fragment;

    public AttentionItemClickListener(MyAttentionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof Auction)) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), CarDetailActivity.class);
        // The car is stored under OrderBase's simple name, so the detail screen must read it with
        // that same key.
        intent.putExtra(OrderBase.class.getSimpleName(), (Auction) item);
        fragment.startActivity(intent);
    }
}
