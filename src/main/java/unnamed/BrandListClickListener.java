/*
 * Forwards brand taps in BrandSelectActivity to a BrandItemClickListener built for that activity,
 * so both paths follow the same rules.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.rennevel.aldalor.netauction.ui.auction.individualcenter.BrandSelectActivity;

/**
 * 车源订阅的品牌选择里点一个品牌：同 BrandItemClickListener（打开车型选择，“不限品牌”直接带回）。
 */
public class BrandListClickListener implements AdapterView.OnItemClickListener {
    private final BrandItemClickListener delegate;

    public BrandListClickListener(BrandSelectActivity activity) {
        this.delegate = new BrandItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // All four arguments are passed through unchanged.
        delegate.onItemClick(parent, view, position, id);
    }
}
