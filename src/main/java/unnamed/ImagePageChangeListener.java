/*
 * Keeps the image browser's title and thumbnail strip in step with the pager. For each selected
 * page it looks up the defect at that position. The title shows the item's description if it is an
 * Image, otherwise its getMs text, and the same thumbnail is selected.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.rennevel.aldalor.netauction.bean.Defect;
import com.rennevel.aldalor.netauction.bean.Image;
import com.rennevel.aldalor.netauction.ui.common.BrowseImageActivity;

/**
 * 看图页翻页：标题换成当前图片的说明，缩略图条选中同一张。
 */
public class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

    private final BrowseImageActivity activity;

    public ImagePageChangeListener(BrowseImageActivity activity) {
        this.activity = activity;
    }

    /**
     * Scroll progress and scroll state are not needed; only the settled page matters.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The position indexes the defect list directly, so the pager's pages must match that list
        // one to one.
        Defect defect = BrowseImageActivity.getDefects(activity).get(position);
        BrowseImageActivity.getTitleView(activity).setText(defect instanceof Image
                ? ((Image) defect).getDescription() : defect.getMs());
        BrowseImageActivity.getThumbnailList(activity).setSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
