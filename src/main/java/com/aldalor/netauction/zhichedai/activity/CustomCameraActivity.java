/*
 * Hands the shot to the system camera and tells the camera to write the photo as "<title>.jpg" in
 * an "outcar" folder on external storage. No image data passes through this activity: the caller
 * learns only RESULT_OK or RESULT_CANCELED and reads the file from the agreed path.
 */
package com.aldalor.netauction.zhichedai.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

import unnamed.FileOpener;

/**
 * 巡库拍照：拍一张照片存为外部存储 outcar 目录下的“标题.jpg”（巡库页按这个名字读回并上传），
 * 拍好返回 RESULT_OK，取消则原样返回。拍摄交给系统相机。
 */
public class CustomCameraActivity extends Activity {
    /**
     * Private request code for the camera intent; results under other codes are ignored.
     */
    private static final int REQUEST_CAPTURE = 1;

    public static void launchForResult(Activity activity, String title, int requestCode) {
        Intent intent = new Intent(activity, CustomCameraActivity.class);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is being recreated, the camera was already started the first time, so
        // it is not launched again; its result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "outcar");
        dir.mkdirs();
        // The file name comes from the "title" extra, so two shots with the same title write to
        // the same file.
        File photo = new File(dir, getIntent().getStringExtra("title") + ".jpg");
        Uri uri = FileOpener.getUriForFile(this, photo);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Without the write grant, the camera app may not be allowed to write to the content URI
        // returned by FileOpener.
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            // Any result other than RESULT_OK is reported as canceled, so callers only need to
            // check for RESULT_OK.
            setResult(resultCode == RESULT_OK ? RESULT_OK : RESULT_CANCELED);
            finish();
        }
    }
}
