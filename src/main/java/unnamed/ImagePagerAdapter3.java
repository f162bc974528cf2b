/*
 * Feeds a list of ImageInfo items to PhotoPagerAdapter, supplying each page's image path, its
 * description as the page title, and a shared placeholder drawable.
 */
package unnamed;

import android.content.Context;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.ImageInfo;

import java.util.List;

public class ImagePagerAdapter3<T extends ImageInfo> extends PhotoPagerAdapter {
    private List<T> items;

    public ImagePagerAdapter3(List<T> items, Context context) {
        super(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return items == null ? 0 : items.size();
    }

    @Override
    public CharSequence getPageTitle(int position){
        return items.get(position).getDes();
    }

    @Override
    protected String getImageUrl(int position) {
        return items.get(position).getPath();
    }

    @Override
    protected int getPlaceholderRes() {
        return R.drawable.default_empty;
    }

}
