/*
 * Starts either the camera or the gallery for the photo request held in activity.photoRequest. The
 * camera result comes back under the request code plus 10 and the gallery result under the plain
 * code, so one request yields two distinct codes.
 */
package com.aldalor.netauction.othercarsource;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.rennevel.aldalor.netauction.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;

@NBSInstrumented
class PhotoClickListener implements View.OnClickListener {
    private final CarInfoActivity activity;

    PhotoClickListener(CarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        switch (v.getId()) {
            case R.id.btn_take_photo:
                // Naming the file by the current millisecond gives each capture its own file.
                String name = System.currentTimeMillis() + ".png";
                String outFilePath = "";
                // Code 300 marks the certificate photo; any other code fills leftImgPath. The path
                // is kept on the activity because the camera writes the image to that file instead
                // of returning it.
                if (activity.photoRequest.getRequestCode() == 300) {
                    activity.certificateImgPath = activity.getSaveFilePath(name);
                    outFilePath = activity.certificateImgPath;
                } else {
                    activity.leftImgPath = activity.getSaveFilePath(name);
                    outFilePath = activity.leftImgPath;
                }
                Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outFilePath)));
                // For example, request code 300 launches the camera with 310.
                activity.startActivityForResult(takePhotoIntent, activity.photoRequest.getRequestCode() + 10);
                break;
            case R.id.btn_pick_photo:
                int requestCode = activity.photoRequest.getRequestCode();
                Intent intent2 = new Intent();
                intent2.setType("image/*").setAction(Intent.ACTION_PICK);
                activity.startActivityForResult(intent2, requestCode);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
