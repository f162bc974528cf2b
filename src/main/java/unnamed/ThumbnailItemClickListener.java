/*
 * Handles a thumbnail tap by turning the activity's ViewPager to the same position, so thumbnail
 * positions and page indices must match one to one.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.rennevel.aldalor.netauction.ui.common.BrowseImageActivity;

/**
 * 点缩略图：大图翻到这一张。
 */
public class ThumbnailItemClickListener implements AdapterView.OnItemClickListener {

    private final BrowseImageActivity activity;

    public ThumbnailItemClickListener(BrowseImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BrowseImageActivity.getViewPager(activity).setCurrentItem(position);
    }
}
