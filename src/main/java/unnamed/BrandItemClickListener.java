/*
 * Handles a tap on a brand in either of two pickers, whichever one the constructor set. From
 * BrandListActivity, the brand's name and numeric id go back as the result and the page closes.
 * From BrandSelectActivity, a brand with ext code "0" does the same; any other brand opens
 * ModelSelectActivity with request code 2.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rennevel.aldalor.netauction.bean.Brand;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.BrandSelectActivity;
import com.rennevel.aldalor.netauction.ui.common.BrandListActivity;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.ModelSelectActivity;

import java.util.List;

/**
 * 点一个品牌。筛选页的品牌选择把品牌名和编号（BRAND_NAME、BRAND_ID）带回去；车源订阅的品牌选择
 * 接着打开该品牌的车型选择（请求码 2），“不限品牌”直接带回。
 */
public class BrandItemClickListener implements AdapterView.OnItemClickListener {
    private BrandListActivity listActivity;
    private BrandSelectActivity selectActivity;

    public BrandItemClickListener(BrandListActivity activity) {
        this.listActivity = activity;
    }

    public BrandItemClickListener(BrandSelectActivity activity) {
        this.selectActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<?> brands = listActivity != null ? BrandListActivity.getBrands(listActivity)
                : BrandSelectActivity.getBrands(selectActivity);
        // Positions outside the activity's brand list are ignored.
        if (position < 0 || position >= brands.size()) {
            return;
        }
        Brand brand = (Brand) brands.get(position);
        Activity activity = listActivity != null ? listActivity : selectActivity;
        // Exactly one activity field is non-null. The list picker always returns a result, while
        // the select picker returns one only for ext code "0".
        if (listActivity != null || "0".equals(brand.getExtcode())) {
            Intent data = new Intent();
            data.putExtra("BRAND_NAME", brand.getName());
            // BRAND_ID goes back as an int via AppUtils.parseInt, but ModelSelectActivity receives
            // it as the raw string, so readers of the two intents use different types.
            data.putExtra("BRAND_ID", AppUtils.parseInt(brand.getExtcode()));
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            Intent intent = new Intent(activity, ModelSelectActivity.class);
            intent.putExtra("BRAND_NAME", brand.getName());
            intent.putExtra("BRAND_ID", brand.getExtcode());
            intent.putExtra("BRAND_LOGO", brand.getLogofilename());
            activity.startActivityForResult(intent, 2);
        }
    }
}
