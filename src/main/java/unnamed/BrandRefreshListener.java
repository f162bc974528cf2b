/*
 * Retry action for a brand picker's error view: shows progress, then asks the activity that was
 * given to fetch its brands again.
 */
package unnamed;

import android.view.View;

import com.rennevel.aldalor.netauction.ui.auction.individualcenter.BrandSelectActivity;
import com.rennevel.aldalor.netauction.ui.common.BrandListActivity;

/**
 * 品牌列表加载失败后点“重新加载”：重新从服务器取品牌。
 */
public class BrandRefreshListener implements View.OnClickListener {
    private BrandListActivity listActivity;
    private BrandSelectActivity selectActivity;

    public BrandRefreshListener(BrandListActivity activity) {
        this.listActivity = activity;
    }

    public BrandRefreshListener(BrandSelectActivity activity) {
        this.selectActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // The two activities name their reload differently, reloadBrands and refreshBrands.
        // Progress is shown before the call in both cases so the error view is replaced at once.
        if (listActivity != null) {
            BrandListActivity.getProgressLayout(listActivity).showProgress();
            BrandListActivity.reloadBrands(listActivity);
        } else {
            BrandSelectActivity.getProgressLayout(selectActivity).showProgress();
            BrandSelectActivity.refreshBrands(selectActivity);
        }
    }
}
