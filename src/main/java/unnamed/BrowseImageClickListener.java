/*
 * Tapping an image in the browser shows or hides the thumbnail strip and title together and
 * records the overlay state on the activity.
 */
package unnamed;

import android.view.View;

import com.rennevel.aldalor.netauction.adapter.common.TouchImageAdapter;
import com.rennevel.aldalor.netauction.ui.common.BrowseImageActivity;

/**
 * 看大图时点图片：显示或隐藏标题和缩略图栏。
 */
public class BrowseImageClickListener implements TouchImageAdapter.ImageClickListener {
    private final BrowseImageActivity activity;

    public BrowseImageClickListener(BrowseImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageClick(View view) {
        // The thumbnail list's visibility alone decides the new state. The title and overlay flag
        // are set to match, so any drift between them is corrected on the next tap.
        boolean show = BrowseImageActivity.getThumbnailList(activity).getVisibility() != View.VISIBLE;
        int visibility = show ? View.VISIBLE : View.GONE;
        BrowseImageActivity.getThumbnailList(activity).setVisibility(visibility);
        BrowseImageActivity.getTitleView(activity).setVisibility(visibility);
        BrowseImageActivity.setOverlayVisible(activity, show);
    }
}
