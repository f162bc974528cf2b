/*
 * Downloads two advertisement images and records the page link they belong to. The constructor
 * finds the preference store and the two local target files. loadAdImages asks the server for the
 * current ad. A successful reply yields an element image and a backdrop image, and each is
 * downloaded to its own file. When a download completes, the ad's page URL is saved in
 * preferences. Failures and non-zero result codes are dropped silently, so existing files and the
 * saved URL stay as they were.
 */
package unnamed;

import android.content.Context;

import com.aldalor.netauction.core.model.AdImageBean;
import com.aldalor.netauction.core.model.AdUrl;
import com.aldalor.netauction.core.model.Result;

import java.io.File;

public class AdImageCacher {
    private final Context context;
    private final AppCachePrefs prefs;
    /**
     * Set once by initFilePaths in the constructor; handleResult reads both paths, so they must be
     * set before any server reply arrives.
     */
    private File elementImageFile;
    private File backdropImageFile;

    public AdImageCacher(Context context) {
        this.context = context;
        this.prefs = AppCachePrefs.getInstance(context);
        initFilePaths();
    }

    /**
     * Starts the whole flow; the class simple name is passed as the request's first argument, and
     * nothing here cancels or retries it.
     */
    public void loadAdImages() {
        // Fetch ad image from server
        BuyerApi.getInstance().appSpread(
                getClass().getSimpleName(),
                new RequestCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The cast assumes appSpread delivers a Result wrapping an AdImageBean;
                        // any other payload type would throw ClassCastException here.
                        handleResult((Result<AdImageBean>) o);
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailure(Throwable throwable, int mCode, String mMessage) {
                    }

                    public void handleResult(Result<AdImageBean> result) {
                        // Only result code 0 counts as success; any other code ends the flow
                        // without downloading.
                        if (result.getResultCode() != 0) {
                            return;
                        }

                        AdImageBean bean = result.getResultData();
                        if (bean == null) {
                            return;
                        }

                        // Download images
                        String elementImgUrl = bean.getElementImg();
                        String backdropImgUrl = bean.getBackdropImg();
                        // Each image URL is paired with the same landing page URL, so the download
                        // callback knows which link to store once that image is on disk.
                        AdUrl elementImgPageUrl = new AdUrl();
                        elementImgPageUrl.setImg(elementImgUrl);
                        elementImgPageUrl.setUrl(bean.getUrl());
                        downloadAdImage(elementImgPageUrl, elementImageFile.getAbsolutePath());

                        AdUrl backdropImgUrlAdUrl = new AdUrl();
                        backdropImgUrlAdUrl.setImg(backdropImgUrl);
                        backdropImgUrlAdUrl.setUrl(bean.getUrl());
                        downloadAdImage(backdropImgUrlAdUrl, backdropImageFile.getAbsolutePath());
                    }
                }
        );
    }

    /**
     * Skips the request when adUrl or its image URL is null; s is the absolute destination path
     * passed through to forwardRequestAlt.
     */
    private void downloadAdImage(final AdUrl adUrl, final String s) {
        if (adUrl != null && adUrl.img != null) {
            BuyerApi.getInstance().forwardRequestAlt(
                    adUrl.img, s, new RequestCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            onImageLoaded((String) o);
                        }

                        public void onImageLoaded(String result) {
                            // Both downloads carry bean.getUrl(), so the key "ad_page_url" ends up
                            // with the same value whichever download finishes last.
                            prefs.putString("ad_page_url", adUrl.url);
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onProgress(long l, long l1) {
                        }

                        @Override
                        public void onFailure(Throwable throwable, int i, String msg) {

                        }
                    }
            );
        }
    }

    /**
     * Resolves the element and backdrop target files through CommonUtils using the stored context.
     */
    private void initFilePaths() {
        elementImageFile = CommonUtils.getAdFile(context);
        backdropImageFile = CommonUtils.getAdBgFile(context);
    }
}
