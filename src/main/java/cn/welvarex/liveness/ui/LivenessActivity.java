/*
 * Runs a face liveness check on the front camera and hands the captured frames back to the caller.
 * onCreate reads the motion list, complexity and output type from the starting Intent, using
 * defaults where they are missing. It builds a preview surface with a hint label on top, then
 * starts detection once the camera permission is held. Each preview frame goes to the detector for
 * the current motion. A pass stores that frame as JPEG and moves on to the next motion, while a
 * timer for each motion offers a retry or a cancel. The finished flag in finishWithResult makes
 * the first result the only one set.
 */
package cn.welvarex.liveness.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.welvarex.liveness.bean.LFLivenessImageResult;
import cn.welvarex.liveness.enums.LFLivenessComplexity;
import cn.welvarex.liveness.enums.LFLivenessMotion;
import cn.welvarex.liveness.enums.LFLivenessOutputType;
import cn.welvarex.liveness.util.LFReturnResult;

import com.sensetime.stlivenesslibrary.LivenessDetector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Liveness check: asks for the actions of extra "cn.welvarex.liveness.motion" one after another,
 * each within the time of extra "complexity", on the front camera's frames. When every action has
 * passed it returns RESULT_OK with an LFReturnResult ("key_detect_result"): the first frame with a
 * face, then the frame of each action. Back or giving up after a timeout gives RESULT_CANCELED, no
 * camera or a refused camera permission gives 2.
 */
public class LivenessActivity extends Activity implements SurfaceHolder.Callback {

    public static final String EXTRA_MOTIONS = "cn.welvarex.liveness.motion";
    public static final String EXTRA_COMPLEXITY = "complexity";
    public static final String EXTRA_OUT_TYPE = "outType";
    public static final String EXTRA_RESULT = "key_detect_result";
    /**
     * Also returned when the preview display cannot be set or the detector fails to create its
     * handle or to start.
     */
    public static final int RESULT_CAMERA_ERROR = 2;

    private static final int REQUEST_CAMERA = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<LFLivenessMotion> motions;
    private LFLivenessComplexity complexity;
    private LFLivenessOutputType outputType;
    private LivenessDetector detector;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private TextView hintView;
    /**
     * Index into motions of the action being asked for. It is reset to 0 on every start and every
     * retry.
     */
    private int motionIndex;
    /**
     * JPEG of the frame that passed the first action. It stays null until then.
     */
    private byte[] faceImage;
    private final List<byte[]> motionImages = new ArrayList<byte[]>();
    /**
     * Set once by finishWithResult. After that, frames and timeouts are ignored and no second
     * result is set.
     */
    private boolean finished;

    /**
     * Posted by showMotion with the current motion's time limit. It is removed when the last
     * motion passes or when the activity finishes or is destroyed.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            onMotionTimeout();
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        motions = (List<LFLivenessMotion>) intent.getSerializableExtra(EXTRA_MOTIONS);
        // A missing or empty list falls back to a single blink.
        if (motions == null || motions.isEmpty()) {
            motions = new ArrayList<LFLivenessMotion>();
            motions.add(LFLivenessMotion.BLINK);
        }
        complexity = (LFLivenessComplexity) intent.getSerializableExtra(EXTRA_COMPLEXITY);
        if (complexity == null) {
            complexity = LFLivenessComplexity.NORMAL;
        }
        outputType = (LFLivenessOutputType) intent.getSerializableExtra(EXTRA_OUT_TYPE);
        if (outputType == null) {
            outputType = LFLivenessOutputType.SINGLE_IMAGE;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView preview = new SurfaceView(this);
        surfaceHolder = preview.getHolder();
        surfaceHolder.addCallback(this);
        root.addView(preview);
        hintView = new TextView(this);
        hintView.setTextColor(Color.WHITE);
        hintView.setTextSize(20F);
        root.addView(hintView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        // If the permission is already granted, detection starts at once. Otherwise it waits for
        // onRequestPermissionsResult.
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startDetect();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // An empty grantResults array, as when the request is interrupted, counts as refused.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startDetect();
        } else {
            finishWithResult(RESULT_CAMERA_ERROR, null);
        }
    }

    private void startDetect() {
        // Camera.open throws a RuntimeException when the camera cannot be opened. That case is
        // treated the same as a null camera.
        try {
            camera = Camera.open(findFrontCamera());
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            finishWithResult(RESULT_CAMERA_ERROR, null);
            return;
        }
        detector = new LivenessDetector(this);
        // The complexity's ordinal is passed, so EASY gives 0 and HELL gives 3. Reordering the
        // enum constants changes the value the detector receives.
        if (!detector.createHandle() || !detector.start(complexity.ordinal())) {
            finishWithResult(RESULT_CAMERA_ERROR, null);
            return;
        }
        // If the surface already exists, the preview starts here. Otherwise surfaceCreated starts
        // it later, since startPreview needs both the camera and a valid surface.
        if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            startPreview();
        }
        motionIndex = 0;
        motionImages.clear();
        faceImage = null;
        showMotion();
    }

    /**
     * Returns the index of the first front-facing camera, or 0 when no camera faces front.
     */
    private int findFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }

    private void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            finishWithResult(RESULT_CAMERA_ERROR, null);
            return;
        }
        // Frames arrive in NV21, the default preview format, which onFrame and toJpeg both assume.
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                onFrame(data, camera);
            }
        });
        camera.startPreview();
    }

    private void showMotion() {
        hintView.setText(hintOf(motions.get(motionIndex)));
        // Removing the pending task first keeps only one timer alive, so each new motion gets its
        // full time. For example, NORMAL gives 10 s per motion, which is 10000 ms.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, complexity.getSecondsPerMotion() * 1000L);
    }

    private static String hintOf(LFLivenessMotion motion) {
        switch (motion) {
            case BLINK:
                return "请眨眨眼";
            case OPEN_MOUTH:
                return "请张张嘴";
            case NOD_HEAD:
                return "请上下点头";
            default:
                return "请左右摇头";
        }
    }

    private static LivenessDetector.Motion detectorMotion(LFLivenessMotion motion) {
        switch (motion) {
            case BLINK:
                return LivenessDetector.Motion.BLINK;
            case OPEN_MOUTH:
                return LivenessDetector.Motion.MOUTH;
            case NOD_HEAD:
                return LivenessDetector.Motion.NOD;
            default:
                return LivenessDetector.Motion.YAW;
        }
    }

    /**
     * Frames that do not pass the current motion are dropped without any other effect. The preview
     * size is read for each frame, and the frame goes to the detector with rotation 0.
     */
    private void onFrame(byte[] nv21, Camera camera) {
        if (finished || detector == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        LivenessDetector.Status status = detector.detect(nv21, size.width, size.height, 0,
                detectorMotion(motions.get(motionIndex)));
        if (!status.isPassed()) {
            return;
        }
        byte[] jpeg = toJpeg(nv21, size.width, size.height);
        // The frame that passed the first action also becomes the face image. With MULTI_IMAGE
        // output, that same byte array therefore appears both first and as the first action's
        // image.
        if (faceImage == null) {
            faceImage = jpeg;
        }
        motionImages.add(jpeg);
        motionIndex++;
        // After the last motion, the timer is cleared and the detector ended before the result is
        // built.
        if (motionIndex < motions.size()) {
            showMotion();
        } else {
            handler.removeCallbacks(timeoutTask);
            detector.end();
            finishWithResult(RESULT_OK, buildResult());
        }
    }

    private static byte[] toJpeg(byte[] nv21, int width, int height) {
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compresses the whole unrotated frame at quality 90.
        image.compressToJpeg(new Rect(0, 0, width, height), 90, out);
        return out.toByteArray();
    }

    private Intent buildResult() {
        List<LFLivenessImageResult> images = new ArrayList<LFLivenessImageResult>();
        images.add(new LFLivenessImageResult(faceImage));
        // SINGLE_IMAGE returns one image. MULTI_IMAGE returns 1 plus the number of motions, so
        // three motions give four images.
        if (outputType == LFLivenessOutputType.MULTI_IMAGE) {
            for (byte[] image : motionImages) {
                images.add(new LFLivenessImageResult(image));
            }
        }
        LFReturnResult result = new LFReturnResult();
        result.setImageResults(images.toArray(new LFLivenessImageResult[images.size()]));
        Intent data = new Intent();
        // If the extra "key_detect_image_result" is false, the returned Intent carries no result
        // even with RESULT_OK. The extra defaults to true.
        if (getIntent().getBooleanExtra("key_detect_image_result", true)) {
            data.putExtra(EXTRA_RESULT, result);
        }
        return data;
    }

    private void onMotionTimeout() {
        if (finished) {
            return;
        }
        // The dialog cannot be cancelled, so the user must pick a button. Retry clears all
        // progress and restarts from the first motion with a fresh timer; cancel ends with
        // RESULT_CANCELED.
        new AlertDialog.Builder(this)
                .setMessage("检测超时，请正对屏幕，保持光线充足")
                .setCancelable(false)
                .setPositiveButton("重新检测", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        motionIndex = 0;
                        motionImages.clear();
                        faceImage = null;
                        showMotion();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishWithResult(RESULT_CANCELED, null);
                    }
                })
                .show();
    }

    /**
     * Only the first call sets a result and finishes. Later calls, such as a back press after a
     * timeout cancel, do nothing.
     */
    private void finishWithResult(int resultCode, Intent data) {
        if (finished) {
            return;
        }
        finished = true;
        handler.removeCallbacks(timeoutTask);
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult(RESULT_CANCELED, null);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops only the preview. When the surface comes back, surfaceCreated restarts it and sets
        // the frame callback again.
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(timeoutTask);
        // The callback is cleared before release, so no frame reaches onFrame with a released
        // camera.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (detector != null) {
            detector.destroy();
            detector = null;
        }
    }
}
