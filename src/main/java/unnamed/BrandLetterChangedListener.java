/*
 * Jumps a brand list to the first brand of the letter touched on the side bar, in either brand
 * picker.
 */
package unnamed;

import android.widget.ListView;

import com.aldalor.netauction.core.widget.SideBar;
import com.rennevel.aldalor.netauction.ui.auction.individualcenter.BrandSelectActivity;
import com.rennevel.aldalor.netauction.ui.common.BrandListActivity;

/**
 * 品牌列表右侧字母栏：按下某个字母时，列表跳到该字母的第一个品牌。
 */
public class BrandLetterChangedListener implements SideBar.OnTouchingLetterChangedListener {
    private final ListView listView;
    private final BrandIndexAdapter adapter;

    public BrandLetterChangedListener(BrandListActivity activity) {
        // The list view and adapter are captured once at construction, so both must already exist,
        // and later replacements are not seen.
        this.listView = BrandListActivity.getBrandListView(activity);
        this.adapter = BrandListActivity.getAdapter(activity);
    }

    public BrandLetterChangedListener(BrandSelectActivity activity) {
        this.listView = BrandSelectActivity.getBrandListView(activity);
        this.adapter = BrandSelectActivity.getBrandAdapter(activity);
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        if (letter == null || letter.isEmpty()) {
            return;
        }
        // Only the first character is used, and it is not upper-cased here, while the adapter
        // upper-cases brand letters. -1 means no brand starts with it, and the list is left where
        // it is.
        int position = adapter.getPositionForSection(letter.charAt(0));
        if (position != -1) {
            listView.setSelection(position);
        }
    }
}
