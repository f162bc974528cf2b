/*
 * Runs GalleryActivity.prepareImages off the main thread and wraps it in the progress layout.
 * AsyncTask calls onPreExecute and onPostExecute on the main thread, before and after
 * doInBackground.
 */
package unnamed;

import android.os.AsyncTask;

import com.rennevel.aldalor.netauction.ui.common.GalleryActivity;

/**
 * 在后台整理图库页的图片列表（传入的图片和各缺陷分组的图片），期间显示加载中。
 */
public class GalleryLoadTask extends AsyncTask<Void, Void, Void> {

    private final GalleryActivity activity;

    public GalleryLoadTask(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        GalleryActivity.getProgressLayout(activity).showProgress();
    }

    @Override
    protected Void doInBackground(Void... params) {
        GalleryActivity.prepareImages(activity);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Content is shown once the background step returns, even though no result is passed back.
        GalleryActivity.getProgressLayout(activity).showContent();
    }
}
