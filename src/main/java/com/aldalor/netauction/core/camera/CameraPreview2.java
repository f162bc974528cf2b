/*
 * Shows a live preview from the legacy android.hardware.Camera API inside a SurfaceView, handles
 * tap and centre focus, zoom and flash, and hands JPEG bytes to a PhotoListener. The surface
 * callbacks and onResume/onPause drive openCamera and closeCamera; the camera opens only once the
 * surface is ready and the view is unpaused. It then picks a picture size, restores flash, fits
 * the preview size, starts the preview and switches to continuous-picture focus where supported. A
 * tap maps the screen point into camera focus areas and runs autofocus, temporarily replacing
 * continuous focus with auto and restoring it three seconds later. Shots go through
 * focusThenTakePhoto, which either shoots at once or defers until the running autofocus completes.
 */
package com.aldalor.netauction.core.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rennevel.aldalor.module.media.CameraPreview;
import com.rennevel.aldalor.netauction.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppCachePrefs;
import unnamed.AppGlobals;
import unnamed.DateUtils3;
import unnamed.Logger;
import unnamed.ScreenUtils;
import unnamed.TipUtil;
import unnamed.ToastUtil;

/**
 * 自定义拍照控件
 */

public class CameraPreview2 extends SurfaceView implements SurfaceHolder.Callback{
    /**
     * Log tag used by debugWithTag and Log.i; it is taken from the simple name of the imported
     * CameraPreview class.
     */
    private static final String TAG = CameraPreview.class.getSimpleName();
    /**
     * 相机实体
     */
    private Camera camera = null;
    /**
     * 拍照回调
     */
    private PhotoListener photoListener;

    private final boolean enabled;
    /**
     * 相机是否在拍照
     */
    private boolean takingPhoto = false;
    /**
     * 相机是否在预览
     */
    private boolean previewRunning = false;
    /**
     * 预览Surface是否可用
     */
    private boolean surfaceReady = false;
    /**
     * 是否暂停
     */
    private boolean paused = true;
    /**
     * 多点触控
     */
    private boolean multiTouch;
    /**
     * 对焦图标
     */
    private ImageView focusImage;
    /**
     * 对焦大小
     */
    private int focusAreaSize;
    /**
     * Time when focus operation last completed
     */
    private long focusCompleteTime = -1;
    /**
     * Time when autofocus started
     */
    private long autoFocusStartTime = -1;
    /**
     * Time when last manual focus completed successfully (or -1 if never)
     */
    private long lastManualFocusTime = -1;

    /**
     * Created on the constructing thread's Looper; it only carries the delayed switch back to
     * continuous focus, which removePendingFocusReset cancels.
     */
    private final Handler handler;

    /**
     * Non-null only while a continuous-focus reset is queued on handler; the runnable clears it
     * itself, and removePendingFocusReset clears it when cancelling.
     */
    private Runnable resetFocusRunnable;
    /**
     * 当前拍摄的次数
     */
    private int takeCount;

    /**
     * 摄像头矩阵
     */
    private final Matrix cameraToPreviewMatrix = new Matrix();
    /**
     * Inverse of cameraToPreviewMatrix, rebuilt by calculatePreviewToCameraMatrix on every
     * buildFocusAreas call so view size changes are picked up.
     */
    private final Matrix previewToCameraMatrix = new Matrix();
    /**
     * 相机是否支持缩放
     */
    private boolean zoomSupported = false;
    /**
     * 是否设置了对焦区域
     */
    private boolean focusAreaSet;
    /**
     * 触摸对焦时是否已从持续对焦临时切换为自动对焦
     */
    private boolean continuousFocusOverridden;
    /**
     * 当前摄像头 索引
     */
    private int cameraIndex = 0;
    /**
     * 预览尺寸 图片尺寸
     */
    private List<Camera.Size> previewSizes = null;
    /**
     * Filled in openCamera from the camera's supported picture sizes; sizeIndex indexes into this
     * list.
     */
    private List<Camera.Size> pictureSizes = null;
    /**
     * 当前尺寸
     */
    private int sizeIndex = -1;
    /**
     * 是否按下对焦键
     */
    private boolean pressingKeyFocus =  false;

    /**
     * One of the tokens FLASH_MODE_ON, FLASH_MODE_AUTO or FLASH_MODE_OFF, kept across camera
     * reopen; setCameraFlashMode reapplies it and treats any other value as auto, toggleFlashMode
     * rewrites it.
     */
    private String flashMode = "FLASH_MODE_OFF";
    /**
     * Assigned in setupSurfaceHolder; openCamera hands it to the camera as the preview display and
     * surfaceChanged checks its surface.
     */
    private SurfaceHolder surfaceHolder = null;
    /**
     * Focus modes supported by this preview/camera
     */
    private List<String> focusModes;
    /**
     * Display orientation relative to the camera, used for the focus area matrix.
     */
    private int orientation;

    /**
     * Resized to the chosen preview size by setPreviewSize, which dereferences it without a null
     * check, so setStickView must run before the camera opens.
     */
    private View stickView;
    /**
     * Needed by setCameraFlashMode during openCamera, which throws when it is null, and by
     * toggleFlashMode for the icon.
     */
    private ImageView flashButton;

    /**
     * Last point, in view pixels, whose focus areas the camera accepted; both stay 0 until then
     * and getFocusPos returns them.
     */
    private int focusX;
    private int focusY;

    /**
     * Position of the last single-finger ACTION_DOWN; ACTION_UP compares against it to tell a tap
     * from a swipe.
     */
    private float touchDownX;
    private float touchDownY;

    /**
     * Mirrors the last start flag from the AutoFocusMoveCallback so setFocusMoving runs only when
     * that flag flips.
     */
    private boolean focusMoving;
    /**
     * Camera's index into the focus_values array for the camera's current focus value
     */
    private int focusIndex = -1;

    /**
     * Read and written only inside synchronized(this); set when a shot is requested while
     * autofocus is running (focusState 0) and consumed by onAutoFocusCompleted, which then takes
     * the photo.
     */
    private boolean takePhotoAfterFocus;
    /**
     * 0 while an autofocus scan runs, 1 after success or when a focus area was set without a scan,
     * 2 after a failed scan, 3 when idle or cleared; starts at 3 so nothing looks like it is
     * focusing.
     */
    private int focusState = 3;

    /**
     * Start and end stamps of a capture, used only to log how long takePicture took.
     */
    private long takePhotoStartTime;
    private long takePhotoEndTime;
    /**
     * 对焦时显示转动的小图标
     */
    private boolean focusIndicatorVisible;
    /**
     * 对焦时显示转动的小图标  start time
     */
    private long focusIndicatorStartTime;

    /**
     * True only after a successful, non-cancelled manual autofocus; cleared when a new autofocus
     * starts, focus areas are cleared or a photo is taken. isManualFocusRecent pairs it with
     * lastManualFocusTime.
     */
    private boolean manualFocusSucceeded;

    /**
     * The camera is not opened here: paused starts true, so it opens only after both
     * surfaceCreated and onResume have run, whichever comes last.
     */
    public CameraPreview2(Context context) {
        super(context);
        this.enabled = true;
        takeCount = 0;
        focusIndex = -1;
        focusModes = null;
        // A Handler built without a Looper binds to the current thread's Looper, so the view must
        // be constructed on a thread that has one, normally the main thread.
        handler = new Handler();
        setupSurfaceHolder();
    }

    /**
     * Returns true is we had manual focus in the last 5 seconds
     */
    private boolean isManualFocusRecent() {
        // Example: lastManualFocusTime 10000 gives true for a clock of 14999 and false from 15000
        // on; with manualFocusSucceeded false the time is not consulted.
        return manualFocusSucceeded && System.currentTimeMillis() < lastManualFocusTime + 5000;
    }

    /**
     * 获取Surface的句柄
     */
    private void setupSurfaceHolder() {
        takeCount = 0;
        surfaceHolder = getHolder();
        // Registering this view as callback lets surfaceCreated and surfaceDestroyed open and
        // release the camera.
        surfaceHolder.addCallback(this);
        // deprecated setting, but required on Android versions prior to 3.0
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Records when the focus started moving.
     */
    public void setFocusMoving(boolean focus_is_moving) {
        // The start time is recorded only on the first true; repeated true calls keep the original
        // time and false changes nothing, since clearFocusMoving does the reset.
        if (focus_is_moving && !focusIndicatorVisible) {
            focusIndicatorVisible = true;
            focusIndicatorStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Hides the moving-focus state and zeroes its start time; closeCamera calls it on every close.
     */
    public void clearFocusMoving(){
        focusIndicatorVisible = false;
        focusIndicatorStartTime = 0;
    }

    /**
     * Returns the last accepted focus point in view pixels, (0, 0) before any tap or centre focus
     * succeeded.
     */
    public Pair<Integer, Integer> getFocusPos() {
        return new Pair<>(this.focusX, this.focusY);
    }

    /**
     * 开启相机
     */
    private void openCamera() {
        // Focus and size state is reset before the readiness checks, so even an early return
        // leaves no stale focus mode or size index from a previous camera.
        Logger.debug("openCamera()");

        long current = System.currentTimeMillis();
        this.focusAreaSet = false;
        this.focusState = 3;  // set as if autofocus just completed, so doesn't look like we're focusing
        this.autoFocusStartTime = -1;
        // Same lock as onAutoFocusCompleted and focusThenTakePhoto, so a deferred shot from an old
        // session cannot fire on the new one.
        synchronized( this ) {
            takePhotoAfterFocus = false;
        }
        this.zoomSupported = false;
        this.sizeIndex = -1;
        this.focusModes = null;
        this.focusIndex = -1;

        // surfaceCreated and onResume both call here; each returns early until both the surface is
        // ready and the view is unpaused.
        if( !this.surfaceReady ) {
            Logger.debug("preview surface not yet available");
            return;
        }
        if( paused ) {
            Logger.debug("don't open camera as app is paused");
            return;
        }
        try {
            // Camera.open throws RuntimeException when the camera is busy or missing; camera is
            // then left null, a toast is shown and the null check below skips all setup.
            this.camera = Camera.open(this.cameraIndex);
            Logger.info("success to open camera");
        } catch(RuntimeException e) {
            Logger.error("Failed to open camera: " + e.getMessage());
            e.printStackTrace();
            this.camera = null;
            ToastUtil.show("打开照相机失败", AppGlobals.getContext());
        }
        // paused is checked again after Camera.open. Returning here leaves the opened camera in
        // this.camera, and closeCamera releases it.
        if( paused ) {
            Logger.debug("don't open camera as app is paused");
            return;
        }
        if( this.camera != null ) {
            // The display orientation and the stored orientation must match, because
            // calculateCameraToPreviewMatrix rotates by orientation when mapping taps to focus
            // areas.
            this.camera.setDisplayOrientation(0);
            orientation = 0;
            //设置相机拍摄 使用的Surface
            try {
                // A failure here is only logged and setup continues with the same camera.
                camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException e) {
                Logger.error("Failed to set preview display: " + e.getMessage());
                e.printStackTrace();
            }

            // Local copy of the parameters; size, scene, white balance, quality and antibanding
            // are edited on it and written back in one setParameters call.
            Camera.Parameters parameters = camera.getParameters();
            zoomSupported = parameters.isZoomSupported();
            Logger.debug("has_zoom? " + zoomSupported);
            pictureSizes = parameters.getSupportedPictureSizes();

            // Picture sizes are listed only when the logger is enabled.
            if( Logger.isEnabled() ) {
                for(int i=0;i<pictureSizes.size();i++) {
                    Camera.Size size = pictureSizes.get(i);
                    Logger.debug("supported picture size: " + size.width + " , " + size.height);
                }
            }
            sizeIndex = -1;

            // Stays empty unless a saved resolution is read. When the size-enabled flag is set, it
            // is cleared instead, so this open falls back to automatic size choice and the next
            // open reads the saved resolution again.
            String resolution_value = "";

            if (!AppCachePrefs.getInstance(getContext()).isCameraSizeEnabled()) {

                resolution_value = AppCachePrefs.getInstance(getContext()).getCameraResolution(cameraIndex);
            }else{
                AppCachePrefs.getInstance(getContext()).setCameraSizeEnabled(false);
            }
            Logger.info("sharedperence > resolution_value: " + resolution_value);
            // The saved value has the form "width height" split at the first space, for example
            // "1920 1080" gives 1920 and 1080; it must equal a supported size exactly, and a
            // missing space or non-number leaves sizeIndex at -1.
            if( resolution_value.length() > 0 ) {
                // parse resolution_value
                int index = resolution_value.indexOf(' ');
                if( index == -1 ) {
                    Logger.debug("resolution_value invalid format, can't find space");
                }
                else {
                    String resolution_w_s = resolution_value.substring(0, index);
                    String resolution_h_s = resolution_value.substring(index+1);
                    Logger.debug("resolution_w_s: " + resolution_w_s);
                    Logger.debug("resolution_h_s: " + resolution_h_s);
                    try {
                        int resolution_w = Integer.parseInt(resolution_w_s);
                        Logger.debug("resolution_w: " + resolution_w);
                        int resolution_h = Integer.parseInt(resolution_h_s);
                        Logger.debug("resolution_h: " + resolution_h);
                        // now find size in valid list
                        for(int i=0;i<pictureSizes.size() && sizeIndex==-1; i++) {
                            Camera.Size size = pictureSizes.get(i);
                            if( size.width == resolution_w && size.height == resolution_h ) {
                                sizeIndex = i;
                                Logger.info("set current_size_index to: " + sizeIndex);
                            }
                        }
                        if( sizeIndex == -1 ) {
                            Logger.debug("failed to find valid size");
                        }
                    }
                    catch(NumberFormatException exception) {
                        Logger.debug("resolution_value invalid format, can't parse w or h to int");
                    }
                }
            }


            //没有配置分辨率 开始设置清晰度
            if (sizeIndex == -1) {

                // Falls back to the largest-area size within 0.05 of 16:9. For example 1920x1080
                // (1.7778) and 1280x720 pass, 4000x3000 (1.333) is skipped, and 1920x1080 wins by
                // area.
                Logger.info("current_size_index == -1");
                //找出16:9最大尺寸的
                int index16_9 = -1;
                Camera.Size maxSize = null;
                // Only a strictly larger area replaces the current best, so among equal areas the
                // earlier size in the list wins.
                for (int i = 0; i < pictureSizes.size(); i++) {
                    Camera.Size size_temp = pictureSizes.get(i);
                    double scale = size_temp.width / (double) size_temp.height;
                    //不是16:9的跳过
                    if (Math.abs(scale - 16 / 9.0) > 0.05) {
                        continue;
                    }
                    //当前的尺寸与上一个最大尺寸比较
                    if (null == maxSize || size_temp.width * size_temp.height > maxSize.width * maxSize.height) {
                        maxSize = size_temp;
                        index16_9 = i;
                    }
                }
                if (maxSize != null) {
                    Logger.debug("手机支持16：9的图片尺寸" + maxSize.width + " : " + maxSize.height + " current_size_index:" + index16_9);
                    sizeIndex = index16_9;
                } else {
                    //不支持16:9的
                    Logger.debug("手机不支持16：9的图片尺寸");
                    // Without any 16:9 size the first size the camera reports is used.
                    sizeIndex = 0;
                }
            }

            // After the fallback above sizeIndex has a value whenever pictureSizes has entries, so
            // the picture size is set on every successful open.
            if( sizeIndex != -1 ) {
                Logger.info("current_size_index != -1");
                Camera.Size current_size = pictureSizes.get(sizeIndex);
                Logger.debug("Current size index " + sizeIndex + ": " + current_size.width + ", " + current_size.height);
                // This string is only logged; nothing is written back to the preferences here.
                String resolution_value_temp = current_size.width + " " + current_size.height;
                {
                    Logger.debug("save new resolution_value: " + resolution_value_temp);
                }
                //设置相机结果分辨率
                parameters.setPictureSize(current_size.width, current_size.height);
                Logger.error("设置相机生成图片尺寸 setPictureSize  width: " + current_size.width +"  height:"+ current_size.height);
            }
            // Scene mode, white balance and JPEG quality are only staged on the local parameters
            // until the setParameters call below.
            parameters.setSceneMode("auto");
            parameters.setWhiteBalance("auto");
            parameters.setJpegQuality(100);

            // paused is checked a third time before parameters are written; returning here also
            // leaves the opened camera for closeCamera.
            if( this.paused ) {
                Logger.debug("don't open camera as app is paused");
                return;
            }
            // Antibanding is fixed to 50 Hz.
            parameters.setAntibanding("50hz");
            // Order matters here. Base parameters and flash are applied first. Then the preview
            // size is set, because setPreviewSize throws once the preview is running. Only then
            // does the preview start.
            this.camera.setParameters(parameters);
            //恢复闪光灯
            setCameraFlashMode(flashButton);
            // Reads fresh parameters, picks a 16:9 preview size and resizes this view and
            // stickView; it throws if the preview is already running.
            this.setPreviewSize();
            // Returns without starting if paused; on failure previewRunning stays false.
            startPreview();
            // focusModes is filled only now, so isFocusModeSupported and the focus-mode helpers do
            // nothing earlier in this method.
            this.focusModes = parameters.getSupportedFocusModes();
            //设置持续对焦
            if(isFocusModeSupported("continuous-picture")){
                updateFocusMode("continuous-picture", true);
            }
        }
        // Logs how long the open took, formatted as seconds and milliseconds.
        Logger.info("相机开启用时>>"+ DateUtils3.formatDate(System.currentTimeMillis()-current, "ss:SSS"));
    }

    /**
     * Returns false while focusModes is null, that is before openCamera has read it or after a
     * reset.
     */
    private boolean isFocusModeSupported(final String focus_value) {
        Logger.debug("supportedFocusValue(): " + focus_value);
        if( this.focusModes != null ) {
            int new_focus_index = this.focusModes.indexOf(focus_value);
            Logger.debug("new_focus_index: " + new_focus_index);
            if( new_focus_index != -1 ) {
                return true;
            }
        }
        return false;
    }
    /**
     * Looks up the mode's index and hands it to setFocusModeIndex; the result is false on every
     * path.
     */
    private boolean updateFocusMode(final String focus_value, boolean need_reset_autofocus) {
        Logger.debug("updateFocus(): " + focus_value);
        if( this.focusModes != null ) {
            int new_focus_index = this.focusModes.indexOf(focus_value);
            setFocusModeIndex(new_focus_index, need_reset_autofocus);
        }
        return false;
    }

    /**
     * Nothing happens when the index equals the current one, so re-requesting the active mode does
     * not cancel focus or clear areas again.
     */
    private void setFocusModeIndex(final int new_focus_index, boolean need_reset_autofocus) {
        if( this.focusModes == null )
            return;
        // focusIndex is updated before applyFocusMode because setupContinuousFocusMove reads it to
        // decide whether to register the move callback.
        if( new_focus_index != this.focusIndex ) {
            this.focusIndex = new_focus_index;
            String new_focus_value = this.focusModes.get(this.focusIndex);
            Logger.error("focus_value: " + new_focus_value);
            applyFocusMode(new_focus_value, need_reset_autofocus);
        }
    }

    /**
     * Switches mode in a fixed order: cancel any scan (focusState 3, icon hidden), drop a pending
     * reset and the override flag, write the mode, register or remove the move callback, then
     * clear focus and metering areas.
     */
    private void applyFocusMode(final String new_focus_value, boolean need_reset_autofocus) {
        if( this.camera == null ) {
            Logger.error("camera not opened!");
            return;
        }
        // apply the chosen focus value

        cancelAutoFocus();

        removePendingFocusReset();
        this.continuousFocusOverridden = false;

        setFocusValue(new_focus_value);

        setupContinuousFocusMove();

        clearFocusAreas();

        // The autofocus pass is skipped for the locked value and when no reset is requested; in
        // continuous modes tryAutoFocus starts no scan.
        if( need_reset_autofocus && !new_focus_value.equals("focus_mode_locked") ) {
            tryAutoFocus(false, false);  // so calling this mainly to get the autofocus animation
        }
    }

    /** Sets the camera's focus value to focus_value (does not update focus_value member variable).
     */
    public void setFocusValue(String focus_value) {
        // focus_value should be one of camera.getParameters().getSupportedFocusModes()

        Camera.Parameters parameters = this.camera.getParameters();
        // Reads fresh parameters so only the focus mode changes; the camera must be open, as it is
        // dereferenced directly.
        parameters.setFocusMode(focus_value);
        setCameraParameters(parameters);
    }

    /**
     * A RuntimeException from setParameters is logged and swallowed, so the camera keeps its
     * previous parameters and the caller carries on.
     */
    private void setCameraParameters(final Camera.Parameters parameters) {
        Logger.debug("setCameraParameters");
        try {
            this.camera.setParameters(parameters);
            Logger.debug("done");
        }
        catch(RuntimeException e) {
            Logger.debug("failed to set parameters");
            e.printStackTrace();
        }
    }
    /**
     * 取消对焦
     */
    public void cancelAutoFocus() {
        // Cancelling is reported as a cancelled completion, which sets focusState to 3, hides the
        // focus icon and fires a shot deferred by takePhotoAfterFocus.
        try {
            Logger.debug("cancelAutoFocus");
            this.camera.cancelAutoFocus();

            // Any RuntimeException from here, including one from onAutoFocusCompleted, is caught
            // by the handler below.
            onAutoFocusCompleted(false, false, true);
        }
        catch(RuntimeException e) {
            // the app can recover, so don't crash, but catch the error and log it
            Logger.error("cancelAutoFocus() failed");
            e.printStackTrace();
        }
    }

    /** Returns the current camera's focus value (equivalent to
     *  getCurrentFocusValue() in older API versions).
     */
    public String getCurrentFocusValue() {
        // Returns the mode chosen through focusIndex, which can differ from the camera's live mode
        // while continuousFocusOverridden is set.
        Logger.debug("getCurrentFocusValue()");
        if( camera == null ) {
            Logger.debug("camera not opened!");
            return null;
        }

        // null when focus modes have not been read or no mode has been selected yet.
        if( this.focusModes == null || this.focusIndex == -1 ) {

            return null;
        }
        return this.focusModes.get(this.focusIndex);
    }

    /**
     * Reads the camera's live focus mode, which tryAutoFocus may have switched to auto.
     */
    public String getFocusValue() {

        if( camera == null ) {
            Logger.debug("camera not opened!");
            return null;
        }
        Camera.Parameters parameters = camera.getParameters();
        return parameters.getFocusMode();
    }

    /**
     * The auto parameter carries the manual flag passed through FocusCallback; cancelAutoFocus
     * passes false.
     */
    private void onAutoFocusCompleted(boolean auto, boolean focus_success, boolean cancelled) {
        Logger.debug("autoFocusCompleted");
        Logger.debug("    manual? " + auto);
        Logger.debug("    success? " + focus_success);
        Logger.debug("    cancelled? " + cancelled);
        // A cancellation resets state and hides the icon but does not stamp focusCompleteTime.
        if( cancelled ) {
            this.focusState = 3;
            focusImage.setVisibility(GONE);
        }
        else {
            this.focusState = focus_success ? 1 : 2;
            this.focusCompleteTime = System.currentTimeMillis();
        }
        // Only a successful, non-cancelled manual scan counts for isManualFocusRecent, which lets
        // focusThenTakePhoto shoot without refocusing.
        if( auto && !cancelled && focus_success ) {
            this.manualFocusSucceeded = true;
            this.lastManualFocusTime = this.focusCompleteTime;
        }

        // The restore is scheduled only when a manual tap had overridden continuous focus, the
        // camera is still in auto and the intended mode differs, e.g. intended continuous-picture
        // while the camera runs auto.
        if( auto && this.camera != null && this.continuousFocusOverridden ) {
            final String current_ui_focus_value = this.getCurrentFocusValue();
            Logger.debug("current_ui_focus_value: " + current_ui_focus_value);
            if( current_ui_focus_value != null ) {
                String current_focus_value = getFocusValue();

                if( !current_focus_value.equals(current_ui_focus_value) ) {

                    if(current_focus_value.equals("auto")){

                        // switch back to continuous focus after a delay
                        resetFocusRunnable = new Runnable() {
                            @Override
                            public void run() {
                                Logger.debug("reset_continuous_focus_runnable running...");
                                resetFocusRunnable = null;
                                switchBackToContinuousFocus();
                            }
                        };
                        // After 3000 ms switchBackToContinuousFocus restores the intended mode; a
                        // new manual tryAutoFocus or a photo removes the pending runnable first.
                        handler.postDelayed(resetFocusRunnable, 3000);
                    }

                }
            }
        }

        // The flag is cleared before the shot, so a takePhoto that fails is not retried on the
        // next completion.
        synchronized( this ) {
            if( takePhotoAfterFocus ) {
                Logger.debug("take_photo_after_autofocus is set");
                takePhotoAfterFocus = false;
				// The photo is taken while holding the lock shared with focusThenTakePhoto.
				takePhoto();
            }
        }

        Logger.debug("autoFocusCompleted exit");
    }
    /**
     * Cancels the delayed restore so it cannot run after a new focus request, a shot or
     * closeCamera.
     */
    private void removePendingFocusReset() {
        Logger.debug("removePendingContinuousFocusReset");
        if(resetFocusRunnable != null) {
            Logger.debug("remove pending reset_continuous_focus_runnable");
            handler.removeCallbacks(resetFocusRunnable);
            resetFocusRunnable = null;
        }

    }

    /**
     * Undoes a tap-time switch to auto, but only while the camera is still in auto and differs
     * from the intended mode; otherwise the mode was changed elsewhere and is left alone.
     */
    private void switchBackToContinuousFocus() {
        Logger.debug("switch back to continuous focus after autofocus?");

        if( camera == null || !continuousFocusOverridden ) {
            Logger.debug("no switch focus");
            return;
        }
        // The override flag is cleared first, so onAutoFocusCompleted will not queue another
        // restore for this cycle.
        this.continuousFocusOverridden = false;

        String current_ui_focus_value = getCurrentFocusValue();

        // Autofocus is cancelled before the mode is written back, which also resets focusState to
        // 3.
        if( current_ui_focus_value != null && !getFocusValue().equals(current_ui_focus_value) && getFocusValue().equals("auto") ) {
            cancelAutoFocus();
            setFocusValue(current_ui_focus_value);
        }
        else {
            Logger.debug("no need to switch back to continuous focus after autofocus, mode already changed");
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setupContinuousFocusMove() {
        // Resets focusMoving, then registers the move callback only when the intended mode is
        // continuous-picture and removes it otherwise, so stale move events stop after a mode
        // change.
        Logger.debug("setupContinuousFocusMove()");
        if(focusMoving) {
            this.focusMoving = false;
            this.setFocusMoving(false);
        }
        String focus_value = null;
        if( this.focusIndex != -1 ) {
            focus_value = this.focusModes.get(this.focusIndex);
        }
        Logger.debug("focus_value is " + focus_value);
        if( camera != null && focus_value != null && focus_value.equals("continuous-picture") ) {
            Logger.debug("set continuous picture focus move callback");

            // The callback updates focusMoving and setFocusMoving only when the start flag
            // actually flips.
            setContinuousFocusMoveCallback(new Camera.AutoFocusMoveCallback() {
                @Override
                public void onAutoFocusMoving(boolean start, Camera camera) {
                    if( start != focusMoving ) {
                        focusMoving = start;
                        setFocusMoving(start);
                    }
                }
            });
        }
        else if( camera != null ) {
            Logger.debug("remove continuous picture focus move callback");
            setContinuousFocusMoveCallback(null);
        }
    }

    /** Removes any macro/manual focus areas.
     */

    public void clearFocusAreas() {
        // Also resets focusState to 3 and manualFocusSucceeded, so a recent tap no longer lets
        // focusThenTakePhoto skip refocusing.
        Logger.debug("clearFocusAreas()");
        if( camera == null ) {
            Logger.debug("camera not opened!");
            return;
        }
        // see documentation for CameraParameters$Area - simplest to just call this will both args null
        resetFocusAndMeteringAreas();
        this.focusAreaSet = false;
        this.focusState = 3; // clear "focus" UI
        this.manualFocusSucceeded = false;
    }

    /** Resets focus and metering areas.
     */
    public void resetFocusAndMeteringAreas() {
        // Passing null restores the driver's default areas; each list is touched only if the
        // device supports at least one area of that kind, and nothing is written when neither is
        // supported. The camera must be open.
        boolean parameters_set = false;
        Camera.Parameters parameters = camera.getParameters();

        if( parameters.getMaxNumFocusAreas() > 0 ) {
            parameters.setFocusAreas(null);
            parameters_set = true;
        }
        if( parameters.getMaxNumMeteringAreas() > 0 ) {

            parameters.setMeteringAreas(null);
            parameters_set = true;
        }

        if( parameters_set ) {
            setCameraParameters(parameters);
        }
    }
    /**
     * Registering an AutoFocusMoveCallback needs API 16; below that the request is only logged,
     * and a RuntimeException from the driver is logged rather than thrown.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setContinuousFocusMoveCallback(Camera.AutoFocusMoveCallback cb) {
        Logger.debug("setContinuousFocusMoveCallback");
        {
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
                try {
                    if( cb != null )
                        this.camera.setAutoFocusMoveCallback(cb);
                    else
                        this.camera.setAutoFocusMoveCallback(null);
                }
                catch(RuntimeException e) {
                    Logger.error("setContinuousFocusMoveCallback runtime exception");
                    e.printStackTrace();
                }
            }
            else {
                Logger.debug("setContinuousFocusMoveCallback requires Android JELLY_BEAN or higher");
            }
        }
    }

    /**
     * True for both continuous picture and continuous video modes, judged from the camera's live
     * parameters.
     */
    public boolean isContinuousFocus() {
        if( camera == null ) {
            Logger.debug("camera not opened!");
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        String current_focus_mode = parameters.getFocusMode();
        return (current_focus_mode != null && (current_focus_mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) || current_focus_mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)));
    }


    /**
     * Auto and macro are the modes in which tryAutoFocus starts a one-shot autofocus scan.
     */
    public boolean isAutoFocusMode() {
        if( camera == null ) {
            Logger.debug("camera not opened!");
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        String current_focus_mode = parameters.getFocusMode();
        return (current_focus_mode != null && (current_focus_mode.equals(Camera.Parameters.FOCUS_MODE_AUTO) || current_focus_mode.equals(Camera.Parameters.FOCUS_MODE_MACRO)));
    }
    /**
     * 自动对焦
     * @param:startup 表示是否是第一次进来赋值的0
     * @param:manual  表示手动点屏幕对焦
     */
    private void tryAutoFocus(boolean startup, boolean manual) {
        // Runs only with an open camera, a ready surface, a running preview and no capture in
        // progress; otherwise it returns without touching focus state.
        Logger.debug("tryAutoFocus");
        Logger.debug("startup? " + startup);
        Logger.debug("manual? " + manual);
        // manual==false if called when switching focus mode
        // manual==true if user requested autofocus
        if( camera == null ) {
            Logger.debug("camera not opened!");
            return;
        }
        if( !surfaceReady ) {
            Logger.debug("preview surface not yet available");
            return;
        }
        if( !previewRunning) {
            Logger.debug("preview not yet started");
            return;
        }
        else if (takingPhoto) {
            Logger.debug("currently taking a photo");
            return;
        }

        // A manual request first removes any pending restore, then swaps continuous focus for auto
        // when auto is supported and sets continuousFocusOverridden so the completion schedules
        // the way back.
        if( manual ) {
            removePendingFocusReset();
            //如果当前是持续对焦将它变为自动对焦
            if( isContinuousFocus() && isFocusModeSupported(Camera.Parameters.FOCUS_MODE_AUTO) ) {
                Logger.debug("\u624b\u52a8\u70b9\u51fb\u5c4f\u5e55\u5bf9\u7126\u65f6 \u4ece\u6301\u7eed\u5bf9\u7126 \u5207\u6362\u81ea\u52a8\u5bf9\u7126");
                setFocusValue(Camera.Parameters.FOCUS_MODE_AUTO);
                this.continuousFocusOverridden = true;

                }
            }

        // Live mode decides: auto or macro starts a real scan with focusState 0, while other modes
        // with a focus area already set are marked focused (state 1) at once without a scan.
        if( isAutoFocusMode() ) {
            Logger.debug("try to start autofocus");
            this.focusState = 0;
            Logger.debug("set focus_success to " + focusState);
            this.focusCompleteTime = -1;
            this.manualFocusSucceeded = false;
            // FocusCallback carries the manual flag to onAutoFocusCompleted; the start time is
            // stamped after the call returns.
            this.camera.autoFocus(this.new FocusCallback(manual));
            this.autoFocusStartTime = System.currentTimeMillis();
            Logger.debug("autofocus started........");
        }
        else if( this.focusAreaSet ){
            this.focusState = 1;
            this.focusCompleteTime = System.currentTimeMillis();
        }
    }

    /**
     * Returns true only when focus areas were applied. If the device has no focus areas or the
     * live mode is not auto, macro or continuous, only metering areas are set where supported and
     * false is returned.
     */
    public boolean setFocusAreas(List<Camera.Area> areas) {
        if( camera == null ) {
            Logger.debug("camera no open!");
            return false;
        }
        // The areas are rebuilt as new Camera.Area objects before being handed to the parameters.
        List<Camera.Area> camera_rois = new ArrayList<>();
        // although Camera.Area extends Rect, we can't just cast to a Rect, as it seems that if we try to pass the resultant object
        // to Android's Camera API, we get java.lang.ClassCastException: android.graphics.Rect cannot be cast to android.hardware.Camera$Area
        // so we explicitly convert to Camera.Area objects
        for(Camera.Area area : areas) {
            camera_rois.add(new Camera.Area(area.rect, area.weight));
        }
        Camera.Parameters parameters = camera.getParameters();
        String focus_mode = parameters.getFocusMode();

        // The supported-mode check reads the camera's live focus mode, so after a tap switched to
        // auto the areas are still accepted.
        if( parameters.getMaxNumFocusAreas() == 0 || focus_mode == null || !(focus_mode.equals(Camera.Parameters.FOCUS_MODE_AUTO) || focus_mode.equals(Camera.Parameters.FOCUS_MODE_MACRO)
                || focus_mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) || focus_mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) ) {
            if( parameters.getMaxNumMeteringAreas() != 0 ) {
                parameters.setMeteringAreas(camera_rois);
                setCameraParameters(parameters);
            }
            // also return false - even if we set the metering areas, we didn't set the focus areas, which is probably why the caller called us, so return false
            return false;
        }
        else {
            // Focus and metering areas share the same list and are written in one setParameters
            // call.
            parameters.setFocusAreas(camera_rois);
            // also set metering areas
            if( parameters.getMaxNumMeteringAreas() == 0 ) {
                Logger.debug("metering areas not supported");
            }
            else {
                parameters.setMeteringAreas(camera_rois);
            }
            setCameraParameters(parameters);
            return true;
        }
    }

    /**
     * Autofocus result handler: swaps the icon to the focused or failed image, hides it 500 ms
     * later and then reports the completion with its manual flag.
     */
    public class FocusCallback implements Camera.AutoFocusCallback {
        private boolean manual;

        public FocusCallback(boolean manual) {
            this.manual = manual;
        }
        @Override
        public void onAutoFocus(final boolean success, Camera camera) {
            // The icon shows the result right away; the delayed message below resets it to the
            // focusing image.
            if(success){
                focusImage.setBackgroundResource(R.drawable.ic_focus_focused);
            }else{
                focusImage.setBackgroundResource(R.drawable.ic_focus_failed);
            }
            // handleTouch ignores taps while the icon is visible and focusAtCenter waits for
            // pressingKeyFocus, so this delayed reset also ends both lockouts.
            new Handler(){//延迟
                @Override
                public void handleMessage(Message msg) {
                    if(focusImage != null){
                        focusImage.setBackgroundResource(R.drawable.ic_focus_focusing);
                        focusImage.setVisibility(GONE);
                    }
                    pressingKeyFocus = false;
                }
            }.sendEmptyMessageDelayed(0,500);
            Logger.error("autofocus complete: " + success);
            // Completion runs immediately, before the 500 ms icon reset, so a deferred shot is not
            // delayed by it.
            onAutoFocusCompleted(manual, success, false);
        }
    }
    /**
     * 拍照 根据对焦
     */
    private void focusThenTakePhoto(boolean startup) {
        // Picks how to shoot: after a tap override wait for a running scan, in continuous mode
        // shoot at once, after startup or a manual focus within 5 s shoot at once, in auto or
        // macro refocus first, otherwise shoot at once.
        String focus_value = getCurrentFocusValue();
        // A tap switched continuous focus to auto; if that scan is still running (state 0) the
        // shot is deferred to its completion, otherwise it fires now.
        if( continuousFocusOverridden ) {
            Logger.debug("continuous mode where user touched to focus");

            synchronized( this ) {
                boolean ready_for_capture = false;
                {
                    if (this.focusState == 0) {
                        Logger.debug("autofocus_in_continuous_mode: take photo after current focus 当前焦点后拍照");
                        this.takePhotoAfterFocus = true;
                    }
                    else {
                        Logger.debug("autofocus_in_continuous_mode: no need to refocus");
                        ready_for_capture = true;
                    }
                }
                if( ready_for_capture ) {
                        takePhoto();
                }
            }
        }
        else if( isContinuousFocus() ) {
            // Continuous modes keep the lens focused, so the photo is taken without a scan.
            Logger.debug("call autofocus for continuous focus mode");
                takePhoto();
        }
        else if( startup || isManualFocusRecent() ) {
            // shouldn't need to refocus
            if( startup ) {
                Logger.debugWithTag(TAG, "skip_autofocus flag set");
            }
            else {
                Logger.debugWithTag(TAG, "recently focused successfully, so no need to refocus");
            }
            // just take photo immediately
            this.takePhoto();
        }
        else if( focus_value != null && ( focus_value.equals(Camera.Parameters.FOCUS_MODE_AUTO) || focus_value.equals(Camera.Parameters.FOCUS_MODE_MACRO) ) ) {

            // If a scan is already running the shot waits for onAutoFocusCompleted; otherwise a
            // new scan is started and its callback shoots whatever the result.
            synchronized( this ) {
                if (this.focusState == 0) {
                    Logger.debug("take photo after current focus");
                    this.takePhotoAfterFocus = true;
                }
                else {
                    // This scan's callback bypasses onAutoFocusCompleted, so the focus icon and
                    // focusState are not updated from its result.
                    this.focusState=3;
                    this.camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            Logger.info("autofocus complete: " + success);
                            takePhoto();
                        }
                    });
                }
            }
        }
        else {
            takePhoto();  // for fixed mode, can't hurt to take photo straight away
        }
    }
    /** Take photo.
     */
    private void takePhoto() {
        // Needs an open camera and a ready surface; restartFocus checks takingPhoto before
        // reaching here.
        Logger.debug("takePhotoWhenFocused");
        if( this.camera == null ) {
            Logger.debug("camera not opened!");
            return;
        }
        if( !this.surfaceReady ) {
            Logger.debug("preview surface not yet available");
            return;
        }

        String focus_value = null;
        if( this.focusIndex != -1 ) {
            focus_value = this.focusModes.get(this.focusIndex);
        }
        Logger.debug("focus_value is " + focus_value);
        Logger.debug("focus_success is " + this.focusState);
        // Only a scan still running (state 0) is cancelled, and only for the locked value.
        if( focus_value != null && focus_value.equals("focus_mode_locked") && this.focusState == 0 ) {
            // only cancel if we were doing a manual focus
            cancelAutoFocus();
        }

        removePendingFocusReset(); // if the user takes a photo during the convergence mode, we cancel the reset

        this.focusState = 3; // so next time we come here, we need to take the photo after refocusing
        this.manualFocusSucceeded = false;
        this.takePhotoStartTime = System.currentTimeMillis();
        Logger.debug("开始拍照 >>>>isTaking:"+takingPhoto+"  isPreview:"+previewRunning);
        try {
            // takingPhoto is set only when takePicture returns without throwing;
            // PictureTakenCallback clears it after delivery, and after a failure it stays
            // unchanged.
            this.camera.takePicture(this.shutterCallback, null, new PictureTakenCallback());
            takingPhoto = true;
        }
        catch(RuntimeException e) {
            Logger.error("runtime exception from takePicture");
            e.printStackTrace();
        }
    }

    /**
     * The shutter callback only logs.
     */
    private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        public void onShutter() {
            Logger.verbose("shutterCallback.onShutter()");
        }
    };
    /** Starts the camera preview.
     */
    public void startPreview() {
        // Guarded by previewRunning so repeated calls do not restart the preview; blocked while
        // paused, and a failed start leaves previewRunning false.
        Logger.debug("相机开启预览");
        if( paused ) {
            Logger.debug("don't open camera as app is paused");
            return;
        }

        if( camera != null && !previewRunning  ) {
            try {
                camera.startPreview();
                previewRunning = true;
                Logger.debug("camera start preview success");
            } catch (Exception e) {
                Logger.error("startCameraPreview Error starting camera preview: " + e.getMessage());
            }

        }
    }

    /** Stops the camera preview.
     */
    public void stopPreview() {
        // Stops only a preview this view recorded as running, then clears the flag.
        Logger.debug("相机停止预览");

        if( camera != null && previewRunning ) {
            camera.stopPreview();
            previewRunning = false;
        }
    }

    /**
     * Maps the stored token to the camera's flash mode and matching icon, writing parameters in
     * each branch; an unrecognised token falls back to auto.
     */
    private void setCameraFlashMode(ImageView flashBtn) {

        if (this.camera == null) {
            return;
        }

        // Throws when the flash button has not been set, which would abort openCamera, so
        // setFlashBtn must be called before the camera opens.
        if (flashBtn == null) {

            throw new NullPointerException("flashBtn is null");
        }

        // The tokens compared here are the same strings that toggleFlashMode stores.
        if (flashMode.equals("FLASH_MODE_ON")) {

            Camera.Parameters parameters = this.camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            flashBtn.setImageResource(R.drawable.ic_btn_flash_on);
            this.camera.setParameters(parameters);
        } else if (flashMode.equals("FLASH_MODE_AUTO")) {
            Camera.Parameters parameters = this.camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            flashBtn.setImageResource(R.drawable.ic_btn_flash_auto);
            this.camera.setParameters(parameters);
        } else if (flashMode.equals("FLASH_MODE_OFF")) {
            Camera.Parameters parameters = this.camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            flashBtn.setImageResource(R.drawable.ic_btn_flash_off);
            this.camera.setParameters(parameters);
        }else{

            Camera.Parameters parameters = this.camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            flashBtn.setImageResource(R.drawable.ic_btn_flash_auto);
            this.camera.setParameters(parameters);
        }
    }


    /**
     * Tears down in order: drop a pending focus restore, reset focus state and a deferred shot,
     * stop the preview, release the camera, then allow shooting again.
     */
    private void closeCamera() {
        Logger.debug("closeCamera()");
        removePendingFocusReset();

        this.focusAreaSet = false;
        this.focusState = 3;
        this.autoFocusStartTime = -1;
        synchronized( this ) {
            takePhotoAfterFocus = false;
        }
        if (focusMoving) {
            this.focusMoving = false;
        }
        if(focusMoving) {
            this.focusMoving = false;
            this.setFocusMoving(false);
        }
        clearFocusMoving();

        if( this.camera != null ) {
            // The preview is stopped before release, and camera is nulled so later calls hit their
            // null checks.
            if( this.previewRunning ) {
                this.camera.stopPreview();
                previewRunning = false;
            }
            this.camera.release();
            this.camera = null;

        }
        // takingPhoto is reset because a capture cut off by closing would otherwise block
        // restartFocus, zoom and flash toggling in the next session.
        takingPhoto = false;

    }

    /**
     * Must run while the preview is stopped, as openCamera does, because it throws when
     * previewRunning is set.
     */
    private void setPreviewSize() {
        Logger.verbose("setPreviewSize()");
        if( camera == null )
            return;

        if( previewRunning ) {
            Logger.debug("setPreviewSize() shouldn't be called when preview is running");
            throw new RuntimeException("setPreviewSize() shouldn't be called when preview is running");
        }
        // set preview size
        Camera.Parameters parameters = camera.getParameters();
        Logger.debug("current preview size: " + parameters.getPreviewSize().width + ", " + parameters.getPreviewSize().height);

        // Only a non-empty list of supported preview sizes is processed; otherwise nothing
        // changes.
        this.previewSizes = parameters.getSupportedPreviewSizes();
        if(previewSizes.size() > 0){
            Camera.Size optimalSize = chooseOptimalPreviewSize(previewSizes);
            parameters.setPreviewSize(optimalSize.width, optimalSize.height);

            Logger.debug("new preview size: " + parameters.getPreviewSize().width + ", " + parameters.getPreviewSize().height);
            camera.setParameters(parameters);


            // Layout params are set in pixels to the preview size, so the view shows the preview
            // at its native resolution; the view must already have layout params.
            ViewGroup.LayoutParams lp = this.getLayoutParams();
            lp.width = optimalSize.width;
            lp.height = optimalSize.height;
            this.setLayoutParams(lp);

            // stickView is kept the same pixel size as the preview.
            ViewGroup.LayoutParams sp = this.stickView.getLayoutParams();
            sp.width = optimalSize.width;
            sp.height = optimalSize.height;
            this.stickView.setLayoutParams(sp);
        }
    }
    /**
     * Picks a preview size within 0.05 of 16:9 whose height is closest to the smaller screen
     * dimension, else the size with the closest ratio. Example: screen 1080x2340 gives target
     * 1080; 1920x1080 (difference 0) beats 1280x720 (360) and 640x480 is skipped.
     */
    private Camera.Size chooseOptimalPreviewSize(List<Camera.Size> sizes) {
        if(sizes == null) return null;
        final double ASPECT_TOLERANCE = 0.05;
        double targetRatio = 16/9.0;
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        // The smaller side is used because it is the height of a landscape preview on either
        // orientation.
        int targetHeight = Math.min(screenHeight, screenWidth); //目标尺寸要小于屏幕
        // If the smaller side is not positive, the screen height is used instead.
        if (targetHeight <= 0) {
            targetHeight = screenHeight;
        }

        // Try to find an size match aspect ratio and size
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            Logger.verbose("    supported preview size: " + size.width + ", " + size.height);
            double ratio = (double) size.width / size.height; //由于可变长 要进行类型转化，否则求得的ratio为0或1
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            // A strict comparison keeps the first of several equally close sizes.
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            Logger.verbose("no preview size matches the aspect ratio");
            // Second pass ignores size and minimises ratio difference only, e.g. 1.70 wins over
            // 1.60 when nothing is within tolerance.
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                double ratio = size.width / (double) size.height;
                if (Math.abs(ratio - targetRatio) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(ratio - targetRatio);
                }
            }
        }

        Logger.debug("chose optimalSize: " + optimalSize.width + " x " + optimalSize.height);
        Logger.debug("optimalSize ratio: " + (double) optimalSize.width / optimalSize.height);
        return optimalSize;
    }
    /**
     * 设置与预览尺寸同步的视图
     */
    public void setStickView(View stickView) {
        // Set before the camera opens, since setPreviewSize resizes this view.
        this.stickView = stickView;
    }

    /**
     * 预览中先对焦再拍照
     */
    public void restartFocus() {
        // Refuses while a capture is running or the preview is stopped, then refreshes the move
        // callback and shoots through focusThenTakePhoto with startup false.
        if (this.takingPhoto) {

            return;
        }
        if (!previewRunning) {

            return;
        }
        setupContinuousFocusMove();
        focusThenTakePhoto(false);
    }
    /**
     * Cycles the camera's live flash mode on to off to auto to on; any other value, such as auto,
     * moves to on. The stored token and icon follow so openCamera restores the same mode.
     */
    public void toggleFlashMode() {
        if (this.camera == null) {
            return;
        }

        if (this.takingPhoto) {
            return;
        }


        // Returns early above while no camera is open or a capture is running, so parameters are
        // only read from an idle camera.
        Camera.Parameters parameters = this.camera.getParameters();
        String value = parameters.getFlashMode();
        if ("on".equals(value)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            flashButton.setImageResource(R.drawable.ic_btn_flash_off);
            this.flashMode = "FLASH_MODE_OFF";
        } else if ("off".equals(value)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            flashButton.setImageResource(R.drawable.ic_btn_flash_auto);
            this.flashMode = "FLASH_MODE_AUTO";
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            flashButton.setImageResource(R.drawable.ic_btn_flash_on);
            this.flashMode = "FLASH_MODE_ON";
        }

        this.camera.setParameters(parameters);
    }
    /**
     * 对焦图标定位
     */
    private void positionFocusIndicator(float x, float y) {
        // Margins are in pixels and the focus image must sit in a layout with MarginLayoutParams.
        ViewGroup.MarginLayoutParams lp =(ViewGroup.MarginLayoutParams) this.focusImage.getLayoutParams();
        // Points within focusAreaSize of a screen corner snap the icon into that corner; screen
        // size, not view size, sets the bounds.
        if(x <= focusAreaSize && y <= focusAreaSize ){
            lp.leftMargin = 0;
            lp.topMargin = 0;
        }else if(x <= focusAreaSize && y >= ScreenUtils.getScreenHeight(getContext().getApplicationContext()) - focusAreaSize){
            lp.leftMargin = 0;
            lp.topMargin = ScreenUtils.getScreenHeight(getContext().getApplicationContext()) - focusAreaSize;
        }else if(x >= ScreenUtils.getScreenWidth(getContext().getApplicationContext()) - focusAreaSize && y >= ScreenUtils.getScreenHeight(getContext().getApplicationContext()) - focusAreaSize){
            lp.leftMargin = ScreenUtils.getScreenWidth(getContext().getApplicationContext()) - focusAreaSize;
            lp.topMargin = ScreenUtils.getScreenHeight(getContext().getApplicationContext())- focusAreaSize;
        }else if(x >= ScreenUtils.getScreenWidth(getContext().getApplicationContext()) - focusAreaSize && y <= focusAreaSize){
            lp.leftMargin = ScreenUtils.getScreenWidth(getContext().getApplicationContext()) - focusAreaSize;
            lp.topMargin = 0;
        }else{
            // Elsewhere the icon is centred on the point, e.g. size 100 at (500, 800) gives
            // margins 450 and 750.
            lp.leftMargin =(int) (x - focusAreaSize/2) ;
            lp.topMargin = (int) (y - focusAreaSize/2);
        }

        focusImage.setLayoutParams(lp);
        focusImage.setVisibility(View.VISIBLE);
    }



    /**
     * Builds the map from camera focus coordinates (-1000 to 1000 on each axis) to view pixels:
     * optional mirror, rotation by orientation, then scale and shift. For a 1080x1920 view, camera
     * (0, 0) maps to (540, 960) and (-1000, -1000) to (0, 0).
     */
    private void calculateCameraToPreviewMatrix() {

        Logger.debugWithTag(TAG, "calculateCameraToPreviewMatrix");
        if( camera == null )
            return;
        cameraToPreviewMatrix.reset();

        // Mirroring is off, so the x scale is 1.
        boolean mirror = false;  //FRONT相机  镜面翻转

        cameraToPreviewMatrix.setScale(mirror ? -1 : 1, 1);
        // This is the value for android.hardware.Camera.setDisplayOrientation.
        int display_orientation = this.orientation;
        Log.i(TAG, "orientation of display relative to camera orientaton: " + display_orientation);
        cameraToPreviewMatrix.postRotate(display_orientation);
        // Camera driver coordinates range from (-1000, -1000) to (1000, 1000).
        // UI coordinates range from (0, 0) to (width, height).
        // Now set post translate to set up the correct coordinates for our UI.
        cameraToPreviewMatrix.postScale(getWidth() / 2000f, getHeight() / 2000f);
        cameraToPreviewMatrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
    }
    private void calculatePreviewToCameraMatrix() {
        if( camera == null )
            return;
        calculateCameraToPreviewMatrix();
        // A failed inversion is only logged and previewToCameraMatrix keeps whatever it last held.
        if( !cameraToPreviewMatrix.invert(previewToCameraMatrix) ) {
            // In theory this should never happen, as cameraToPreviewMatrix should be affine, and we should be
            // able to invert it.
            Log.i(TAG, "calculatePreviewToCameraMatrix failed to invert matrix!?");
        }
    }
    /**
     * Maps a view point to camera coordinates and returns one 100x100 area around it, shifted to
     * stay inside ±1000. Example for 1080x1920: (540, 960) gives (-50, -50, 50, 50); (0, 0) gives
     * left -1050, clamped to -1000 with right -900.
     */
    private List<Camera.Area> buildFocusAreas(float x, float y) {
        float [] coords = {x, y};
        // Recomputed on every call so the current view width and height are used.
        calculatePreviewToCameraMatrix();
        previewToCameraMatrix.mapPoints(coords);
        float focus_x = coords[0];
        float focus_y = coords[1];
        Log.i(TAG, "x, y: " + x + ", " + y);
        Log.i(TAG, "focus x, y: " + focus_x + ", " + focus_y);
        final int clamp_value = 1000;
        Rect rect = new Rect();
        rect.left = (int)focus_x - 50;
        rect.right = (int)focus_x + 50;
        rect.top = (int)focus_y - 50;
        rect.bottom = (int)focus_y + 50;
        // The rectangle is shifted, not shrunk, so it keeps its 100-unit size on the clamped axis.
        if( rect.left < -clamp_value ) {
            rect.left = -clamp_value;
            rect.right = rect.left + 100;
        }
        else if( rect.right > clamp_value ) {
            rect.right = clamp_value;
            rect.left = rect.right - 100;
        }
        if( rect.top < -clamp_value ) {
            rect.top = -clamp_value;
            rect.bottom = rect.top + 100;
        }
        else if( rect.bottom > clamp_value ) {
            rect.bottom = clamp_value;
            rect.top = rect.bottom - 100;
        }

        List<Camera.Area> list = new ArrayList<>();
        // Weight 1000 is the highest weight Camera.Area accepts.
        list.add(new Camera.Area(rect, 1000));
        return list;
    }

    /**
     * Focuses on the screen centre as a key-press action; pressingKeyFocus blocks repeats until
     * FocusCallback's delayed reset clears it.
     */
    public void focusAtCenter() {
        if(this.camera == null){
            return;
        }
        if(this.takingPhoto){
            return;
        }
        Camera.Parameters parameters = this.camera.getParameters();
        // Runs only when no key focus is pending and the preview is running.
        if( !pressingKeyFocus  && previewRunning) {
            pressingKeyFocus = true;
            int selectX = ScreenUtils.getScreenWidth(getContext().getApplicationContext())/2;
            int selectY = ScreenUtils.getScreenHeight(getContext().getApplicationContext()) / 2;
            // Any scan in progress is cancelled before new areas are set, which also resets
            // focusState to 3.
            cancelAutoFocus();

            if( camera != null ) {
                {
                    focusAreaSet = false;
                    positionFocusIndicator(selectX, selectY);
                    // focusX and focusY change only when the camera accepted focus areas;
                    // metering-only acceptance leaves them unchanged.
                    if( setFocusAreas(buildFocusAreas(selectX, selectY)) ) {
                        Logger.debug("set focus (and metering?) area");
                        focusAreaSet	 = true;
                        focusX = selectX;
                        focusY = selectY;
                    } else{
                        Logger.debug("didn't set focus area in this mode, may have set metering");
                    }
                }
            }
            // A manual request, so continuous focus is switched to auto for this scan and restored
            // after completion.
            tryAutoFocus(false, true);
        }

    }
    /**
     * Raises zoom by one step, capped at the maximum, and shows a label of zoom/10+1 and zoom%10,
     * e.g. step 13 shows 2.3X.
     */
    public void zoomIn() {
        if(this.camera == null){
            return;
        }
        if(!zoomSupported){

            Logger.debug("has_zoom is false");
            return;
        }

        if(this.takingPhoto){
            Logger.debug("isTaking is ture");
            return;
        }
        Camera.Parameters parameters = this.camera.getParameters();

        int maxZoom = parameters.getMaxZoom();
        // Requests above the maximum are capped at it, so repeated calls at the limit keep it
        // unchanged.
        int targetZoom = parameters.getZoom() + 1;

        if (targetZoom <= maxZoom) {
            parameters.setZoom(targetZoom);
        } else {
            parameters.setZoom(maxZoom);
        }

        this.camera.setParameters(parameters);
        // The label is built from the step index, not from the camera's zoom ratios.
        TipUtil.show(getContext().getApplicationContext(), (parameters.getZoom()/10 + 1) +"."+(parameters.getZoom()%10)+"X",2000);
    }
    /**
     * Lowers zoom by one step with a floor of 0; step 0 shows 1.0X.
     */
    public void zoomOut() {
        if(this.camera == null){
            return;
        }
        if(!zoomSupported){
            Logger.debug("has_zoom is false");
            return;
        }
        if(this.takingPhoto){
            Logger.debug("isTaking is ture");
            return;
        }
        Camera.Parameters parameters = this.camera.getParameters();
        // Below zero is clamped to 0, so repeated calls at the minimum leave zoom unchanged.
        int targetZoom = parameters.getZoom() - 1;
        if (targetZoom >= 0) {
            parameters.setZoom(targetZoom);
        } else {
            parameters.setZoom(0);
        }
        this.camera.setParameters(parameters);
        TipUtil.show(getContext().getApplicationContext(), (parameters.getZoom()/10 + 1) +"."+(parameters.getZoom()%10)+"X",2000);
    }
    /**
     * Sets the flag directly without starting or stopping the camera preview; startPreview,
     * stopPreview, tryAutoFocus and handleTouch all read it.
     */
    public void setPreview( boolean isPreview) {
        this.previewRunning = isPreview;
    }

    /**
     * Sets the capture flag directly; restartFocus, zoom and flash toggling refuse while it is
     * true.
     */
    public void setTaking( boolean isTaking) {
       this.takingPhoto= isTaking;
    }
    /**
     * Counts photos delivered to a listener since construction; closing the camera does not reset
     * it.
     */
    public int getTakeCount() {
        return takeCount;
    }

    /**
     * Overrides the key-focus lockout that focusAtCenter sets and FocusCallback clears.
     */
    public void setPressingKeyCodeFocus( boolean isFoucsing){

        this.pressingKeyFocus = isFoucsing;
    }

    /**
     * Must be set before the camera opens, because openCamera restores the flash icon on it.
     */
    public void setFlashBtn(ImageView flash_button) {
        this.flashButton = flash_button;
    }

    /**
     * focusAreaSize becomes the focusing drawable's intrinsic width in pixels and drives the
     * icon's corner snapping and centring.
     */
    public void setFoucsImage(ImageView fouceImage) {
        this.focusImage = fouceImage;
        setFoucsMetrixSize(getContext().getResources().getDrawable(R.drawable.ic_focus_focusing).getIntrinsicWidth());
    }
    public void setFoucsMetrixSize(int size) {
        this.focusAreaSize = size;
    }

    /**
     * 拍照回调
     */
    public interface PhotoListener{
        /** Called when a picture be taken.
         *  @param data The JPEG image.
         */
        void onPhotoData(byte[] data);
    }
    /**
     * Runs after capture: stops the preview, delivers the JPEG, then restores focus behaviour; the
     * preview stays stopped until startPreview runs again.
     */
    final class PictureTakenCallback implements Camera.PictureCallback {
        private PictureTakenCallback() {
        }

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            try {
                takePhotoEndTime = System.currentTimeMillis();
                Logger.info("拍照结束用时>>"+ DateUtils3.formatDate(takePhotoEndTime - takePhotoStartTime, "ss:SSS"));

                // stopPreview clears previewRunning, so taps are ignored until the preview is
                // restarted.
                stopPreview();

                // Without a listener the photo is dropped and takeCount is not incremented.
                if( photoListener == null ) {
                    Logger.error("Camera tackpicture callback is null");
                    takingPhoto = false;
                    return;
                }
                takeCount++;
                photoListener.onPhotoData(data);
                // Re-registers the move callback and undoes a tap-time auto override before
                // resuming.
                setupContinuousFocusMove();
                switchBackToContinuousFocus();

                // The size check keeps focusModes.get within range.
                if( camera != null && focusModes != null  && focusModes.size() > focusIndex) {
                    String focus_value = null;
                    if( focusIndex != -1 ) {
                        focus_value = focusModes.get(focusIndex);
                    }
                    // In continuous-picture mode cancelling autofocus restarts continuous scanning
                    // after the capture.
                    if( focus_value != null && focus_value.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) ) {
                        Logger.debug("cancelAutoFocus to restart continuous focusing");
                        cancelAutoFocus();
                    }
                }
            }
            catch(Exception e){
                Logger.error("TakePictureCallback" + e.toString());
            }
            // Reached on every path except the early return, which clears it itself, so capture
            // never stays flagged after a callback.
            takingPhoto = false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.debug("surfaceCreated>>");
        // The flag must be set before openCamera, which returns early while the surface is not
        // ready.
        surfaceReady = true;
        openCamera();
        // Lets onDraw run for this SurfaceView, which otherwise skips drawing.
        this.setWillNotDraw(false);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Only logs; a size change neither restarts the preview nor picks a new preview size.
        Logger.debug("surfaceChanged>> width:"+w +" height:"+h);
        if( surfaceHolder.getSurface() == null ) {
            // preview surface does not exist
            Logger.debug("preview surface does not exist");
            return;
        }
        if( camera == null ) {
            Logger.debug("camera is null");
            return;
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The flag is cleared before closing so openCamera returns early until a new surface
        // exists.
        Logger.debug("surfaceDestroyed>>");
        surfaceReady = false;
        closeCamera();
    }

    /**
     * Unpauses, then opens; if the surface is not ready yet, surfaceCreated opens the camera
     * later.
     */
    public void onResume() {
        this.paused = false;
        openCamera();
    }

    /**
     * paused is set before closing so openCamera paths in progress stop at their paused checks.
     */
    public void onPause() {
        paused = true;
        closeCamera();
    }

    public void setCallback(PhotoListener listener) {

        this.photoListener = listener;
    }

    public Camera getCamera() {

        return this.camera;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return handleTouch(event);
    }
    /**
     * Consumes every event by returning true. Taps need a running preview, a single finger for the
     * whole gesture, a hidden focus icon and movement within 31 dp; such a tap focuses on the
     * touched point.
     */
    public boolean handleTouch(MotionEvent event) {
        Logger.debugWithTag(TAG, "touch event at : " + event.getX() + " , " + event.getY() + " at time " + event.getEventTime()+" isPreview:"+previewRunning);
        // With the preview stopped, touches are consumed without focusing.
        if(!previewRunning){
            Logger.debug("取消手动对焦,当前相机停止预览");
            return true;
        }

        // Any multi-pointer event marks the gesture, so its final ACTION_UP is ignored until the
        // next single-finger ACTION_DOWN clears the mark.
        if (event.getPointerCount() != 1) {
            multiTouch = true;
            return true;
        }else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (multiTouch) {
                return true;
            }
            // The icon is shown by positionFocusIndicator and hidden on cancel or 500 ms after a
            // result, so taps wait for the current focus to finish.
            if(focusImage.getVisibility() == View.VISIBLE){
                Logger.debugWithTag(TAG,"正在对焦中...");
                return true;
            }
            float eventX = event.getX();
            float eventY = event.getY();
            float diffX = eventX - touchDownX, diffY = eventY - touchDownY;
            float distance2 = diffX*diffX + diffY*diffY;
            // 31 dps
            float tol = getResources().getDisplayMetrics().density * 31.0f + 0.5f;
            // Example at density 3: tol is 93.5 px and tol squared about 8742; a 60 by 60 move
            // (7200) counts as a tap, 70 by 70 (9800) as a swipe.
            Logger.debugWithTag(TAG, "touched from " + touchDownX + " , " + touchDownY + " to " + eventX + " , " + eventY);
            Logger.debugWithTag(TAG, "dist: " + Math.sqrt((double)distance2));
            Logger.debugWithTag(TAG, "tol: " + tol);
            if( distance2 > tol*tol ) {
                // touch was a swipe
                Logger.debugWithTag(TAG, "touch was a swipe");
                return true;
            }
            //抬起手指是重新启动相机预览
            startPreview();

            // Cancelling first resets focusState and hides the icon before new areas are set.
            cancelAutoFocus();
            focusAreaSet = false;
            // The tap point is mapped to camera coordinates; focusX and focusY follow it only when
            // focus areas were accepted.
            if( setFocusAreas(buildFocusAreas(event.getX(), event.getY())) ) {
                Logger.debugWithTag(TAG, "set focus (and metering?) area");
                focusAreaSet = true;
                focusX = (int) event.getX();
                focusY = (int) event.getY();
            }
            else {
                Logger.debugWithTag(TAG, "didn't set focus area in this mode, may have set metering");
            }
            // When areas were rejected the icon appears at the previous focus point, or (0, 0)
            // before any.
            positionFocusIndicator(focusX,focusY);
            // A manual scan, which temporarily swaps continuous focus for auto.
            tryAutoFocus(false, true);

            return true;
        }else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (event.getPointerCount() == 1) {
                // A fresh single-finger press clears the multi-touch mark and records the start
                // point for the swipe test.
                multiTouch = false;
                if( event.getAction() == MotionEvent.ACTION_DOWN ) {
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    Logger.debugWithTag(TAG, "touch down at " + touchDownX + " , " + touchDownY);
                }
            }
        }
        // Other actions, such as moves, are consumed without effect.
        return true;
    }

}
