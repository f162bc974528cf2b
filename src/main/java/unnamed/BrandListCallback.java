/*
 * Fills a brand picker's list from a server reply, for either picker. onStart shows progress. A
 * successful reply appends the fetched brands to the activity's list, notifies its adapter and
 * shows content. A failed code or a transport error shows the default error view with retry.
 */
package unnamed;

import com.rennevel.aldalor.netauction.bean.Brand;
import com.rennevel.aldalor.netauction.bean.Result;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.BrandSelectActivity;
import com.rennevel.aldalor.netauction.ui.common.BrandListActivity;

import java.util.List;

/**
 * 从服务器取来的品牌：追加到列表（“不限品牌”留在第一位）并刷新。
 */
public class BrandListCallback extends RequestCallback<Result<List<Brand>>> {
    private BrandListActivity listActivity;
    private BrandSelectActivity selectActivity;

    public BrandListCallback(BrandListActivity activity) {
        this.listActivity = activity;
    }

    public BrandListCallback(BrandSelectActivity activity) {
        this.selectActivity = activity;
    }

    @Override
    public void onStart() {
        progressLayout().showProgress();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onSuccess(Result<List<Brand>> result) {
        if (result == null || result.getResultCode() != 0) {
            progressLayout().showDefaultError(true);
            return;
        }
        List<Brand> fetched = result.getResultData();
        if (fetched != null) {
            // The select activity's list is exposed as List<?>, hence the unchecked cast to
            // List<Brand>.
            List<Brand> brands = listActivity != null ? BrandListActivity.getBrands(listActivity)
                    : (List<Brand>) BrandSelectActivity.getBrands(selectActivity);
            // Fetched brands are appended, so entries already in the list stay ahead of them. A
            // null data list leaves the list as it was, but the content is still shown.
            brands.addAll(fetched);
        }
        if (listActivity != null) {
            BrandListActivity.getAdapter(listActivity).notifyDataSetChanged();
        } else {
            BrandSelectActivity.getBrandAdapter(selectActivity).notifyDataSetChanged();
        }
        progressLayout().showContent();
    }

    @Override
    public void onError(Throwable error, int code, String msg) {
        progressLayout().showDefaultError(true);
    }

    /**
     * Returns the progress layout of whichever activity was given. Each state change in this
     * callback goes through it.
     */
    private com.aldalor.netauction.core.widget.ProgressLayout progressLayout() {
        return listActivity != null ? BrandListActivity.getProgressLayout(listActivity)
                : BrandSelectActivity.getProgressLayout(selectActivity);
    }
}
