/*
 * Stays registered across layout passes until the thumbnail list has children, then unregisters
 * itself and selects the activity's starting index once.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.rennevel.aldalor.netauction.ui.common.BrowseImageActivity;

/**
 * 缩略图条第一次有内容后，滚到打开时的那一张，然后不再监听。
 */
public class ThumbnailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final BrowseImageActivity activity;

    public ThumbnailLayoutListener(BrowseImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // A layout pass can run before the adapter has filled the list, and setSelection would
        // have nothing to scroll to yet.
        if (BrowseImageActivity.getThumbnailList(activity).getChildCount() == 0) {
            return;
        }
        // Removed before setSelection so the layout that the selection triggers does not run this
        // scroll again.
        BrowseImageActivity.getThumbnailList(activity).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        BrowseImageActivity.getThumbnailList(activity).setSelection(BrowseImageActivity.getIndex(activity));
    }
}
