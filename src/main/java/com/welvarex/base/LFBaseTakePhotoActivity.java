/*
 * Base activity that connects the TakePhoto library to an Activity. It builds the TakePhoto
 * instance, answers its permission checks and forwards activity and permission results back to it;
 * the result callbacks here only log. Subclasses call getTakePhoto to start work, and createTmpUri
 * and getCropOptions supply the output file and the crop settings. A call that has to wait for a
 * permission is kept until the permission result arrives and is then handed back to the library.
 */
package com.welvarex.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.welvarex.utils.LFLog;

import java.io.File;

public class LFBaseTakePhotoActivity extends Activity implements TakePhoto.TakeResultListener, InvokeListener {

    private TakePhoto mTakePhoto;
    /**
     * Call held while a permission request is pending; it is passed back when the result arrives.
     */
    private InvokeParam mInvokeParam;
    private static final String TAG = "LFBaseTakePhotoActivity";

    // 临时文件路径
    protected Uri createTmpUri() {
        // Fixed file name in the external storage root; a leftover file from an earlier capture is
        // deleted first, and the Uri is returned whether or not the delete succeeds.
        String imageName = "tmp.jpg";
        File file = new File(Environment.getExternalStorageDirectory() + "/" + imageName);
        if (file.exists()) {
            file.delete();
        }
        return Uri.fromFile(file);
    }

    // 裁切参数
    protected CropOptions getCropOptions(int screenWidth, int screenHeight, int leftMaring, int topMarging) {
        CropOptions.Builder builder = new CropOptions.Builder();
        // The aspect ratio comes from leftMaring and topMarging and the output size from the
        // screen values; setWithOwnCrop(true) selects TakePhoto's own cropper.
        builder.setAspectX(leftMaring).setAspectY(topMarging).setWithOwnCrop(true);
        builder.setOutputX(screenWidth).setOutputY(screenHeight);
        return builder.create();
    }

    protected TakePhoto getTakePhoto() {
        if (mTakePhoto == null) {
            // Created once and wrapped by TakePhotoInvocationHandler, so calls pass through invoke
            // for a permission check first.
            mTakePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        // The options and compression are applied again on every call, not only when the instance
        // is created.
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        //自动纠正图片方向
        builder.setCorrectImage(true);
        mTakePhoto.setTakePhotoOptions(builder.create());
        mTakePhoto.onEnableCompress(null, true);
        return mTakePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        LFLog.i(TAG, "takeSuccess");
    }

    @Override
    public void takeFail(TResult result, String msg) {
        LFLog.i(TAG, "takeFail");
    }

    @Override
    public void takeCancel() {
        LFLog.i(TAG, "takeCancel");
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only WAIT, meaning a request is under way, stores the call so it can be resumed in
        // onRequestPermissionsResult.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.mInvokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //处理动态权限
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result type and the stored call go back to the library so it can go on with the call
        // that was waiting for permission.
        PermissionManager.handlePermissionsResult(this, type, mInvokeParam, this);
    }

    /**
     * getTakePhoto creates the instance on demand, so the result can be forwarded even when no
     * instance was built in this activity object.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //以下代码为处理拍照裁剪
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
