/*
 * Records one short video clip with the camera, then saves it and its cover image and returns both
 * to the calling screen. onCreate sets up paths, views, camera settings and listeners in that
 * order, then prepares the ShortVideoRecorder. Holding the round button records a section and
 * lifting ends it; clips under 5 seconds are deleted, longer ones open a dialog to keep or discard
 * the clip. Two stacks track the running recorded time, and the recorder callbacks update the
 * percentage and the progress bar. Saving renames the section file in the temp folder, copies it
 * out, writes a JPEG thumbnail and sets the result intent.
 */
package com.aldalor.netauction.credit.qiuniu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevel.aldalor.core.baseui.BaseActivity;
import com.rennevel.aldalor.netauction.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Stack;

import unnamed.AppCachePrefs;
import unnamed.AudioSetting;
import unnamed.CameraSetting;
import unnamed.EffectSetting;
import unnamed.EncodeSetting;
import unnamed.FileUtils;
import unnamed.FocusListener;
import unnamed.Logger;
import unnamed.PreviewSetting;
import unnamed.RecordSetting;
import unnamed.RecordStateListener;
import unnamed.ShortVideoRecorder;
import unnamed.StatService2;
import unnamed.TimingTracker;
import unnamed.TipsDialog;
import unnamed.ToastUtil;
import unnamed.VideoTipsDialog;

/**
 * 视频录制类
 * <p>
 * 短视频录制
 */
public class VideoShortActivity extends BaseActivity implements FocusListener, RecordStateListener {

    /***保存文件内容***/
    private String videoDir;
    private String videoName;
    private String picName;
    /**
     * Last quantized device orientation (0, 90, 180 or 270) used to turn the on-screen labels; it
     * only changes when the phone turns more than 60° away from it.
     */
    private int rotation;//旋转角度
    /***录制视频的总时间***/
    private long totalDuration;
    /***相机角度***/
    protected boolean isLandscape;
    /*屏幕旋转角监听器*/
    private OrientationEventListener orientationListener;
    /*录制的监听当前焦点*/
    private int focusX;
    /**
     * focusX and focusY are the top-left margins that centre the focus indicator on the last tap,
     * applied once the recorder reports that manual focus has started.
     */
    private int focusY;
    /*录制逻辑的管理类*/
    private ShortVideoRecorder recorder;
    /*相机录制的参数配置*/
    private CameraSetting cameraConfig;
    /*录制的速度*/
    private int proceedingSpeed = 1;//此属性为录制的分母
    /***录制过程的确认dialog***/
    private TipsDialog confirmDialog;
    /***录制过程的状态***/
    private boolean isRecording;
    /**
     * Time of the last accepted press on the record button, used to ignore presses less than 1000
     * ms apart.
     */
    private long lastTapTime;
    /**
     * Time of the last percentage redraw; 0 means none yet, which lets the first update through
     * without throttling.
     */
    private long lastUpdateTime = 0;
    private PreviewSetting previewConfig;
    private EncodeSetting encoderConfig;
    private RecordSetting recordConfig;
    private AudioSetting audioConfig;
    private EffectSetting effectConfig;

    /***短视频的时间没录制一段都有存储时间***/
    private Stack<Long> sectionTimes = new Stack<Long>();
    /***短视频的时间没录制一段都有存储时间***/
    private Stack<Double> sectionDurations = new Stack<Double>();

    //以下为view相关
    private GLSurfaceView surfaceView;
    private TextView percentageText;
    private TextView concatText;
    private TextView deleteText;
    private TextView controllerText;

    private SectionProgressBar progressBar;
    private FocusIndicator focusIndicator;
    private GestureDetector gestureDetector;
    /*缓存文件夹作为临时存储文件*/
    private File recordDir;
    private File tempDir;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The timing calls bracket the whole method, so the measurement includes view setup and
        // preparing the recorder.
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_take_qn_video);
        // The order matters: initData must run first because initCameraConfig hands tempDir to the
        // recorder settings, and initListeners needs the views and the recorder that initViews
        // creates.
        initData();
        initViews();
        initListeners();
        /*录制逻辑的管理类加载View*/
        /*相机的配置参数，包括相机的拍摄速率等*/
        recorder.prepare(surfaceView, cameraConfig, previewConfig, encoderConfig, audioConfig, effectConfig, recordConfig);
        /*设置相机的录制速率*/
        recorder.setRecordSpeed(proceedingSpeed);
        /*设置进度的录制速率*/
        progressBar.setProceedingSpeed(proceedingSpeed);
        /*设置最大录制的总长*/
        progressBar.updateDuration(this, recordConfig.getMaxRecordDuration());

        // "isOff" is set once the user ticks "don't show again"; until then the tips show.
        boolean isOff = AppCachePrefs.getInstance(this).getBooleanOrDefault("isOff", false);
        if (!isOff) {
            VideoTipsDialog tipsDialog = new VideoTipsDialog(this, "", "", true);
            tipsDialog.show();
            tipsDialog.adjustDialogWidth();
            SpannableStringBuilder spannableString = new SpannableStringBuilder("现在视频只可以录制一段 按住拍摄开始，" +
                    "松开拍摄结束。视频录制最短时间为5秒(录制进度到达圆圈红色点后)");
            // Spans apply to character ranges: the first covers only index 0, the second colours
            // indices 30 to 36 red.
            spannableString.setSpan(new ForegroundColorSpan(0), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), 30, 37, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tipsDialog.setMessage(spannableString);

            tipsDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatService2.logViewClick(v);
                    // The preference is written only when the box is ticked at the moment OK is
                    // pressed, so later launches skip the dialog.
                    tipsDialog.dismiss();
                    CheckBox checkBox = tipsDialog.getCloseTipsCheckBox();
                    if (checkBox != null && checkBox.isChecked()) {
                        AppCachePrefs.getInstance(VideoShortActivity.this).putBoolean("isOff", true);
                    }
                }
            });
        }
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    @Override
    public void initData() {
        initPaths();
    }

    private void initPaths() {
        // Only recordDir is created here; tempDir is just a path, and its creation is left to
        // whoever uses it.
        recordDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "outcar");
        if (!recordDir.exists()) {
            recordDir.mkdirs();
        }
        tempDir = new File(recordDir, "temp");

        videoDir = recordDir.toString();
        // The fixed names mean each save overwrites the video and cover from the previous run.
        videoName = "xunkuVideo.mp4";
        picName = "xunkuVideo_pic.jpg";
    }

    @Override
    public void initViews() {
        bindViews();//绑定视图
        initCameraConfig();//设置录制的逻辑与model
    }

    private void bindViews() {
        //运用xml语言获得view实例
        concatText = (TextView) findViewById(R.id.record_concat);//下一步按钮
        deleteText = (TextView) findViewById(R.id.record_delete);
        controllerText = (TextView) findViewById(R.id.record_controller);//开始录制按钮,圆圈
        percentageText = (TextView) findViewById(R.id.recording_percentage);//录制百分比
        surfaceView = (GLSurfaceView) findViewById(R.id.gl_surface_view);//camera view 的宿主
        progressBar = (SectionProgressBar) findViewById(R.id.record_progressbar);//播放进度
        focusIndicator = (FocusIndicator) findViewById(R.id.focus_indicator);//录制播放焦点框
    }

    /**
     * view绑定监听器
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListeners() {
        // Every raw orientation reading goes to handleOrientation, which both picks the encoding
        // rotation and turns the labels.
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                handleOrientation(orientation);
            }
        };

        controllerText.setOnTouchListener(new View.OnTouchListener() {

            private long downTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // On press, a section starts only if the last accepted press was over a second
                // ago, nothing is recording and the recorder accepts beginSection; downTime marks
                // the start for measuring the section length.
                if (action == MotionEvent.ACTION_DOWN) {
                    //防止快速点击，创建多个视频片段
                    long currentTime = System.currentTimeMillis();
                    long scartTime = currentTime - lastTapTime;
                    if (scartTime > 1000) {
                        lastTapTime = currentTime;
                        // If already recording or beginSection returns false, the user sees the
                        // failure message and isRecording stays false, so the matching ACTION_UP
                        // returns early.
                        if (!isRecording && recorder.beginSection()) {
                            shrinkProgressBar();//时间段改变
                            isRecording = true;
                            downTime = System.currentTimeMillis();
                            progressBar.setCurrentState(SectionProgressBar.State.START);
                        } else {
                            ToastUtil.show("无法开始视频段录制,请退出重试", VideoShortActivity.this);
                        }
                    } else {
                        ToastUtil.show("请勿频繁点击拍摄!", VideoShortActivity.this);
                    }

                } else if (action == MotionEvent.ACTION_UP) {
                    if (!isRecording) {
                        return true;
                    }
                    //录制时间
                    long currentDuration = System.currentTimeMillis() - downTime;
                    // Example with proceedingSpeed 1 and empty stacks: a 6200 ms press gives
                    // recordTime 6200 and videoSectionDuration 6200, and both stacks get 6200 as
                    // their new top. Both are running totals added to the previous top.
                    long recordTime = (sectionTimes.isEmpty() ? 0 : sectionTimes.peek()) + currentDuration;
                    // currentDuration and proceedingSpeed are both integers, so the division drops
                    // any remainder before the double is formed.
                    double videoSectionDuration = currentDuration/proceedingSpeed + (sectionDurations.isEmpty() ? 0 : sectionDurations.peek());

                    sectionTimes.push(new Long(recordTime));
                    sectionDurations.push(new Double(videoSectionDuration));
                    // 更新进度条显示，添加一个新的片段
                    if (recordConfig.isVariableSpeed()) {//快慢录制
                        progressBar.addSegment((long) videoSectionDuration);
                    } else {
                        progressBar.addSegment(recordTime);
                    }
                    progressBar.setCurrentState(SectionProgressBar.State.PAUSE);
                    // 暂停录制
                    recorder.endSection();
                    // A press under 5000 ms is thrown away: endSection is called first, then
                    // deleteLastSection runs 100 ms later on this thread's Handler. The stacks and
                    // the progress bar segment just pushed are only rolled back here if the
                    // recorder reports the removal through onSectionDecreased.
                    if (currentDuration < 5000) {
                        ToastUtil.show("您录制时间不能少于5秒!", VideoShortActivity.this);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                recorder.deleteLastSection();
                            }
                        }, 100);

                    }

                    restoreProgressBar();

                    isRecording = false;
                    // The keep-or-discard dialog is shown only for sections long enough to keep,
                    // after isRecording is cleared.
                    if (currentDuration >= 5000) {
                        showUseVideoDialog();
                    }
                }
                return true;
            }
        });

        /**这里监听手势在焦点框的位置**/
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Stored as the indicator's top-left margins so its centre lands on the tap; for a
                // tap at (500, 300) with a 100×100 indicator the margins are 450 and 250.
                focusX = (int) e.getX() - focusIndicator.getWidth() / 2;
                focusY = (int) e.getY() - focusIndicator.getHeight() / 2;
                // The recorder gets the raw tap point plus the indicator size; the indicator is
                // moved later in onManualFocusStart.
                recorder.manualFocus(focusIndicator.getWidth(), focusIndicator.getHeight(), (int) e.getX(), (int) e.getY());
                return false;
            }
        });

        // 设置触摸监听
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning true keeps the whole touch sequence, including ACTION_DOWN, coming to
                // this view, which GestureDetector needs to recognise a single tap.
                return true;
            }
        });
    }

    /**
     * 配置model层参数，也就是录制的逻辑层
     ****/
    private void initCameraConfig() {
        recorder = new ShortVideoRecorder();
        // This activity receives both record-state and focus callbacks, so the recorder must exist
        // before prepare is called in onCreate.
        recorder.setRecordStateListener((RecordStateListener) this);
        recorder.setFocusListener((FocusListener) this);

        // 使用设置得到录制配置 参数主要有#分辨率,前置,后置,录屏类型
        cameraConfig = new CameraSetting();
        cameraConfig.setCameraFacing(CameraSetting.CameraFacing.CAMERA_FACING_BACK); //后摄像头
        cameraConfig.setPreviewRatio(CameraSetting.PreviewRatio.RATIO_16_9);
        cameraConfig.setPreviewSizeLevel(CameraSetting.PreviewSizeLevel.PREVIEW_SIZE_LEVEL_720P);

        previewConfig = new PreviewSetting();

        //编码配置参数
        encoderConfig = new EncodeSetting(this);
        encoderConfig.setEncodingSizeLevel(EncodeSetting.EncodingSizeLevel.VIDEO_ENCODING_SIZE_LEVEL_360P_3);
        encoderConfig.setEncodingBitrate(1331200);
        encoderConfig.setEncodingFps(25);
        encoderConfig.setHardwareEncodingEnabled(true);

        //录制配置参数
        recordConfig = new RecordSetting();
        // In milliseconds; the percentage, the onSectionIncreased cap and the progress bar maximum
        // all use this 15000.
        recordConfig.setMaxRecordDuration(15000L);//限制视频的总时间,播放进度条最大时间
        //视频片段文件夹
        recordConfig.setVideoCacheDir(tempDir);
        recordConfig.setVideoFilepath(tempDir.toString());//临时视频文件夹
        audioConfig = new AudioSetting();
        audioConfig.setEnabled(true);
        audioConfig.setChannelCount(1); //设置声音

        effectConfig = new EffectSetting(1.0f, 0.5f, 0.5f);
        effectConfig.setEnabled(false);
    }

    @Override
    public void onReady() {
        Logger.debug("ql onReady");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The record button is enabled only from this callback; the toast tells the user
                // recording can begin.
                controllerText.setEnabled(true);//录制按钮获取焦点
                ToastUtil.show("可以开始拍摄咯",
                        VideoShortActivity.this);
            }
        });
    }

    @Override
    public void onError(final int errorCode) {
        Logger.error("视频加载出错 onError " + errorCode);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Error codes 4 and 5 get the camera and microphone permission message; any other
                // code is shown in the text.
                if (errorCode == 4 ||
                        errorCode == 5) {
                    ToastUtil.show("相机启动出错,请在设置权限管理中打开相机和麦克风权限!",
                            VideoShortActivity.this);
                } else {
                    ToastUtil.show("视频录制初始化失败 " + errorCode + " 请退出重试!", VideoShortActivity.this);
                }
            }
        });
    }


    @Override
    public void onDurationTooShort() {
        Logger.error("ql onDurationTooShort");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(
                        "该视频段太短了", VideoShortActivity.this);
            }
        });
    }

    @Override
    public void onRecordStarted() {
        Logger.debug("ql onRecordStarted");
    }

    private void updateSectionState(int count, long totalTime) {
        Logger.debug("ql onSectionCountChanged 片段改变：count:" + count + " totalTime:" + totalTime);
        // Holds the value returned later as MEDIA_TIME; the count is only logged.
        this.totalDuration = totalTime;
    }

    private void updatePercentage(long duration) {
        // Integer maths on the duration: 3750 ms of 15000 gives 25, which is not above 25 and
        // stays white, while 3900 gives 26 and turns green.
        int percentageInt = (int) (duration * 100 / recordConfig.getMaxRecordDuration());//当时百分比
        final int percentage = percentageInt;
        long currentTime = System.currentTimeMillis();
        // Throttles redraws to about one per 100 ms, but lastUpdateTime is only written when the
        // posted runnable runs on the UI thread.
        if (lastUpdateTime == 0 || currentTime - lastUpdateTime >= 100) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (percentage > 25) {//百分比大于25设置成为绿色
                        percentageText.setTextColor(getResources().getColor(com.rennevel.aldalor.R.color.green));
                    } else {//百分比不大于25为白色
                        percentageText.setTextColor(getResources().getColor(com.welvarex.card.R.color.white));
                    }
                    // Values over 100 are shown as 100%.
                    percentageText.setText((percentage <= 100 ? percentage : 100) + "%");//设置文本
                    lastUpdateTime = currentTime;
                }
            });
        }
    }

    @Override
    public void onSectionRecording(long l, long l1, int i) {
        Logger.debug("ql onSectionRecording l:" + l + " l1:" + l1 + " i:" + i);
        // Only the second argument drives the percentage; the other two are logged.
        updatePercentage(l1);
    }

    @Override
    public void onRecordStopped() {
        Logger.debug("ql onRecordStopped");
    }

    @Override
    public void onSectionIncreased(final long incDuration, final long totalDuration, final int sectionCount) {
        // Adds the speed-adjusted increment to the last stored running total and caps it at the
        // maximum: a top of 6000 and an increment of 2000 give 8000, while a top of 14000 and an
        // increment of 3000 give 15000.
        double videoSectionDuration = sectionDurations.isEmpty() ? 0 : sectionDurations.peek();
        videoSectionDuration += incDuration / proceedingSpeed;
        if (videoSectionDuration >= recordConfig.getMaxRecordDuration()) {
            videoSectionDuration = recordConfig.getMaxRecordDuration();
        }
        Logger.debug("Video片段新增 onSectionIncreased videoSectionDuration: " + videoSectionDuration + "; incDuration: " + incDuration);
        updateSectionState(sectionCount, (long) videoSectionDuration);
    }

    @Override

    public void onSectionDecreased(long decDuration, long totalDuration, int sectionCount) {

        // Removes the bar segment and the top entry of each stack so the bar and both running
        // totals fall back to the previous section; on empty stacks the total becomes 0.
        progressBar.removeLastSegment();
        if (!sectionDurations.isEmpty())
            sectionDurations.pop();
        if (!sectionTimes.isEmpty())
            sectionTimes.pop();
        double currentDuration;
        if(sectionDurations.isEmpty()){
            currentDuration = 0;
        }else{
            currentDuration = sectionDurations.peek();
        }

        // 删除一个( 或多个, 不过同一时刻录制状态改变片段只会发生一个变化 )
        Logger.debug("Video片段删除 onSectionDecreased currentDuration: " + currentDuration + "; decDuration: " + decDuration);
        updateSectionState(sectionCount, (long) currentDuration);
        // Recomputes the percentage from the restored total; it still passes the 100 ms throttle
        // in updatePercentage.
        updatePercentage((long)currentDuration);

    }

    @Override
    public void onRecordCompleted() {
        Logger.debug("ql onRecordCompleted");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show("已达到拍摄总时长", VideoShortActivity.this);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //手机状态监听
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
        // The recorder resumes after the orientation listener is enabled, and it is paused in
        // onPause after that listener is disabled.
        recorder.resume();//录制逻辑Model加载
    }

    @Override
    public void onPause() {
        super.onPause();
        //如果dialog为空或者没有显示，则执行deleteLastSection
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            deleteLastSection(false);
        }
        orientationListener.disable();
        recorder.pause();
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog before the activity is torn down avoids leaving its window
        // attached to a destroyed activity.
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = null;
        }
        super.onDestroy();
        // The recorder is released after super.onDestroy.
        recorder.destroy();
    }

    /**
     * 开始对焦
     *
     * @param success
     */
    @Override
    public void onManualFocusStart(boolean success) {
        // On success, moves the indicator to the margins computed in onSingleTapUp and starts its
        // focusing display; otherwise hides it.
        if (success) {
            Log.e("auto", "manual focus begin success");
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusIndicator.getLayoutParams();
            params.leftMargin = focusX;
            params.topMargin = focusY;
            focusIndicator.setLayoutParams(params);
            focusIndicator.focus();
        } else {
            focusIndicator.focusCancel();
            Log.e("auto", "manual focus not supported");
        }
    }

    /**
     * 对焦完成，不管是否成功都会调用
     *
     * @param success 成功或失败
     */
    @Override
    public void onManualFocusStop(boolean success) {
        Log.e("auto", "manual focus end result: " + success);
        //改变对焦框上的icon显示
        if (success)
            focusIndicator.focusSuccess();
        else
            focusIndicator.focusFail();
    }

    @Override
    public void onManualFocusCancel() {
        Log.e("auto", "manual focus canceled");
        focusIndicator.focusCancel();
    }

    @Override
    public void onAutoFocusStart() {
        Log.e("auto", "auto focus start");
    }

    @Override
    public void onAutoFocusStop() {
        Log.e("auto", "auto focus stop");
    }

    /**
     * 删除最后一段视频
     *
     * @param manual true 则为手动调用  false 则为生命周期调用
     */
    private void deleteLastSection(boolean manual) {
        // With no segments there is nothing to remove, and the user only hears about it when the
        // call comes from the dialog.
        if (!progressBar.hasSegments()) {
            if (manual) {
                ToastUtil.show("您没有录制视频", this);
            }
            return;
        }

        // On success the local state is left for onSectionDecreased to roll back. On failure
        // everything local is reset: both stacks, the percentage label and the progress bar, so
        // the screen shows no recorded video.
        if (!recorder.deleteLastSection()) {
            //失败则
            sectionDurations.clear();
            sectionTimes.clear();
            percentageText.setText("0%");
            progressBar.reset();
            if (manual) {
                ToastUtil.show("回删视频段失败", this);
            }
        }

    }

    public void trySave() {
        // Saving needs at least one segment on the progress bar; otherwise the user is told
        // nothing was recorded.
        if (!progressBar.hasSegments()) {
            ToastUtil.show("您没有录制视频", this);
            return;
        }

        saveVideo();

    }

    /*弹出使用视频的处理*/
    private void showUseVideoDialog() {
        // A new dialog is created for each kept section and stored in confirmDialog, which onPause
        // and onDestroy check.
        confirmDialog = new TipsDialog(VideoShortActivity.this, "提示", "您是否使用本段视频");
        confirmDialog.show();
        confirmDialog.resizeWidth();
        confirmDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                confirmDialog.dismiss();
                trySave();
            }
        });
        confirmDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                confirmDialog.dismiss();
                // The cancel path passes manual as true, so a failed delete shows a toast.
                deleteLastSection(true);
            }
        });
    }

    /*get phone angle from orientationListener*/
    public void handleOrientation(int orientation) {
        // The encoding rotation is only chosen before the first segment and while not recording.
        // Readings in 0–30 or 330 and above give 0, 230–310 give 270, 60–120 give 90; readings in
        // between and ORIENTATION_UNKNOWN (-1) keep the previous value.
        if (!progressBar.hasSegments() && !isRecording) {
            if (orientation >= 0 && orientation <= 30 || orientation >= 330) {//手机竖屏向上
                encoderConfig.setRotation(0);
                isLandscape = false;
            } else if (orientation >= 230 && orientation <= 310) {//手机横屏向左
                encoderConfig.setRotation(270);
                isLandscape = true;
            } else if (orientation >= 60 && orientation <= 120) {//手机横屏向右
                encoderConfig.setRotation(90);
                isLandscape = true;
            }
        }
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }

        // Angular distance to the current label rotation, wrapped so 350 against 0 counts as 10.
        int delta = Math.abs(orientation - rotation);
        if (delta > 180) {
            delta = 360 - delta;
        }
        if (delta <= 60) {    // 相差不超过60°不更新图标角度
            return;
        }

        // Rounds to the nearest multiple of 90: 100 gives 145/90*90 = 90, and 350 gives 395/90*90
        // = 360, then % 360 = 0.
        int newRotation = (orientation + 45) / 90 * 90;//取得旋转角
        newRotation = newRotation % 360;//结余
        if (newRotation == rotation) {
            return;
        }
        rotation = newRotation;//已完成
        int degree = 0;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degree = 90;
                break;
            case Surface.ROTATION_180:
                degree = 180;
                break;
            case Surface.ROTATION_270:
                degree = 270;
                break;
        }
        // Adds the display rotation, then takes the opposite angle so the labels counter-rotate.
        // With the display at 0 and rotation 90, degree becomes 90 and then 270.
        degree = (rotation + degree) % 360;
        degree = (360 - degree) % 360;

        //handle rotation
        animateRotation(percentageText, degree);
        animateRotation(controllerText, degree);
        animateRotation(concatText, degree);
        animateRotation(deleteText, degree);
    }

    private void animateRotation(View view, float toDegrees) {
        float start = view.getRotation();
        // rotationBy is relative, so the difference from the current angle is computed and shifted
        // by 360 to take the shorter way. From 0 to 270 the delta is 270, above 181, so the view
        // turns by -90.
        float delta = toDegrees - start;

        //保证delta在[-180, 180]范围内
        if (delta > 181) {
            delta = delta - 360;
        } else if (delta < -181) {
            delta = 360 + delta;
        }

        view.animate()
                .rotationBy(delta)
                .setDuration(100)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }

    //录制按钮缩小
    private void shrinkProgressBar() {
        // Scales the progress bar to 80% over 500 ms while a section is recording;
        // restoreProgressBar brings it back to full size.
        progressBar.animate().scaleX(0.8f).scaleY(0.8f).setDuration(500).start();
    }

    //录制按钮恢复
    private void restoreProgressBar() {
        progressBar.animate().scaleX(1f).scaleY(1f).setDuration(500).start();
    }

    //保存文件
    private void saveVideo() {
        String videoCoverPath = videoDir + File.separator + picName;
        boolean renameStatus = false;
        boolean isCopy = false;
        boolean isSuccess = false;
        Bitmap videoBitmap = null;

        // Deletes any earlier file with the target name in tempDir first, so the first listed file
        // is a section file and the rename does not collide.
        new File(tempDir, videoName).delete();
        File[] files = new File(tempDir.toString()).listFiles();
        if (files != null && files.length > 0) {
            File file = files[0];
            // The section file is renamed in place in tempDir to the fixed video name, then copied
            // to videoDir.
            File newFile = new File(file.getParent() + File.separator + videoName);
            renameStatus = file.renameTo(newFile);
            Logger.error("视频重命名状态>>" + renameStatus + "  新视频名称:" + newFile.getPath());
            if (renameStatus) {
                isCopy = FileUtils.copyToDir(newFile.getPath(), videoDir);
                if (isCopy) {
                    // Reads the thumbnail from the copy in videoDir, not from tempDir.
                    videoBitmap = ThumbnailUtils.createVideoThumbnail(videoDir + File.separator + videoName, 1000);
                    if (videoBitmap != null && !videoBitmap.isRecycled()) {
                        try {
                            FileOutputStream fos = new FileOutputStream(videoCoverPath);
                            // JPEG quality 90; isSuccess is set only after the stream has closed
                            // without an exception.
                            videoBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                            fos.close();
                            isSuccess = true;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Logger.error("bitmap2File error FileNotFoundException " + e.getMessage());
                        } catch (IOException e) {
                            e.printStackTrace();
                            Logger.error("bitmap2File error IOException " + e.getMessage());
                        }
                    }
                }
            }
        }
        // Any failed step (no files, rename, copy, thumbnail or write) ends in the same toast and
        // finishes the activity without setting a result.
        if (isSuccess) {
            returnResult(videoCoverPath);
        } else {
            Logger.error("操作失败renameStatus:" + renameStatus + " isCopy:" + isCopy + " videoBitmap:" + videoBitmap + " files:" + files);
            ToastUtil.show("视频保存失败", this);
            finish();
        }
    }

    //将视频和封面结果返回
    private void returnResult(String videoCoverPath) {
        Intent data = new Intent();
        // VIDEO_TEMP_URI and VIDEO_URI both hold the copy in videoDir.
        data.putExtra("VIDEO_TEMP_URI", videoDir + File.separator + videoName);
        data.putExtra("VIDEO_URI", videoDir + File.separator + videoName);
        data.putExtra("VIDEO_SCREENSHOT", videoCoverPath);//抽帧的封面;
        // totalDuration is the speed-adjusted total last set by updateSectionState, in
        // milliseconds, cast to int.
        data.putExtra("MEDIA_TIME", (int) totalDuration);
        data.putExtra("KEY_LANDSCAPE", isLandscape);//相机角度

        data.putExtra("KEY_VIDEO_STATUS", true);
        // The result is set before finish so the caller receives RESULT_OK with these extras.
        setResult(RESULT_OK, data);
        finish();
    }
}
