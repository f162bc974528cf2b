package com.belmevio;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.io.IOException;

/**
 * Front-camera preview (640x480, NV21) for the liveness fragment. Detection events and errors are
 * passed to the host's {@link OnLivenessCallBack} on the main thread.
 */
public class CameraOverlapFragment extends Fragment implements SurfaceHolder.Callback {

    public static final int PREVIEW_WIDTH = 640;
    public static final int PREVIEW_HEIGHT = 480;

    /** 相机打不开 */
    public static final int ERROR_CAMERA = 2;

    public interface OnLivenessCallBack {
        /**
         * @param value the next motion's value, 5000/5001 for the start/end of the wait, or the
         *              end-of-session codes
         */
        void onLivenessDetect(int value, int status);

        void onErrorHappen(int code);
    }

    protected Camera mCamera;
    protected Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
    private Camera.PreviewCallback mPreviewCallback;
    private SurfaceView mSurfaceView;
    private OnLivenessCallBack mCallBack;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public void registerLivenessDetectCallback(OnLivenessCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        mSurfaceView = new SurfaceView(inflater.getContext());
        mSurfaceView.getHolder().addCallback(this);
        root.addView(mSurfaceView);
        return root;
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        mPreviewCallback = callback;
        if (mCamera != null) {
            mCamera.setPreviewCallback(callback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    public void onPause() {
        releaseCamera();
        super.onPause();
    }

    private void openCamera() {
        if (mCamera != null) {
            return;
        }
        int cameraId = 0;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, mCameraInfo);
            if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        try {
            mCamera = Camera.open(cameraId);
            Camera.getCameraInfo(cameraId, mCameraInfo);
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPreviewSize(PREVIEW_WIDTH, PREVIEW_HEIGHT);
            mCamera.setParameters(parameters);
        } catch (RuntimeException e) {
            if (mCamera != null) {
                mCamera.release();
            }
            mCamera = null;
            onErrorHappen(ERROR_CAMERA);
            return;
        }
        mCamera.setPreviewCallback(mPreviewCallback);
        if (mSurfaceView != null && mSurfaceView.getHolder().getSurface() != null
                && mSurfaceView.getHolder().getSurface().isValid()) {
            startPreview(mSurfaceView.getHolder());
        }
    }

    private void startPreview(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            onErrorHappen(ERROR_CAMERA);
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    protected void onDetected(final int value, final int status) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.onLivenessDetect(value, status);
                }
            }
        });
    }

    protected void onErrorHappen(final int code) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.onErrorHappen(code);
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }
}
