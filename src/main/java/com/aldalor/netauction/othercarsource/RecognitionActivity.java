/*
 * Runs a camera screen that reads a vehicle VIN from a photo and returns it to the caller. Once
 * the CAMERA permission is confirmed or granted, initCamera adds a CameraPreview. Its picture
 * callback shows a progress dialog and passes the bytes and a new file under AppGlobals.IMAGE_DIR
 * to processImage. That method hands them to ImageProcessTask, then uploads the file on a
 * background thread and parses the reply with Gson. The thread reports only through handler, which
 * runs on the main thread and either opens an editable VIN dialog or shows a failure toast and
 * restarts the preview; confirming the dialog finishes with result code 100 and the text in the
 * "VIN" extra.
 */
package com.aldalor.netauction.othercarsource;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.rennevel.aldalor.module.media.CameraPreview;
import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.model.RecognitionModel;

import java.io.File;

import unnamed.AppGlobals;
import unnamed.ImageProcessCallback;
import unnamed.ImageProcessTask;
import unnamed.TimingTracker;
import unnamed.HttpResponse;
import unnamed.BuyerApi;
import unnamed.AppUtils;
import unnamed.DensityUtils;
import unnamed.ToastHelper;
import unnamed.StatService2;
import unnamed.PermissionChecker2;
import androidx.core.content.ContextCompat;

public class RecognitionActivity extends AppCompatActivity {
    private CameraPreview cameraPreview;
    /**
     * Absolute path of the latest picture; written in the processing callback and read by the
     * upload thread started right after it.
     */
    private String imagePath;
    private ProgressDialog progressDialog;
    @BindView(R.id.flCamera)
    FrameLayout flCamera;
    @BindView(R.id.flContent)
    FrameLayout flContent;
    @BindView(R.id.ivTakePhoto)
    ImageView ivTakePhoto;
    @BindView(R.id.tvCancle)
    TextView tvCancle;

    // what == 1: VIN recognized (obj holds it), what == 2: recognition failed
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Messages with what 1 and 2 both dismiss the progress dialog first; any other what
            // only dismisses it.
            if (message.what == 1) {
                if (RecognitionActivity.this.progressDialog != null) {
                    RecognitionActivity.this.progressDialog.cancel();
                }
                String vin = (String) message.obj;
                // The reply can arrive after the user has left. Opening a Dialog on a finishing or
                // destroyed activity is skipped, and the VIN is not shown.
                if (!RecognitionActivity.this.isFinishing() && !RecognitionActivity.this.isDestroyed()) {
                    RecognitionActivity.this.showVinDialog(vin);
                }
            } else if (message.what == 2) {
                if (RecognitionActivity.this.progressDialog != null) {
                    RecognitionActivity.this.progressDialog.cancel();
                }
                ToastHelper.showToast("\u626b\u63cf\u5931\u8d25", RecognitionActivity.this);
                // Restarting the preview lets the user take another shot; cameraPreview is null
                // when the camera permission was never granted.
                if (RecognitionActivity.this.cameraPreview != null) {
                    RecognitionActivity.this.cameraPreview.startPreview();
                }
            } else if (RecognitionActivity.this.progressDialog != null) {
                RecognitionActivity.this.progressDialog.cancel();
            }
        }
    };

    /**
     * Receives the captured picture bytes from CameraPreview, which initCamera registers through
     * setCallback. The file name comes from System.currentTimeMillis(), and the bytes and target
     * file are handed on to processImage.
     */
    private CameraPreview.PictureDataCallback pictureCallback = new CameraPreview.PictureDataCallback() {
        @Override
        public void onPictureData(byte[] data) {
            RecognitionActivity.this.cameraPreview.invalidate();
            File dir = new File(AppGlobals.IMAGE_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(dir, fileName);
            // The isShowing check avoids calling show() again while an earlier recognition still
            // displays the dialog.
            if (RecognitionActivity.this.progressDialog != null && !RecognitionActivity.this.progressDialog.isShowing()) {
                RecognitionActivity.this.progressDialog.setMessage("\u8bc6\u522b\u4e2d...");
                RecognitionActivity.this.progressDialog.show();
            }
            RecognitionActivity.this.processImage(data, file, true);
        }
    };

    /**
     * Sets the camera's display orientation from its sensor orientation and the current screen
     * rotation; with a null camera the angle is computed but not applied.
     */
    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        // Rotation codes 1, 2 and 3 map to 90, 180 and 270 degrees, and anything else to 0.
        // Example: a back camera with sensor orientation 90 at rotation code 1 gives (90 - 90 +
        // 360) % 360 = 0. A front camera with orientation 270 at rotation 0 gives (360 - 270 %
        // 360) % 360 = 90.
        switch (rotation) {
            case 1:
                degrees = 90;
                break;
            case 2:
                degrees = 180;
                break;
            case 3:
                degrees = 270;
                break;
            default:
                break;
        }
        // front camera output is mirrored, so it is compensated differently
        int result = info.facing == 1 ? (360 - (info.orientation + degrees) % 360) % 360 : (info.orientation - degrees + 360) % 360;
        if (camera != null) {
            camera.setDisplayOrientation(result);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(bundle);
        setContentView(R.layout.activity_recognition);
        getWindow().setFlags(1024, 1024);
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(this);
        // Without the permission, the camera is created later, from onRequestPermissionsResult
        // with request code 100. If the request is refused, cameraPreview stays null, which is why
        // it is null-checked elsewhere.
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != 0) {
            PermissionChecker2.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 100);
        } else {
            initCamera();
        }
        ivTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                // Tapping the shutter only calls refocus(); any picture bytes reach
                // pictureCallback.
                if (RecognitionActivity.this.cameraPreview != null) {
                    RecognitionActivity.this.cameraPreview.refocus();
                }
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                RecognitionActivity.this.finish();
            }
        });
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, matching the single permission requested with
        // code 100; a denial leaves the screen without a preview.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == 0) {
            initCamera();
        }
    }

    private void initCamera() {
        cameraPreview = new CameraPreview(getApplicationContext());
        cameraPreview.setFlashBtn(new ImageView(this));
        cameraPreview.setCallback(pictureCallback);
        flCamera.addView(cameraPreview);
        // The orientation is applied 500 ms after the preview is added, always for camera id 0. If
        // getCamera() returns null at that point, nothing is applied.
        cameraPreview.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecognitionActivity.setCameraDisplayOrientation(RecognitionActivity.this, 0, RecognitionActivity.this.cameraPreview.getCamera());
            }
        }, 500L);
    }

    @Override
    public void onResume() {
        super.onResume();
        // resume and pause follow the activity lifecycle and are skipped while no preview exists.
        if (cameraPreview != null) {
            cameraPreview.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cameraPreview != null) {
            cameraPreview.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the progress dialog from outliving the activity's window.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    // saves the picture, then sends it for VIN recognition on a worker thread
    private void processImage(byte[] data, File file, boolean flag) {
        // Whatever ImageProcessTask reports through the callback, the file path is recorded and
        // the upload starts.
        new ImageProcessTask(new ImageProcessCallback() {
            @Override
            public void onImageProcessed(int code, String message, int extra) {
                RecognitionActivity.this.imagePath = file.getAbsolutePath();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The network call runs off the main thread, and its outcome goes back
                        // only through handler messages, since views and dialogs must be touched
                        // on the main thread.
                        HttpResponse response = BuyerApi.getInstance().uploadFile("", RecognitionActivity.this.imagePath);
                        try {
                            String json = response.getBody();
                            Log.e(RecognitionActivity.this.getPackageName(), json);
                            RecognitionModel model = new Gson().fromJson(json, RecognitionModel.class);
                            // Every failure becomes what 2: a null result, an empty VIN, or any
                            // exception inside the try. That includes a null response, or a null
                            // model, since Gson returns null for empty input.
                            if (model.getResult() == null) {
                                RecognitionActivity.this.handler.sendEmptyMessage(2);
                            } else if (TextUtils.isEmpty(model.getResult().getVin())) {
                                RecognitionActivity.this.handler.sendEmptyMessage(2);
                            } else {
                                // On success the VIN travels as the message's obj, which
                                // handleMessage casts back to String.
                                RecognitionActivity.this.handler.obtainMessage(1, model.getResult().getVin()).sendToTarget();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            RecognitionActivity.this.handler.sendEmptyMessage(2);
                        }
                    }
                }).start();
            }
        }, data, file, 0, System.currentTimeMillis(), "", flag).execute(new String[]{""});
    }

    private void showVinDialog(String vin) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The dialog stays until the user closes or confirms it, because touches outside it are
        // ignored.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_vin);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
        TextView tvOk = (TextView) dialog.findViewById(R.id.tvOk);
        EditText etContent = (EditText) dialog.findViewById(R.id.etContent);
        etContent.setText(vin);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                dialog.cancel();
                if (RecognitionActivity.this.cameraPreview != null) {
                    RecognitionActivity.this.cameraPreview.startPreview();
                }
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService2.logViewClick(view);
                // The recognized VIN is prefilled but editable; an empty field blocks returning
                // and shows a toast instead.
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    ToastHelper.showToast("\u8bf7\u8f93\u5165\u8f66\u67b6\u53f7", RecognitionActivity.this);
                    return;
                }
                // The VIN is put on the activity's own launch intent, which is passed back with
                // result code 100 so the caller can read the "VIN" extra.
                RecognitionActivity.this.getIntent().putExtra("VIN", etContent.getText().toString());
                RecognitionActivity.this.setResult(100, RecognitionActivity.this.getIntent());
                RecognitionActivity.this.finish();
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is the screen width minus dpToPx(40). For instance, if that margin comes to 120 px
        // on a 1080 px wide screen, the dialog is 960 px wide. The attributes are applied after
        // show().
        attributes.width = AppUtils.getScreenWidth(this) - DensityUtils.dpToPx(this, 40.0F);
        attributes.height = -2;
        window.setAttributes(attributes);
    }
}
