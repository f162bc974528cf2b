/*
 * Shows the live camera preview on a SurfaceView and drives the android.hardware.Camera API:
 * opening, picture and preview sizing, flash, zoom, focus and capture. The surface callbacks and
 * pause/resume open and close the camera, which opens only when the surface exists and the view is
 * not paused. Focus is tracked in shared fields (focus_state, touch_focus_pending,
 * take_picture_after_autofocus) that tryAutoFocus, the autofocus callbacks, focusAndTakePhoto and
 * takePhotoWhenFocused read and change, so a capture can wait for a running autofocus. A 100 ms
 * invalidate loop redraws a pulsing focus circle while continuous focus moves, and the captured
 * JPEG bytes go to the registered PictureDataCallback.
 */
package com.rennevel.aldalor.module.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rennevel.aldalor.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppPrefs;
import unnamed.DateUtils3;
import unnamed.Logger;
import unnamed.ScreenUtils;
import unnamed.ToastUtils;

/**
 * Callers must hand over a flash button through setFlashBtn before the camera opens, because
 * openCamera passes it to setCameraFlashMode, which throws on null once a camera exists.
 * setCallback, setFoucsImage and setFoucsMetrixSize supply the capture listener, the focus marker
 * view and the focus area size.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera = null;//照相机对象

    /**
     * Set once takePicture has been called, and reset at the end of TakePictureCallback or in
     * closeCamera; while it is set, tryAutoFocus, refocus, touchFocus, toggleFlashMode and both
     * zoom methods return early.
     */
    private boolean taking = false; //拍照状态

    /**
     * Mirrors whether camera.startPreview has run, so startPreview and stopPreview never call the
     * camera twice; setPreviewSize throws while it is true.
     */
    private boolean previewing = false;

    /**
     * True between surfaceCreated and surfaceDestroyed; openCamera, tryAutoFocus and
     * takePhotoWhenFocused do nothing without it.
     */
    private boolean surfaceReady = false;

    /**
     * Starts true, so the camera stays closed until resume() clears it; pause() sets it again and
     * onDraw draws nothing while it is set.
     */
    private boolean already_stopped = true;// 应用程序暂停标志

    private boolean is_zoom_supported = false;

    /**
     * Passed to Camera.open and used as the key for the saved picture resolution, so each camera
     * id keeps its own saved size.
     */
    private int cameraId = 0; // 现在使用的照相机ID

    private List<Camera.Size> supported_preview_sizes = null;

    private List<Camera.Size> supported_picture_sizes = null; // 照相机支持的图片尺寸集合

    /**
     * Index into supported_picture_sizes of the chosen picture size; -1 means none has been chosen
     * yet for this open.
     */
    private int current_size_index = -1;

    /**
     * Blocks repeated touchFocus calls: set when a centre focus starts, cleared one second after
     * the autofocus result arrives, or by setPressingKeyCodeFocus.
     */
    private boolean keyCodeFocus_pressed = false; // 对焦

    /**
     * Holds one of this class's FLASH_MODE_* strings, not a Camera.Parameters value;
     * setCameraFlashMode translates it each time the camera opens.
     */
    private String flash_mode = "FLASH_MODE_OFF";// 闪光灯访问参数

    private SurfaceHolder mSurfaceHolder = null;

    private Camera.ShutterCallback shutterCallback;

    private PictureDataCallback pictureDataCallback;

    private long takePictureStartTime;

    private long pictureTakenTime;

    public void setCallback(PictureDataCallback pictureDataCallback) {
        this.pictureDataCallback = pictureDataCallback;
    }

    public interface PictureDataCallback {
        void onPictureData(byte[] data);
    }


    private final boolean init_state_final = true;

    private int take_count = 0; // 拍照次数

    private final Paint focusPaint; // 绘制对焦动画的画笔

    private int pictureDegree = 0; //照片方向

    private boolean OUTCAR_USE_FLAG = false; // 车外使用标志，车外使用时不设置相机预览尺寸

    /**
     * Index into supported_focus_values of the chosen focus mode; it can differ from the mode the
     * camera runs while a touch focus has switched the camera to auto.
     */
    private int focus_value_index = -1;

    private List<String> supported_focus_values = null; // 相机支持的对焦模式

    private long focusAnimStartTime; // 对焦动画开始时间

    /**
     * True from startFocusAnimation(true) until drawFocusAnimation sees 1000 ms pass or
     * stopFocusAnimation clears it.
     */
    private boolean focusAnimating;

    /**
     * Last value reported by the continuous focus move callback; only a change in it restarts the
     * animation.
     */
    private boolean focusMoving; // 镜头是否移动

    /**
     * Set when touchFocus managed to apply focus areas; tryAutoFocus then reports FOCUS_SUCCESS in
     * modes where it issues no autoFocus call.
     */
    private boolean touch_focus_set = false; // 由于用户主动触摸对焦

    /**
     * Created on the thread that builds the view, so the delayed switch back to continuous focus
     * runs on that thread's looper.
     */
    private final Handler handler = new Handler();

    /**
     * Pending 3000 ms job that returns the camera from auto to the chosen continuous mode; kept so
     * removePendingContinuousFocusReset can cancel it.
     */
    private Runnable reset_continuous_focus_runnable;

    private boolean touch_focus_pending = false;  // 触摸对焦时从持续对焦切换为自动对焦后置为 true

    /**
     * FOCUS_WAITING means an autoFocus call is in flight; focusAndTakePhoto then queues the
     * capture through take_picture_after_autofocus instead of shooting at once.
     */
    private static final int FOCUS_WAITING = 0;

    private static final int FOCUS_SUCCESS = 1;

    private static final int FOCUS_FAILED = 2;

    private static final int FOCUS_DONE = 3;

    /**
     * Starts and is reset as FOCUS_DONE; onAutoFocusCompleted moves it to FOCUS_SUCCESS or
     * FOCUS_FAILED, or back to FOCUS_DONE after a cancel.
     */
    private int focus_state = FOCUS_DONE;


    // 自动对焦结果回调

    public class AutoFocusResultCallback implements Camera.AutoFocusCallback {
        /**
         * True for a touch focus, where onAutoFocusCompleted may schedule the return to continuous
         * focus.
         */
        private boolean manual;

        public AutoFocusResultCallback(boolean manual) {
            this.manual = manual;
        }

        @Override
        public void onAutoFocus(boolean success, final Camera camera) {
            // Swaps the marker drawable to show the result right away; the delayed message below
            // later resets and hides it.
            if (success)
                focusImage.setBackgroundResource(R.drawable.ic_focus_focused);//对焦成功
            else
                focusImage.setBackgroundResource(R.drawable.ic_focus_failed);//对焦失败

            // After 1000 ms the marker returns to the focusing drawable and is hidden, and
            // keyCodeFocus_pressed is cleared so touchFocus accepts the next request. A
            // no-argument Handler binds to the looper of the thread running this callback.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (focusImage != null) {
                        focusImage.setBackgroundResource(R.drawable.ic_focus_focusing);
                        focusImage.setVisibility(View.GONE);

                    }
                    keyCodeFocus_pressed = false;
                }
            };
            handler.sendEmptyMessageDelayed(0, 1000);

            Logger.e("autofocus complete: " + success);

            // Passes cancelled = false, so focus_state becomes SUCCESS or FAILED and any capture
            // queued while waiting is taken now.
            onAutoFocusCompleted(manual, success, false);
        }
    }

 /////////////////////       构造方法      /////////////////////////////////////////////////////////


    public CameraPreview(Context context) {
        super(context);

        // One paint reused for every frame; drawFocusAnimation sets its colour, style and stroke
        // width on each draw.
        focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Only logs; it is handed to camera.takePicture as the shutter callback.
        this.shutterCallback = new Camera.ShutterCallback() {

            @Override
            public void onShutter() {
                Logger.v("shutterCallback.onShutter()");
            }
        };

        setupSurface();
    }


    /*
    初始化 SurfaceHolder 并定时重绘
     */
    private void setupSurface() {
        // Registers this view as the holder callback, so surfaceCreated and surfaceDestroyed open
        // and close the camera.
        take_count = 0;
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);//android 3.0以下后台绘制

        //利用Runnable和postDelayed 实现定时执行方法

        Runnable r = new Runnable() {
            @Override
            public void run() {

                invalidate();
                // Reposts itself every 100 ms so onDraw runs about ten times a second to drive the
                // focus animation. While the view is detached, the post waits until it is attached
                // again.
                CameraPreview.this.postDelayed(this, 100); //每隔100ms执行
            }
        };
        // The first run is made directly, invalidating at once and scheduling every following run.
        r.run();
    }

     /////////////////////       绘制      //////////////////////////////////////////////////
    @Override
    public void onDraw(Canvas canvas) {

        // Skips drawing while paused, even when an animation is still flagged.
        if (already_stopped) {
            return;
        }
        drawFocusAnimation(canvas);

    }

    /**
     * Only a true argument arriving while no animation runs restarts the timer; false, or a second
     * start during a pulse, leaves the running animation alone, so each pulse plays its full
     * second.
     */
    public void startFocusAnimation(boolean focusMoving) {
        if (focusMoving && !focusAnimating) {
            focusAnimating = true;
            focusAnimStartTime = System.currentTimeMillis();
        }
    }

    public void stopFocusAnimation() {
        focusAnimating = false;
        focusAnimStartTime = 0;
    }


    /**
     * Draws a green circle at the canvas centre whose radius grows from min to max over the first
     * 500 ms and shrinks back over the next 500 ms, driven by the 100 ms invalidate loop.
     */
    private void drawFocusAnimation(Canvas canvas) {
        if (this.camera != null && focusAnimating) {
            float scale = getContext().getResources().getDisplayMetrics().density;
            long time_now = System.currentTimeMillis();
            long time_diff = time_now - focusAnimStartTime;
            long n = 1000; // 动画时长
            // Once more than 1000 ms have passed the flag is cleared, so later frames draw nothing
            // until the next start.
            if (time_diff <= n) {
                // animation
                float alpha = time_diff / ((float) n); // 动画进度 0~1
                float pos_x = canvas.getWidth() / 2.0f;
                float pos_y = canvas.getHeight() / 2.0f;
                float frac = alpha;
                // With density 3.0, max_radius is 180.5 px and min_radius 120.5 px; at 250 ms frac
                // is 0.25, alpha_n 0.5, radius 150.5; at 500 ms radius is 180.5; at 750 ms it is
                // back to 150.5.
                float max_radius = (60 * scale + 0.5f); // convert dps to pixels

                float min_radius = (40 * scale + 0.5f); // convert dps to pixels

                float radius = max_radius;
                if (frac < 0.5f) {
                    float alpha_n = frac * 2.0f; // 前半部根据时间比 alpha 逐渐增大
                    radius = min_radius * (1.0f - alpha_n) + max_radius * (alpha_n);
                } else {
                    float alpha_n = (frac - 0.5f) * 2.0f; // 后半部从接近max_radius逐渐过渡到min_radius
                    radius = max_radius * (1.0f - alpha_n) + min_radius * (alpha_n);
                }


                focusPaint.setColor(Color.GREEN);
                focusPaint.setStyle(Paint.Style.STROKE);// 描线
                focusPaint.setStrokeWidth(1 * scale + 0.5f); // convert dps to pixels

                canvas.drawCircle(pos_x, pos_y, radius, focusPaint); // （x轴坐标值，y轴坐标值，绘制圆弧的半径）
                // Resets the style to FILL after drawing the stroked circle.
                focusPaint.setStyle(Paint.Style.FILL);// 恢复设置时的笔格式

            } else {
                // 动画结束
                focusAnimating = false;

            }
        }
    }


    /////////////////////       打开相机      /////////////////////////////////////////////////////////
    /*
    初始化工作
     */

    private void openCamera() {
        // Resets focus state, then needs surfaceReady and not paused; opens cameraId, picks and
        // saves a picture size, applies fixed parameters, flash and preview size, starts the
        // preview and finally selects continuous-picture focus when supported. Both surfaceCreated
        // and resume call it, so the camera opens on whichever of the two comes second.
        Logger.d("openCamera()");

        long timeStart = System.currentTimeMillis();
        this.touch_focus_set = false;

        focus_state = FOCUS_DONE;
        // clear take_picture_after_autofocus to avoid problem if we had a failed take picture

        synchronized (this) {
            // Changed under this object's lock, the same lock that guards the flag in
            // onAutoFocusCompleted and focusAndTakePhoto.
            take_picture_after_autofocus = false;
        }

        // Cleared before the early returns so stale sizes and focus modes from a previous camera
        // are never used.
        this.is_zoom_supported = false;
        this.current_size_index = -1;

        this.supported_focus_values = null;
        this.focus_value_index = -1;


        if (!this.surfaceReady) {

            Logger.d("preview surface not yet available");
            return;

        }

        if (this.already_stopped) {

            Logger.d("don't open camera as app is paused");
            return;

        }

        try {
            // Camera.open throws RuntimeException when the camera cannot be opened; camera is then
            // null and every setup step below is skipped.
            this.camera = Camera.open(this.cameraId);
            Logger.i("success to open camera");

        } catch (RuntimeException e) {
            Logger.e("Failed to open camera: " + e.getMessage());
            e.printStackTrace();
            this.camera = null;
        }

        // Paused state is checked again after the open, so a pause recorded since the first check
        // stops setup before any parameters are applied.
        if (this.already_stopped) {

            Logger.d("don't open camera as app is paused");
            return;

        }

        if (this.camera != null) {

            // Only the on-screen preview turns; picture rotation is set separately below from
            // pictureDegree.
            this.camera.setDisplayOrientation(90); // 预览画面旋转90度，竖屏显示

            try {
                // A failure here is only logged and setup continues.
                this.camera.setPreviewDisplay(this.mSurfaceHolder);// 在指定 的 Surface 上 相机 预览帧

            } catch (IOException exception) {
                Logger.e("Failed to set preview display: " + exception.getMessage());

                exception.printStackTrace();

            }

            Camera.Parameters parameters = this.camera.getParameters();

            this.is_zoom_supported = parameters.isZoomSupported();

            Logger.d("has_zoom? " + this.is_zoom_supported);

            this.supported_picture_sizes = parameters.getSupportedPictureSizes();// 得到支持的图片尺寸

            for (int i = 0; i < this.supported_picture_sizes.size(); i++) {
                Camera.Size size = this.supported_picture_sizes.get(i);
                Logger.d("supported picture size: " + size.width + " , " + size.height);

            }

            this.current_size_index = -1;

            // 读取保存的分辨率，格式为 "宽 高"
            String resolution_value = AppPrefs.getInstance().getCameraResolution(this.cameraId);
            Logger.i("sharedperence > resolution_value: " + resolution_value);

            // A saved value like "1920 1080" parses to width 1920 and height 1080; the search loop
            // stops at the first supported size with both values equal.
            if (resolution_value.length() > 0) {

                int space_pos = resolution_value.indexOf(' ');

                if (space_pos == -1) {

                    Logger.d("resolution_value invalid format, can't find space");

                } else {

                    String resolution_w_s = resolution_value.substring(0, space_pos); // 宽

                    String resolution_h_s = resolution_value.substring(space_pos + 1);// 高

                    Logger.d("resolution_w_s: " + resolution_w_s);

                    Logger.d("resolution_h_s: " + resolution_h_s);

                    try {

                        int resolution_w = Integer.parseInt(resolution_w_s);

                        Logger.d("resolution_w: " + resolution_w);

                        int resolution_h = Integer.parseInt(resolution_h_s);

                        Logger.d("resolution_h: " + resolution_h);

                        // now find size in valid list

                        for (int i = 0; i < this.supported_picture_sizes.size() && current_size_index == -1; i++) {

                            Camera.Size size = this.supported_picture_sizes.get(i);

                            if (size.width == resolution_w && size.height == resolution_h) {
                                current_size_index = i; // 尺寸相等返回index
                                Logger.i("set current_size_index to: " + current_size_index);

                            }

                        }

                        if (current_size_index == -1) {

                            Logger.d("failed to find valid size");

                        }

                    } catch (NumberFormatException exception) {

                        // A non-numeric part leaves current_size_index at -1, so the 16:9 fallback
                        // below runs.
                        Logger.d("resolution_value invalid format, can't parse w or h to int");

                    }

                }

            }

            //选取最大的16：9照片尺寸
            if (current_size_index == -1) {
                // Picks the largest-area size whose width/height lies within 0.05 of 16:9:
                // 1920x1080 (1.778) and 2560x1440 both qualify and 2560x1440 wins, while 1440x1080
                // (1.333) is skipped.
                Logger.i("current_size_index == -1");

                Camera.Size current_size = null;

                for (int i = 0; i < supported_picture_sizes.size(); i++) {

                    Camera.Size size = supported_picture_sizes.get(i);

                    final double tolerance = 0.05;// 较准

                    boolean matches_aspect_ratio = Math.abs((double) size.width / (double) size.height - ASPECT_RATIO_16_9) <= tolerance;

                    if (!matches_aspect_ratio) {

                        continue;

                    }

                    if (current_size == null || size.width * size.height > current_size.width * current_size.height) {

                        current_size_index = i;
                        current_size = size;

                    }

                }

                if (current_size != null) {

                    Logger.d("手机支持16：9的图片尺寸" + current_size.width + " : " + current_size.height + " current_size_index:" + current_size_index);

                } else {

                    Logger.d("手机不支持16：9的图片尺寸");
                    // With no 16:9 size, the first entry of the supported list is used.
                    current_size_index = 0;

                }

            }

            if (current_size_index != -1) {
                Logger.i("current_size_index != -1");

                // The chosen size is written back to preferences, so the next open finds it in the
                // exact-match search and skips the fallback.
                Camera.Size selected_size = this.supported_picture_sizes.get(current_size_index);

                Logger.d("Current size index " + current_size_index + ": " + selected_size.width + ", " + selected_size.height);

                // save for the future

                String new_resolution_value = selected_size.width + " " + selected_size.height;

                Logger.d("save new resolution_value: " + new_resolution_value);

                // 摄像头尺寸

                AppPrefs.getInstance().setCameraResolution(this.cameraId, new_resolution_value);

                // and set

                parameters.setPictureSize(selected_size.width, selected_size.height);

                // Only 90 is applied; any other pictureDegree leaves the camera's default
                // rotation.
                if (pictureDegree == 90) {
                    parameters.setRotation(pictureDegree);
                }
                Logger.e("设置相机生成图片尺寸 setPictureSize " + " width: " + selected_size.width + "  height:" + selected_size.height);


            }
            parameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);

            parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO); // 白平衡

            parameters.setJpegQuality(100);

            // Paused state is checked once more before the parameters are committed.
            if (already_stopped) {

                Logger.d("don't open camera as app is paused");

                return;

            }

            parameters.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);// 防闪烁

            // Scene mode, white balance, JPEG quality 100 and 50 Hz antibanding are committed in
            // this single call; flash and preview size then read fresh parameters and write their
            // own.
            this.camera.setParameters(parameters);// 设置照相机参数

            setCameraFlashMode(this.flash_btn);// 设置拍照时的闪光模式

            // Must run before startPreview(), since setPreviewSize throws while previewing.
            setPreviewSize();// 设置预览尺寸

            startPreview();

            // Read from the parameters fetched above; isFocusModeSupported returns false until
            // this list is set.
            this.supported_focus_values = parameters.getSupportedFocusModes();

            // 支持时设置为持续对焦模式

            if (isFocusModeSupported(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                // quiet = true selects the mode without starting an autofocus.
                this.updateFocus(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, true);

            }

        }
        // Elapsed milliseconds formatted as seconds and milliseconds for the log.
        Logger.i("相机开启用时>>" + DateUtils3.formatDate(System.currentTimeMillis() - timeStart, "ss:SSS"));

    }

    /**
     * 判断相机是否支持某种对焦模式
     *
     * @param focus_value
     * @return
     */
    private boolean isFocusModeSupported(String focus_value) {

        // Membership test on the list read in openCamera; false before that list exists.
        Logger.d("supportedFocusValue(): " + focus_value);

        if (this.supported_focus_values != null) {

            int new_focus_index = this.supported_focus_values.indexOf(focus_value);
            Logger.d("new_focus_index: " + new_focus_index);

            return new_focus_index != -1; // whether focus value is supported

        }

        return false;

    }

    /*
    更新对焦模式
     */
    private boolean updateFocus(String focus_value, boolean quiet) {
        // Turns the mode string into its index in supported_focus_values and passes it to
        // setFocusIndex.
        Logger.d("updateFocus(): " + focus_value);

        if (this.supported_focus_values != null) {
            int new_focus_index = this.supported_focus_values.indexOf(focus_value);

            setFocusIndex(new_focus_index, quiet);

        }
        return false;

    }

    /**
     * 根据 下标 设置对焦模式
     *
     * @param new_focus_index
     */
    private void setFocusIndex(int new_focus_index, boolean quiet) {

        // Selecting the index already applied does nothing. Callers pass the index of a supported
        // value; updateFocus is only reached after isFocusModeSupported().
        if (this.supported_focus_values != null && new_focus_index != this.focus_value_index) {

            // The index is stored before applying because setupContinuousFocusMove, called from
            // applyFocusValue, reads focus_value_index to decide on the move callback.
            this.focus_value_index = new_focus_index;
            String saved_focus_value = this.supported_focus_values.get(this.focus_value_index);
            Logger.e("focus_value: " + saved_focus_value);

            applyFocusValue(saved_focus_value, quiet);

        }

    }


    /**
     * The order matters: cancel any running autofocus, drop a pending switch back that would undo
     * the new mode, clear the touch flag, set the mode, then rebuild the move callback for it and
     * clear old areas.
     */
    private void applyFocusValue(String focus_value, boolean quiet) {

        if (this.camera == null) {
            Logger.e("camera not opened!");
            return;
        }

        cancelAutoFocus(); // cancel any previous autofocus before we update the focus parameters

        removePendingContinuousFocusReset();

        // Cleared so a later autofocus result does not schedule a switch back to the previous
        // mode.
        this.touch_focus_pending = false;

        this.setFocusValue(focus_value);

        this.setupContinuousFocusMove();

        this.clearFocusAreas(); // reset the focus area, in case the user had tapped to focus

        // An autofocus pass follows only when not quiet and the mode is not the literal
        // "focus_mode_locked".
        if (!quiet && !focus_value.equals("focus_mode_locked")) {

            this.tryAutoFocus(false, false);

        }
    }


    /**
     * Read-modify-write on fresh parameters keeps every other setting; requires an open camera.
     */
    public void setFocusValue(String focus_value) {

        Camera.Parameters parameters = this.camera.getParameters();

        parameters.setFocusMode(focus_value);

        setCameraParameters(parameters); // 配置到摄像头

    }


    /**
     * A RuntimeException from setParameters is logged and swallowed, so callers get no error
     * signal.
     */
    private void setCameraParameters(Camera.Parameters parameters) {
        Logger.d("setCameraParameters");

        try {

            this.camera.setParameters(parameters);
            Logger.d("done");

        } catch (RuntimeException e) {

            Logger.d("failed to set parameters");

            e.printStackTrace();

        }

    }


    /**
     * After the camera call it reports a cancelled completion, which sets focus_state to
     * FOCUS_DONE and takes any capture queued behind the autofocus; exceptions are logged.
     */
    public void cancelAutoFocus() {

        try {

            Logger.d("cancelAutoFocus");

            this.camera.cancelAutoFocus();

            onAutoFocusCompleted(false, false, true);

        } catch (RuntimeException e) {

            Logger.e("cancelAutoFocus() failed");

            e.printStackTrace();

        }

    }

    /*
    获取当前选择的对焦模式
     */
    public String getCurrentFocusValue() {
        // Returns the chosen mode from focus_value_index, not what the camera runs; null when the
        // camera is closed or no mode was chosen.
        Logger.d("getCurrentFocusValue()");

        if (this.camera == null) {
            Logger.d("camera not opened!");
            return null;
        }
        if (this.supported_focus_values != null && this.focus_value_index != -1)
            return this.supported_focus_values.get(this.focus_value_index);
        return null;

    }

    /**
     * 获取相机当前的对焦模式
     *
     * @return 当前对焦模式
     */
    public String getFocusValue() {
        // Reads the mode the camera actually runs; during a touch focus this is "auto" while
        // getCurrentFocusValue still returns the continuous mode, and the two are compared to
        // decide the switch back.
        if (this.camera == null) {
            Logger.d("camera not opened!");
            return null;
        }
        Camera.Parameters parameters = this.camera.getParameters();
        return parameters.getFocusMode();
    }

    /**
     * 自动对焦结束
     *
     * @param manual
     * @param success
     */
    private void onAutoFocusCompleted(boolean manual, boolean success, boolean cancelled) {
        Logger.d("autoFocusCompleted");
        Logger.d("    manual? " + manual);
        Logger.d("    success? " + success);
        Logger.d("    cancelled? " + cancelled);

        // A cancel always ends as FOCUS_DONE, whatever success says.
        if (cancelled)
            focus_state = FOCUS_DONE;
        else
            focus_state = success ? FOCUS_SUCCESS : FOCUS_FAILED;

        // 触摸对焦时已切换到 auto 模式，延时后恢复为持续对焦
        if (manual && this.camera != null && touch_focus_pending) {

            // Only after a touch focus that left continuous mode: when the camera still runs
            // "auto" and the chosen mode differs, the return is scheduled for 3000 ms later; if
            // the mode changed meanwhile nothing is scheduled.
            String current_ui_focus_value = this.getCurrentFocusValue();

            Logger.d("current_ui_focus_value: " + current_ui_focus_value);

            if (current_ui_focus_value != null && !this.getFocusValue().equals(current_ui_focus_value) && this.getFocusValue().equals("auto")) {

                // The runnable clears its own reference first, so
                // removePendingContinuousFocusReset never tries to remove a job that has already
                // run.
                reset_continuous_focus_runnable = new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("reset_continuous_focus_runnable running...");
                        reset_continuous_focus_runnable = null;
                        switchBackToContinuousFocus();
                    }
                };

                handler.postDelayed(reset_continuous_focus_runnable, 3000);

            }

        }
        // This runs after a cancel as well, so cancelAutoFocus() can also release a photo that
        // was waiting on focus.
        synchronized (this) {

            // The flag is cleared before the capture so a second completion cannot take a second
            // photo.
            if (take_picture_after_autofocus) {
                Logger.d("take_photo_after_autofocus is set");
                take_picture_after_autofocus = false;
                takePhotoWhenFocused();

            }

        }
        Logger.d("autoFocusCompleted exit");

    }

    /**
     * Set when a capture is requested while autofocus runs; read and cleared under this object's
     * lock in onAutoFocusCompleted, focusAndTakePhoto, openCamera and closeCamera.
     */
    private boolean take_picture_after_autofocus;

    /**
     * Cancels the pending 3000 ms switch back; does nothing when none is pending.
     */
    private void removePendingContinuousFocusReset() {
        Logger.d("removePendingContinuousFocusReset");
        if (reset_continuous_focus_runnable != null) {
            Logger.d("remove pending reset_continuous_focus_runnable");
            handler.removeCallbacks(reset_continuous_focus_runnable);
            reset_continuous_focus_runnable = null;

        }

    }

    /**
     * 切换为 连续对焦
     */
    private void switchBackToContinuousFocus() {
        // Acts only while touch_focus_pending is set and clears it first, so it runs at most once
        // per touch focus; the chosen mode is restored only if the camera is still in "auto" and
        // that mode differs.
        Logger.d("switch back to continuous focus after autofocus?");

        if (this.camera != null && this.touch_focus_pending) {

            touch_focus_pending = false;

            String current_ui_focus_value = this.getCurrentFocusValue();

            if (current_ui_focus_value != null && !this.getFocusValue().equals(current_ui_focus_value) && this.getFocusValue().equals("auto")) {
                // Cancelling first stops a running autofocus before the mode changes, and it also
                // takes any queued capture.
                this.cancelAutoFocus();

                this.setFocusValue(current_ui_focus_value);

            } else {

                Logger.d("no need to switch back to continuous focus after autofocus, mode already changed");

            }

        } else {

            Logger.d("no switch focus");

        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setupContinuousFocusMove() {
        // Registers a move callback only when the chosen mode is continuous-picture and removes it
        // otherwise; the callback keeps focusMoving current and starts the focus pulse when the
        // lens begins to move.
        Logger.d("setupContinuousFocusMove()");

        if (this.focusMoving) {//如果镜头在移动

            this.focusMoving = false;

            startFocusAnimation(false);
        }

        String focus_value = null;

        if (this.focus_value_index != -1) {
            // The list is non-null whenever the index is not -1, because openCamera resets both
            // together and setFocusIndex sets the index only with a list present.
            focus_value = supported_focus_values.get(this.focus_value_index);//取出设置的对焦模式
        }

        Logger.d("focus_value is " + focus_value);

        if (this.camera != null && focus_value != null && focus_value.equals("continuous-picture")) {
            Logger.d("set continuous picture focus move callback");

            // 设置持续对焦的回调接口
            setContinuousFocusMoveCallback(new Camera.AutoFocusMoveCallback() {
                @Override
                public void onAutoFocusMoving(boolean start, Camera camera) {//参数 是镜头是否开始移动
                    Logger.e("持续对焦回调:" + start);

                    // The camera may report the same state repeatedly; only a change is acted on,
                    // and a false value leaves a running pulse to finish on its own.
                    if (start != focusMoving) {
                        focusMoving = start;
                        startFocusAnimation(start);
                    }
                }
            });

        } else if (this.camera != null) {

            Logger.d("remove continuous picture focus move callback");

            setContinuousFocusMoveCallback(null);

        }

    }

    /*
    清除对焦区域
     */
    public void clearFocusAreas() {

        // Clears focus and metering areas and marks focus as done; needs an open camera.
        Logger.d("clearFocusAreas()");

        if (this.camera == null) {

            Logger.d("camera not opened!");

            return;

        }

        this.resetFocusAreas();

        this.focus_state = FOCUS_DONE;
    }


    public void resetFocusAreas() {
        // Nulls only the area types the camera supports and writes parameters only when one of
        // them changed.
        Camera.Parameters parameters = this.camera.getParameters();

        boolean update_parameters = false;

        if (parameters.getMaxNumFocusAreas() > 0) {

            parameters.setFocusAreas(null);
            update_parameters = true;

        }

        if (parameters.getMaxNumMeteringAreas() > 0) {

            parameters.setMeteringAreas(null);
            update_parameters = true;

        }

        if (update_parameters)
            setCameraParameters(parameters);
    }


    /**
     * 设置持续对焦移动回调
     *
     * @param cb
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setContinuousFocusMoveCallback(Camera.AutoFocusMoveCallback cb) {

        Logger.d("setContinuousFocusMoveCallback");

        // The move callback API needs Jelly Bean or later; older versions only log.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            try {

                if (cb != null)

                    this.camera.setAutoFocusMoveCallback(cb);

                else//为null时候

                    this.camera.setAutoFocusMoveCallback(null);

            } catch (RuntimeException e) {

                Logger.e("setContinuousFocusMoveCallback runtime exception");

                e.printStackTrace();

            }

        } else {

            Logger.d("setContinuousFocusMoveCallback requires Android JELLY_BEAN or higher");

        }
    }

    /**
     * 是否是连续性对焦
     *
     * @return
     */
    public boolean isContinuousFocus() {

        // Reads the camera's actual mode, so it returns false during a touch focus that switched
        // to auto.
        if (this.camera == null) {

            Logger.d("camera not opened!");

            return false;

        }

        Camera.Parameters parameters = this.camera.getParameters();

        String focus_mode = parameters.getFocusMode();

        return focus_mode != null && (focus_mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) || focus_mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO));

    }

    public boolean isAutoOrMacroFocus() {

        // True for the modes that need an explicit autoFocus call to focus.
        if (this.camera == null) {

            Logger.d("camera not opened!");

            return false;

        }

        Camera.Parameters parameters = this.camera.getParameters();

        String focus_mode = parameters.getFocusMode();

        return focus_mode != null && (focus_mode.equals(Camera.Parameters.FOCUS_MODE_AUTO) || focus_mode.equals(Camera.Parameters.FOCUS_MODE_MACRO));

    }


    /**
     * 对焦
     *
     * @param is_surface 是否在启动时调用
     * @param wait_for_focus 是否手动对焦
     */
    private void tryAutoFocus(boolean is_surface, final boolean wait_for_focus) {
        // Starts one autofocus if the camera runs auto or macro. For a manual request in
        // continuous mode it first switches to auto and sets touch_focus_pending so the completion
        // schedules the return. is_surface is only logged.
        Logger.d("tryAutoFocus");
        Logger.d("startup? " + is_surface);
        Logger.d("manual? " + wait_for_focus);

        if (this.camera == null) {
            Logger.d("camera not opened!");
            return;
        }

        // Without a surface, a running preview, or while a capture runs, it returns with
        // focus_state unchanged.
        if (!this.surfaceReady) { //surface未创建

            Logger.d("preview surface not yet available");
            return;

        } else if (!this.previewing) { //未预览

            Logger.d("preview not yet started");
            return;

        } else if (this.taking) { // 正在拍照

            Logger.d("currently taking a photo");
            return;

        }

        if (wait_for_focus) {//手动对焦

            // A new touch focus cancels a pending switch back so it cannot fire mid-focus.
            this.removePendingContinuousFocusReset();

        }
        //满足 手动对焦 且 在持续对焦模式下 且 支持自动对焦 ---> 切换为自动模式
        if (wait_for_focus && this.isContinuousFocus() && this.isFocusModeSupported("auto")) {

            // Switches the camera to auto for this single focus while supported_focus_values still
            // names the continuous mode, so switchBackToContinuousFocus can restore it.
            Logger.d("switch from continuous to autofocus mode for touch focus");

            this.setFocusValue("auto");
            this.touch_focus_pending = true;

        }

        // Checked after the possible switch, so a manual request from continuous mode now takes
        // this branch.
        if (this.isAutoOrMacroFocus()) {

            Logger.d("try to start autofocus");

            // Marked waiting before autoFocus so a capture requested meanwhile is queued rather
            // than taken unfocused.
            this.focus_state = FOCUS_WAITING;

            Logger.d("set focus_success to " + focus_state);

            camera.autoFocus(new AutoFocusResultCallback(wait_for_focus));

            Logger.d("autofocus started........");

        } else if (touch_focus_set) {
            // No autofocus call happens here; areas set by touchFocus count as a success.
            focus_state = FOCUS_SUCCESS;

        }

    }

    /**
     * 设置对焦区域，当前对焦模式不支持对焦区域时只设置测光区域并返回 false
     */
    public boolean setFocusAreas(List<Camera.Area> areas) {
        // Copies the given areas into new Area objects, then applies them as focus and metering
        // areas; returns true only when focus areas were set.
        if (this.camera == null) {
            Logger.d("camera no open!");
            return false;
        }


        List<Camera.Area> camera_areas = new ArrayList<>();
        for (Camera.Area c : areas) {
            camera_areas.add(new Camera.Area(c.rect, c.weight));
        }

        Camera.Parameters parameters = this.camera.getParameters();
        String focus_mode = parameters.getFocusMode();

        // Focus areas need at least one supported area and an auto, macro or continuous mode;
        // otherwise only metering areas are set when supported, and false is returned.
        if (parameters.getMaxNumFocusAreas() == 0 || focus_mode == null || !(focus_mode.equals(Camera.Parameters.FOCUS_MODE_AUTO) || focus_mode.equals(Camera.Parameters.FOCUS_MODE_MACRO) || focus_mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) || focus_mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))) {

            if (parameters.getMaxNumMeteringAreas() != 0) {

                parameters.setMeteringAreas(camera_areas);

                setCameraParameters(parameters);

            }

            return false;

        }

        parameters.setFocusAreas(camera_areas);

        // also set metering areas

        if (parameters.getMaxNumMeteringAreas() == 0) {

            Logger.d("metering areas not supported");

        } else {

            parameters.setMeteringAreas(camera_areas);

        }

        setCameraParameters(parameters);

        return true;

    }


    /////////////////////       拍照     ////////////////////////////////////////////////////////////////

    /*
    对焦后拍照
     */
    private void focusAndTakePhoto(boolean skipAutoFocus) {
        // Branch order matters: a touch focus in progress first, then a continuous mode, then the
        // skip flag, then auto or macro, and otherwise an immediate capture.
        String saved_focus_value = getCurrentFocusValue();

        // After a touch focus the camera runs auto; a focus still running queues the capture,
        // otherwise the shot is taken now without focusing again.
        if (touch_focus_pending) {
            Logger.d("continuous mode where user touched to focus");

            synchronized (this) {

                if (focus_state == FOCUS_WAITING) {
                    Logger.d("autofocus_in_continuous_mode: take photo after current focus");

                    take_picture_after_autofocus = true;

                } else {
                    Logger.d("autofocus_in_continuous_mode: no need to refocus");
                    takePhotoWhenFocused();

                }

            }

        } else if (isContinuousFocus()) {//持续模式
            Logger.d("call autofocus for continuous focus mode");
            // Continuous modes keep focusing on their own, so the shot is taken directly.
            takePhotoWhenFocused();


        } else if (skipAutoFocus) {//跳过对焦
            Logger.d("skip_autofocus flag set");
            takePhotoWhenFocused();


        } else if (saved_focus_value != null && (saved_focus_value.equals("auto") || saved_focus_value.equals("macro"))) {
            // Check and set happen under the same lock that onAutoFocusCompleted uses, so a
            // completion cannot slip between them and leave the capture queued forever.
            synchronized (this) {
                if (focus_state == FOCUS_WAITING) {
                    Logger.d("take photo after current focus");
                    take_picture_after_autofocus = true;
                } else {
                    // Runs a fresh autofocus whose plain callback shoots whatever the result; it
                    // bypasses onAutoFocusCompleted, so focus_state stays FOCUS_DONE.
                    focus_state = FOCUS_DONE;
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            Logger.i("autofocus complete: " + success);
                            takePhotoWhenFocused();
                        }
                    });
                }
            }
        } else {
            takePhotoWhenFocused();
        }

    }


    /**
     * 对焦完成后拍照
     */
    private void takePhotoWhenFocused() {
        // Final step of every capture path; needs an open camera and a surface.
        Logger.d("takePhotoWhenFocused");

        if (this.camera == null) {
            Logger.d("camera not opened!");
            return;
        }

        if (!this.surfaceReady) {
            Logger.d("preview surface not yet available");
            return;
        }

        String focus_value = null;

        if (focus_value_index != -1) {
            focus_value = supported_focus_values.get(focus_value_index);
        }

        Logger.d("focus_value is " + focus_value);

        Logger.d("focus_success is " + focus_state);

        // In locked mode an autofocus still waiting is cancelled before shooting.
        if (focus_value != null && focus_value.equals("focus_mode_locked") && focus_state == FOCUS_WAITING) {//锁定模式下

            cancelAutoFocus();  // to be safe

        }

        // No switch back is pending and focus is marked done while the capture runs.
        removePendingContinuousFocusReset(); // just to be safe

        focus_state = FOCUS_DONE; // just to be safe

        takePictureStartTime = System.currentTimeMillis();

        Logger.d("开始拍照 >>>>" + "isTaking:" + taking + "  isPreview:" + previewing);

        try {
            // taking is set only when takePicture did not throw; passing null for raw data means
            // only the shutter and JPEG callbacks receive results.
            this.camera.takePicture(shutterCallback, null/*raw*/, new TakePictureCallback());
            this.taking = true;

        } catch (RuntimeException e) {

            Logger.e("runtime exception from takePicture");

            e.printStackTrace();

        }

    }

    /**
     * Runs once per capture with the JPEG bytes; every path through it clears taking.
     */
    final class TakePictureCallback implements android.hardware.Camera.PictureCallback {
        //相机拍照完成后，调用此方法

        @Override
        public void onPictureTaken(final byte[] data, final android.hardware.Camera camera) {
            try {
                pictureTakenTime = System.currentTimeMillis();
                Logger.i("拍照结束用时>>" + DateUtils3.formatDate(pictureTakenTime - takePictureStartTime, "ss:SSS"));

                // The preview stays stopped after a capture; startPreview must be called before
                // refocus or tryAutoFocus, which both need previewing.
                CameraPreview.this.stopPreview();

                // With no listener the picture is dropped and take_count is not increased.
                if (pictureDataCallback == null) {
                    Logger.e("Camera tackpicture callback is null");
                    taking = false;
                    return;
                }
                take_count++;

                pictureDataCallback.onPictureData(data);//照相后输出图片数据

                // Rebuilds the move callback and ends a pending touch focus so the chosen mode is
                // in force for the next shot.
                setupContinuousFocusMove();

                switchBackToContinuousFocus();

                // Guards the lookup so focus_value_index stays inside the list.
                if (supported_focus_values != null && supported_focus_values.size() > focus_value_index) {

                    String focus_value = null;

                    if (focus_value_index != -1) {
                        focus_value = supported_focus_values.get(focus_value_index);
                    }

                    // camera here is the callback's parameter, not the field.
                    if (camera != null && focus_value != null && focus_value.equals("continuous-picture")) {

                        Logger.d("cancelAutoFocus to restart continuous focusing");

                        CameraPreview.this.cancelAutoFocus();

                    }

                }
            } catch (Exception e) {
                Logger.e("TakePictureCallback" + e.toString());
            }

            // Reached after a normal run and after an exception from the listener alike.
            taking = false;
        }
    }

    /////////////////////       关闭相机      /////////////////////////////////////////////////////////

    private void closeCamera() {

        // Called by surfaceDestroyed and pause; clears focus and capture state under the lock,
        // stops the animation, stops the preview if running, releases the camera and nulls it so
        // openCamera can start over.
        Logger.d("closeCamera()");

        this.removePendingContinuousFocusReset();

        this.touch_focus_set = false;

        focus_state = FOCUS_DONE;

        synchronized (this) {

            // just to be safe

            take_picture_after_autofocus = false;

        }

        if (this.focusMoving) {

            this.focusMoving = false;

        }

        if (this.focusMoving) {

            this.focusMoving = false;

            startFocusAnimation(false);

        }

        stopFocusAnimation();

        if (this.camera != null) {

            if (this.previewing)//预览中

            {
                camera.stopPreview();
                this.previewing = false;
            }

            this.camera.release();//释放相机

            this.camera = null;

        }

        // Reset here as well because a capture cut short by the close never reaches
        // TakePictureCallback.
        this.taking = false;


    }


    /////////////////////       预览      ///////////////////////////////////////////////////////////////

    public void startPreview() { // if not previewing, starts the preview and set previewing to true
        // Does nothing while paused, without a camera, or when already previewing; a failure is
        // logged and previewing stays false.
        Logger.d("相机开启预览");
        if (this.already_stopped) {
            Logger.d("don't open camera as app is paused");
            return;
        }

        if (this.camera != null && !this.previewing)//打开相机 非预览状态
        {
            try {
                this.camera.startPreview();
                this.previewing = true;
                Logger.d("camera start preview success");//相机启动预览成功

            } catch (Exception e) {
                Logger.e("startCameraPreview Error starting camera preview: " + e.getMessage());
            }
        }

    }

    // 拍照完成后停止预览
    public void stopPreview() { // stops the preview and set previewing to false
        // Called from TakePictureCallback after every capture.
        Logger.d("相机停止预览");
        if (this.camera != null && this.previewing) {
            this.camera.stopPreview();
            this.previewing = false;
        }

    }

    /**
     * 设置闪光灯模式
     *
     * @param flashBtn 闪光灯按钮对象
     */
    private void setCameraFlashMode(ImageView flashBtn) {

        // Without a camera it returns quietly; a null button throws. Each known flash_mode string
        // sets the matching camera flash mode and icon, and any other string falls back to auto.
        if (camera == null) {
            return;
        }

        if (flashBtn == null) {
            throw new NullPointerException("flashBtn is null");
        }

        // 开启闪光模式
        if (flash_mode.equals(FLASH_MODE_ON)) {

            Camera.Parameters parameters = camera.getParameters();

            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);

            flashBtn.setImageResource(R.drawable.ic_btn_flash_on);

            camera.setParameters(parameters);

        }

        // 自动闪光模式,视具体光线情况而定
        else if (flash_mode.equals(FLASH_MODE_AUTO)) {

            Camera.Parameters parameters = camera.getParameters();

            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);// 设置为自动闪光

            flashBtn.setImageResource(R.drawable.ic_btn_flash_auto);

            camera.setParameters(parameters);

        }

        // 关闭闪光灯
        else if (flash_mode.equals(FLASH_MODE_OFF)) {

            Camera.Parameters parameters = camera.getParameters();

            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);// 设置为关闭闪光灯

            flashBtn.setImageResource(R.drawable.ic_btn_flash_off);

            camera.setParameters(parameters);

        } else { // default

            Camera.Parameters parameters = camera.getParameters();

            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);// 默认自动闪光

            flashBtn.setImageResource(R.drawable.ic_btn_flash_auto);
            camera.setParameters(parameters);
        }

    }


    /**
     * 设置预览尺寸，只能在预览未开始时调用
     */
    private void setPreviewSize() {
        // Chooses a preview size through chooseOptimalPreviewSize and applies it; throws if the
        // preview is running, so openCamera calls it before startPreview.
        Logger.v("setPreviewSize()");

        if (camera == null)

            return;

        if (this.previewing)

        {

            Logger.d("setPreviewSize() shouldn't be called when preview is running");

            throw new RuntimeException("setPreviewSize() shouldn't be called when preview is running");

        }

        // 相机配置对象

        Camera.Parameters parameters = this.camera.getParameters();

        Logger.d("current preview size: " + parameters.getPreviewSize().width + ", " + parameters.getPreviewSize().height);



        this.supported_preview_sizes = parameters.getSupportedPreviewSizes();

        // Left untouched when the camera lists no sizes or OUTCAR_USE_FLAG is set;
        // chooseOptimalPreviewSize is therefore only reached with a non-empty list.
        if (this.supported_preview_sizes.size() > 0 && !this.OUTCAR_USE_FLAG) {

            Camera.Size current_size = chooseOptimalPreviewSize(this.supported_preview_sizes);// 得到“最优”预览尺寸

            parameters.setPreviewSize(current_size.width, current_size.height);

            Logger.d("new preview size: " + parameters.getPreviewSize().width + ", " + parameters.getPreviewSize().height);

            camera.setParameters(parameters);

        }


    }

    private Camera.Size chooseOptimalPreviewSize(List<Camera.Size> sizes) {

        // First pass keeps sizes within 0.05 of the target ratio and takes the one whose height is
        // nearest the shorter screen side: on a 1080x1920 screen, 1920x1080 (difference 0) beats
        // 1280x720 (difference 360).
        if (sizes == null)

            return null;

        Camera.Size optimalSize = null;

        Point screen_size = ScreenUtils.getScreenSize(getContext());
        double targetRatio = getTargetRatio(screen_size);

        int targetHeight = Math.min(screen_size.y, screen_size.x);

        // If the shorter side is not positive, the screen's y size is used instead.
        if (targetHeight <= 0)

            targetHeight = screen_size.y;

        double minDiff = Double.MAX_VALUE;

        double minDiff2 = Double.MAX_VALUE;

        for (Camera.Size size : sizes) {

            Logger.v("    supported preview size: " + size.width + ", " + size.height);

            final double tolerance = 0.05;

            if (Math.abs((double) size.width / (double) size.height - targetRatio) > tolerance)

                continue;

            if (Math.abs(size.height - targetHeight) < minDiff) { // have a height closer to the target

                optimalSize = size;

                minDiff = Math.abs(size.height - targetHeight);

            }

        }

        // When no size matches the ratio, the size with the nearest width/height ratio is taken
        // regardless of height.
        if (optimalSize == null) {

            Logger.v("no preview size matches the aspect ratio");

            for (Camera.Size size : sizes) {

                double ratio = (double) size.width / (double) size.height;

                double diff = ratio - targetRatio;

                if (Math.abs(diff) < minDiff2) {

                    optimalSize = size;

                    minDiff2 = Math.abs(diff);

                }
            }

        }

        Logger.d("chose optimalSize: " + optimalSize.width + " x " + optimalSize.height);

        Logger.d("optimalSize ratio: " + ((double) optimalSize.width / optimalSize.height));

        return optimalSize;

    }

    private double getTargetRatio(Point screen_size) {

        double targetRatio;

        String preview_size = "";

        if (preview_size.equals("preference_preview_size_wysiwyg")) {

            Camera.Size picture_size = camera.getParameters().getPictureSize();

            Logger.i("picture_size: " + picture_size.width + " x " + picture_size.height);

            targetRatio = (double) picture_size.width / (double) picture_size.height;

        } else {

            // The longer screen side over the shorter, so 1080x2340 gives about 2.167 and
            // 1080x1920 gives 1.778.
            targetRatio = (double) Math.max(screen_size.x, screen_size.y) / (double) Math.min(screen_size.x, screen_size.y);

        }

        Logger.i("targetRatio: " + targetRatio);

        return targetRatio;

    }


    /////////////////////       拍照入口      //////////////////////////////////////////////////////

    public void refocus(){

        // Capture entry point: ignored during a capture and used only while previewing; the move
        // callback is rebuilt, then focusAndTakePhoto(false) runs, which may focus first in auto
        // or macro mode.
        if (this.taking) {//正在拍照

        	return ;

        }
        if(this.previewing) {

            setupContinuousFocusMove();

            this.focusAndTakePhoto(false);

        }

    }


    /////////////////////       切换闪光灯模式      ///////////////////////////////////////////////////

    private final static String FLASH_MODE_ON = "FLASH_MODE_ON";
    private final static String FLASH_MODE_AUTO = "FLASH_MODE_AUTO";
    private final static String FLASH_MODE_OFF = "FLASH_MODE_OFF";

    /**
     * Cycles on, off, auto based on the camera's current flash mode; any other mode, including
     * null, goes to on.
     */
    public void toggleFlashMode() {
        if (this.camera == null) {
            return;
        }

        if (this.taking) {
            return;
        }

        // Camera.Parameters对象
        Camera.Parameters parameters = this.camera.getParameters();

        String flash_state = parameters.getFlashMode();

        if (Camera.Parameters.FLASH_MODE_ON.equals(flash_state)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            flash_btn.setImageResource(R.drawable.ic_btn_flash_off);
            // flash_mode is kept so the next openCamera reapplies the same choice through
            // setCameraFlashMode.
            this.flash_mode = FLASH_MODE_OFF;
        } else if (Camera.Parameters.FLASH_MODE_OFF.equals(flash_state)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            flash_btn.setImageResource(R.drawable.ic_btn_flash_auto);
            this.flash_mode = FLASH_MODE_AUTO;
        } else {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            flash_btn.setImageResource(R.drawable.ic_btn_flash_on);
            this.flash_mode = FLASH_MODE_ON;
        }

        this.camera.setParameters(parameters);

    }

    /////////////////////       对焦      ////////////////////////////////////////////////////////////

    private int focusAreaSize;

    /**
     * 16 / 9, compared with a 0.05 tolerance when picking picture sizes.
     */
    private static final double ASPECT_RATIO_16_9 = 1.777777777777778;


    private ImageView flash_btn;

    /**
     * The marker's layout params must be FrameLayout.LayoutParams, since updateFocusImagePosition
     * casts them.
     */
    private ImageView focusImage;


    private int focusAreaX;

    private int focusAreaY;


    public void setFlashBtn(ImageView image) {
        this.flash_btn = image;
    }


     /**
      * Read in openCamera, so it must be set before the camera opens; only 90 has an effect.
      */
     public void setPictureDegree(int degree) {
	     this.pictureDegree = degree;

     }	
	
     /**
      * Read in setPreviewSize during openCamera.
      */
     public void setOutCarUseFlag(boolean value){
	     this.OUTCAR_USE_FLAG = value;

     }
     
     public void setFoucsImage(ImageView image){
         this.focusImage = image;
     }
     /**
      * The same value serves as the marker size in pixels in updateFocusImagePosition and as the
      * half-width of the focus rectangle in camera units in buildFocusArea.
      */
     public void setFoucsMetrixSize(int size){
         this.focusAreaSize = size;
     }

    /*
      弹出对焦区域
    */


    private void updateFocusImagePosition(float x, float y) {
        // Places the marker so its centre is at the touch point, or pins it to a screen corner
        // near the edges. With a size of 200 on a 1080x1920 screen, a touch at (540, 960) gives
        // margins 440 and 860; a touch at (100, 100) pins it to the top-left corner.
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) focusImage.getLayoutParams();
        if (x <= focusAreaSize && y <= focusAreaSize)//左上角
        {
            layout.leftMargin = 0;
            layout.topMargin = 0;

        } else if (x <= focusAreaSize && y >= ScreenUtils.getScreenHeight(getContext().getApplicationContext()) - focusAreaSize)//左下角

        {
            layout.leftMargin = 0;
            layout.topMargin = ScreenUtils.getScreenHeight(getContext().getApplicationContext()) - focusAreaSize;
        } else if (x >= ScreenUtils.getScreenWidth(getContext().getApplicationContext()) - focusAreaSize && y >= ScreenUtils.getScreenHeight(getContext().getApplicationContext()) - focusAreaSize)//右下角
        {
            layout.leftMargin = ScreenUtils.getScreenWidth(getContext().getApplicationContext()) - focusAreaSize;
            layout.topMargin = ScreenUtils.getScreenHeight(getContext().getApplicationContext()) - focusAreaSize;
        } else if (x >= ScreenUtils.getScreenWidth(getContext().getApplicationContext()) - focusAreaSize && y <= focusAreaSize)//右上角
        {
            layout.leftMargin = ScreenUtils.getScreenWidth(getContext().getApplicationContext()) - focusAreaSize;
            layout.topMargin = 0;
        } else {
            // 否则设置为点击位置
            layout.leftMargin = (int) (x - focusAreaSize / 2);
            layout.topMargin = (int) (y - focusAreaSize / 2);
        }
        focusImage.setLayoutParams(layout); // 重新布局
        focusImage.setVisibility(View.VISIBLE);
    }


    /*
    获取对焦区域，限制在 -1000~1000 的范围内
     */
    private List<Camera.Area> buildFocusArea(float x, float y) {
        // Maps a screen point to camera area coordinates from -1000 to 1000, taking the camera's
        // first axis from the screen y and the second from screen x, inverted. On 1080x1920 the
        // centre (540, 960) maps to (0, 0); with size 100 the rectangle is -100..100 on both axes.
        float[] points = new float[]{x, y};
        float touchX = points[1] / ScreenUtils.getScreenHeight(getContext().getApplicationContext()) * 2000 - 1000;
        float touchY = 1000 - points[0] / ScreenUtils.getScreenWidth(getContext().getApplicationContext()) * 2000;
        int left = (int) touchX - focusAreaSize;
        int top = (int) touchY - focusAreaSize;
        int right = (int) touchX + focusAreaSize;
        int bottom = (int) touchY + focusAreaSize;

        Rect touchRect = new Rect();
        touchRect.left = left;
        touchRect.right = right;
        touchRect.top = top;
        touchRect.bottom = bottom;
        // An edge overrun shifts the square inward and keeps its width: touchX 950 with size 100
        // gives right 1050, clamped to right 1000 and left 800.
        if (touchRect.left < -1000) {
            touchRect.left = -1000;
            touchRect.right = touchRect.left + 2 * focusAreaSize;
        } else if (touchRect.right > 1000) {
            touchRect.right = 1000;
            touchRect.left = touchRect.right - 2 * focusAreaSize;
        }
        if (touchRect.top < -1000) {
            touchRect.top = -1000;
            touchRect.bottom = touchRect.top + 2 * focusAreaSize;
        } else if (touchRect.bottom > 1000) {
            touchRect.bottom = 1000;
            touchRect.top = touchRect.bottom - 2 * focusAreaSize;
        }

        List<Camera.Area> arrayList = new ArrayList<>();
        // Weight 1000 is the single area's weight.
        arrayList.add(new Camera.Area(touchRect, 1000));
        return arrayList;


    }


    /*
        在屏幕中心对焦
     */

    public void touchFocus() {
        // Focuses on the screen centre: moves the marker there, sets focus areas, then runs a
        // manual autofocus; ignored without a camera, during a capture, while a previous request
        // is still active, or when the preview is stopped.
        if (this.camera == null) {
            return;
        }
        if (this.taking) { // 拍照时不进行对焦
            return;
        }

        Camera.Parameters parameters = this.camera.getParameters();

        if (!this.keyCodeFocus_pressed && this.previewing) {//未在对焦 并且在预览状态下

            keyCodeFocus_pressed = true;

            int x_value = ScreenUtils.getScreenWidth(getContext().getApplicationContext()) / 2;
            int y_value = ScreenUtils.getScreenHeight(getContext().getApplicationContext()) / 2;

            // Cancelling first resets focus_state and takes any queued capture before the new
            // areas are set.
            cancelAutoFocus();

            if (this.camera != null) {

                this.touch_focus_set = false;

                updateFocusImagePosition(x_value, y_value);

                List<Camera.Area> areas = buildFocusArea(x_value, y_value);

                // When only metering could be set, touch_focus_set stays false, so tryAutoFocus
                // will not count focus as successful without an autofocus call.
                if (setFocusAreas(areas)) {
                    Logger.d("set focus (and metering?) area");
                    this.touch_focus_set = true;
                    this.focusAreaX = x_value;
                    this.focusAreaY = y_value;

                } else {
                    Logger.d("didn't set focus area in this mode, may have set metering");
                }

            }

            // wait_for_focus = true, so a continuous mode is switched to auto for this focus and
            // restored 3000 ms after the result.
            tryAutoFocus(false, true);

        }
    }


    /**
     * Raises the zoom index by one, capped at getMaxZoom, then shows it in a toast.
     */
    public void zoomIn() {

        if (this.camera == null)
            return;

        if (!this.is_zoom_supported) {
            Logger.d("has_zoom is false");
            return;
        }

        if (this.taking) {
            Logger.d("isTaking is ture");
            return;
        }

        Camera.Parameters parameters = this.camera.getParameters();
        int maxZoom = parameters.getMaxZoom();

        int curZoomValue = parameters.getZoom() + 1;

        if (curZoomValue <= maxZoom) {
            parameters.setZoom(curZoomValue);

        } else {
            parameters.setZoom(maxZoom);
        }
        this.camera.setParameters(parameters);

        // The toast reads the index as tenths above 1: index 13 shows "2.3X" and index 0 shows
        // "1.0X".
        ToastUtils.showToast(getContext().getApplicationContext(), (parameters.getZoom() / 10 + 1) + "." + (parameters.getZoom() % 10) + "X", 2000);

    }


    /**
     * Lowers the zoom index by one, never below 0, and shows the same toast text.
     */
    public void zoomOut() {
        if (this.camera == null)
            return;
        if (!this.is_zoom_supported) {
            Logger.d("has_zoom is false");
            return;
        }
        if (this.taking) {
            Logger.d("isTaking is ture");
            return;
        }

        Camera.Parameters parameters = this.camera.getParameters();
        int curZoomValue = parameters.getZoom() - 1;
        if (curZoomValue >= 0) {
            parameters.setZoom(curZoomValue);

        } else {
            parameters.setZoom(0);
        }

        this.camera.setParameters(parameters);

        ToastUtils.showToast(getContext().getApplicationContext(), (parameters.getZoom() / 10 + 1) + "." + (parameters.getZoom() % 10) + "X", 2000);
    }


    /**
     * Changes only the flag, not the camera; startPreview, stopPreview, tryAutoFocus and refocus
     * decide by it.
     */
    public void setPreview(boolean is_preview) {//预览状态
        this.previewing = is_preview;
    }

    public boolean isPreviewing() {
        return this.previewing;
    }

    /**
     * Changes only the flag; every early return that checks taking follows it.
     */
    public void setTaking(boolean is_taking) { // 拍照状态
        this.taking = is_taking;
    }

    public boolean isTaking() {
        return this.taking;
    }

    public int getTakeCount() {//拍照次数
        return this.take_count;
    }

    public void setPressingKeyCodeFocus(boolean key_press) {// KeyCode_Focus
        this.keyCodeFocus_pressed = key_press;
    }

    /*
    SurfaceView的生命周期
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        Logger.d("surfaceCreated>>");

        // surfaceReady is set before openCamera because openCamera returns early without it.
        this.surfaceReady = true;

        openCamera();

        this.setWillNotDraw(false); // 允许调用 onDraw

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        Logger.d("surfaceChanged>>" + " width:" + w + " height:" + h);

        // Only logs and checks; the preview is not restarted or resized on surface changes.
        if (this.mSurfaceHolder.getSurface() == null)

        {

            Logger.d("preview surface does not exist");

            return;

        }

        if (this.camera == null) {

            Logger.d("camera is null");

            return;

        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        Logger.d("surfaceDestroyed>>");

        // surfaceReady is cleared before closing so no later call reopens the camera on a surface
        // that no longer exists.
        this.surfaceReady = false;

        closeCamera();

    }

    /*
    暂停, 关闭camera
     */
    public void pause() {

        // The flag is set first so openCamera and startPreview return early until resume().
        this.already_stopped = true;

        closeCamera();

    }

    /*
    恢复, 开启camera
     */
    public void resume() {

        // Opens the camera only if the surface already exists; otherwise surfaceCreated opens it
        // later.
        this.already_stopped = false;

        openCamera();

    }

    /**
     * Null whenever the camera is closed or failed to open.
     */
    public Camera getCamera(){
        return camera;
    }
    /**
     * Drops references to views and the listener; releasing the camera itself happens in
     * closeCamera through pause or surfaceDestroyed.
     */
    public void release(){
        Logger.d("CameraPreview 释放");
        flash_btn = null;
        focusImage = null;
        pictureDataCallback = null;

    }
}
