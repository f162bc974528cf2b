/*
 * Pager adapter that shows one page per price-range string. Each page is an inflated view with the
 * range text and an optional shared label. The page count comes from priceRanges, and titles
 * supplies page titles by the same index.
 */
package unnamed;

import androidx.viewpager.widget.PagerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;

import java.util.List;

public class PriceRangePagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> priceRanges;
    private List<String> titles;
    private ImageLoader2 formatter;
    private String label;

    public PriceRangePagerAdapter(Context context, List<String> priceRanges, List<String> titles) {
        this.context = context;
        this.priceRanges = priceRanges;
        this.formatter = ImageLoader2.create(context);
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // titles is read by the same positions, so it needs at least as many entries as
        // priceRanges.
        return priceRanges.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its root view, which instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vp_price_result, container, false);
        TextView priceRangeTv = (TextView) view.findViewById(R.id.tv_price_range);
        TextView labelTv = (TextView) view.findViewById(R.id.tv_label);
        priceRangeTv.setText(priceRanges.get(position));
        // The label is read only when a page is built, so calling setLabel later changes only
        // pages created afterwards.
        if (!TextUtils.isEmpty(label)) {
            labelTv.setText(label);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added and returned as this page's key.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
