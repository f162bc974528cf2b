/*
 * Back button of the image browser: finishes BrowseImageActivity.
 */
package unnamed;

import android.view.View;

import com.rennevel.aldalor.netauction.ui.common.BrowseImageActivity;

/**
 * 看大图页的返回键：关闭页面。
 */
public class BrowseBackClickListener implements View.OnClickListener {
    private final BrowseImageActivity activity;

    public BrowseBackClickListener(BrowseImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
