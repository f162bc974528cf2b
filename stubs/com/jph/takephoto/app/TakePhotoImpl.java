// Stand-in for jph TakePhoto (com.jph.takephoto): not served by Maven Central.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

/**
 * Takes the result of a capture, pick or crop screen (request codes 1001 to 1008) and reports the
 * photo to the listener, or a cancel.
 */
public class TakePhotoImpl implements TakePhoto {

    private static final int FIRST_REQUEST_CODE = 1001;
    private static final int LAST_REQUEST_CODE = 1008;

    private final TakeResultListener listener;
    private TakePhotoOptions options;
    private CompressConfig compressConfig;
    private boolean showCompressDialog;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.options = options;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode < FIRST_REQUEST_CODE || requestCode > LAST_REQUEST_CODE) {
            return;
        }
        Uri uri = data == null ? null : data.getData();
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
        } else if (uri == null) {
            listener.takeFail(null, "没有获取到照片");
        } else {
            listener.takeSuccess(new TResult(uri.getPath()));
        }
    }
}
