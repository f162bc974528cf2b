/*
 * Drives liveness detection from camera preview frames through an ordered list of motions,
 * reporting progress to the screen via onDetected. onCreateView loads the wait time, motion order
 * and detector config from the intent extras and installs a preview callback. That callback shows
 * a waiting screen for mWaitTime, then unpauses and copies each frame into mTmpByte. The thread
 * started in onResume polls every 2 ms, moves the newest frame into mDetectImageByte, creates and
 * starts the detector on demand, and lets trackFaces advance mCurMotionNo. Synchronized methods
 * guard the detector, while a lock on mTmpByte guards the frame handoff between the camera thread
 * and the detect thread.
 */
package com.belmevio;

import android.hardware.Camera;
import android.hardware.SensorEvent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensetime.stlivenesslibrary.LivenessDetector;

import unnamed.DebugTools;
import unnamed.FileUtil;
import unnamed.EncryptUtil;
import unnamed.IntervalTimer;
import unnamed.LogLevel;
import unnamed.Logger;
import unnamed.RootChecker;

/**
 * 人脸检测fragment
 */
public class FaceOverlapFragment extends CameraOverlapFragment {

    /**
     * Volatile so the detect thread's loop sees the kill flag that stopDetectThread sets from
     * another thread.
     */
    private volatile boolean mIsKilled = false;
    /**
     * Starts true, so frames are neither stored nor read until startDetect runs at the end of the
     * wait period.
     */
    public boolean mPaused = true;

    private Thread mDetectThread;
    /**
     * Set by writeByte when a new frame sits in mTmpByte and cleared by readByteToDetect, so each
     * stored frame is handed to the detect thread once.
     */
    private boolean mNV21DataIsReady = false;
    private byte[] mDetectImageByte; // buffer to save preview image in NV21 format
    /**
     * Index into mDetectMotions; once it equals the array length, every motion has passed and
     * trackFaces does nothing more.
     */
    private int mCurMotionNo = 0; // 用于保存当前要检测的动作序号

    private boolean[] mDetectResult; // 活体检测结果
    private LivenessDetector.Motion[] mDetectMotions;

    private LivenessDetector mDetector = null;
    private int mDetectConfig;
    private byte[] mTmpByte; // 用于保存前一帧的图片，当成功开始检测后，把图片传到mDetectImageByte
    /**
     * In milliseconds; init replaces it with the "waitTime" extra in seconds, raised to at least
     * 1000.
     */
    private long mWaitTime = 1000; // 主动检测中等待时间
    private boolean mStartedWaitUI = false; // 等待UI是否弹出
    private boolean mEndedWaitUI = false; // 等待UI是否被销毁
    /**
     * Public flag that this class only clears, when detection stops after a tracking loss or after
     * the last motion.
     */
    public boolean startAddSequentialInfo = false;
    /**
     * Holds the result of the last mDetector.start; trackFaces keeps retrying the start while it
     * is false and only calls detect once it is true.
     */
    private boolean mStartDetectorSuccess = false;

    /**
     * Set when startAndSetStaticInfo runs with a detector; until then addSequentialInfo drops
     * sensor data.
     */
    private boolean mCreatedDetectorHandle = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getActivity().getIntent().getExtras();
        // init has to run first, because the preview callback compares elapsed time against the
        // mWaitTime that init sets.
        init(bundle);
        initStateAndPreviewCallBack();
        return view;
    }

    /*****************fragment 独有方法***********************/
    public void pauseDetect() {
        // Only sets the flag, leaving the detector alone; writeByte, readByteToDetect and the
        // detect loop all check it.
        mPaused = true;
    }

    public void startDetect() {
        mPaused = false;
    }

    public void reDetect(Bundle bundle) {
        // Ends the current detector session and pauses, then reloads motions and config from the
        // new bundle; detection stays paused until startDetect is called.
        syncStopDetect();
        init(bundle);
    }

    public void onDestroy() {
        super.onDestroy();
        // Stops the thread and waits up to one second for it first, then releases the detector.
        stopDetectThread();
        releaseDetector();
    }

    public byte[] getDetectResult() {
        byte[] detectResult = null;
        // A throw from the detector, including the NullPointerException when mDetector is null, is
        // logged and turns into a null result.
        try {
            detectResult = mDetector.getLivenessResult();
        }
        catch (Exception error) {
            Logger.log(LogLevel.ERROR, "get data from detector failed - " + error.getMessage());
        }
        return detectResult;
    }

    public synchronized void cleanUpDetector() {
        // The session is ended before the result is read and saved under EXTRA_RESULT_PATH +
        // "livenessResult"; a failed save reports error code 1, and the detector is destroyed
        // either way.
        if (mDetector != null) {
            mDetector.end();
            // 保存获取到的数据
            boolean saveSuccess = FileUtil
                    .save(getDetectResult(), LivenessActivity.EXTRA_RESULT_PATH + "livenessResult");

            if (!saveSuccess) {
                // 保存失败后界面逻辑
                onErrorHappen(1);
            }
            mDetector.destroy();
            mDetector = null;
        }
    }

    /***************** 活体检测相关方法 *******************/
    public boolean isCreatedDetectorHandle() {
        return mCreatedDetectorHandle;
    }

    /**
     * 重置检测动作状态
     *
     * @param detectedCallback
     *            为真，结束后会通知界面
     */
    public synchronized void resetStatus(boolean detectedCallback) {
        // 已经有动作开始检测，需要回调
        if (mCurMotionNo > 0) {
            detectedCallback = true;
        }
        resetDetectResult();
        mCurMotionNo = 0;

        if (detectedCallback) {
            // 通知界面从第一个动作重新开始
            onDetected(mDetectMotions[mCurMotionNo].getValue(), mCurMotionNo);
        }
    }

    /**
     * 起始检测逻辑
     */
    public void onResume() {
        super.onResume();
        Logger.log(LogLevel.INFO, " detect fragment is onResume");
        // Keeps a single detect thread; resuming while the old one is still alive reuses it.
        if (mDetectThread == null || !mDetectThread.isAlive()) {
            Logger.log(LogLevel.INFO, " detect fragment is onResume and create detect thread");
            // Clears the kill flag left by an earlier stopDetectThread, or the new loop would exit
            // at once.
            mIsKilled = false;
            mDetectThread = new Thread() {
                public void run() {

                    while (!mIsKilled) {
                        try {
                            // The short sleep keeps the loop polling for frames without spinning
                            // flat out.
                            sleep(2);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
            
                        // readByteToDetect runs first and consumes the frame flag; detection only
                        // proceeds once the preview callback has ended the waiting screen.
                        if (readByteToDetect() && !mPaused) {
                            if (mEndedWaitUI) { // 等待UI销毁后才开始检测
                                createDetectorIfNeed(); // 创建活体检测器
                                trackFaces();
                            }
                        }
                    }
                }
            };
            mDetectThread.start();
        }      
    }

    private void trackFaces() {
        // Every motion has already passed, so there is nothing left to detect.
        if (mCurMotionNo >= mDetectMotions.length) {
            return;
        }
        // Creation and start are retried on each frame until both succeed; until then detectStatus
        // stays null and the frame is skipped.
        if (mDetector == null) {
            createDetectorIfNeed();
        }
        if (mDetector != null && !mStartDetectorSuccess) {
            startAndSetStaticInfo();
        }

        LivenessDetector.Status detectStatus = null;
        if (mDetector != null && mStartDetectorSuccess) {
            detectStatus = detect(mDetectMotions[mCurMotionNo]);
        }

        if (detectStatus == null) {
            return;
        }

        // 判断是否检测成功
        if (detectStatus.getDetectStatus() == LivenessDetector.DetectStatus.TRACKING_MISSED.getValue()) {// 检测失败，以及跟踪失败时回重新开始
            // Losing the face after at least one motion has passed stops detection, saves the
            // encrypted result and reports with the motion count. Losing it on the first motion
            // resets to motion 0 and destroys the detector, so the next frame builds a new one.
            if (mCurMotionNo > 0) {
                syncStopDetect();
            	startAddSequentialInfo = false;
                EncryptUtil.saveEncrypted(getDetectResult(), "livenessEncryFile");
                onDetected(-2044447950, mCurMotionNo);
            }
            else {
                resetStatus(true);
                cleanUpDetector();
            }
        }// 通过当前动作
        // A pass needs both the PASSED status code and isPassed().
        if (detectStatus.getDetectStatus() == LivenessDetector.DetectStatus.PASSED.getValue() && detectStatus.isPassed()) {
            mDetectResult[mCurMotionNo] = true;
            // With three motions, passing index 2 makes mCurMotionNo 3, which equals the length,
            // so detection stops and the completion callback fires; otherwise the screen is told
            // the next motion.
            mCurMotionNo++;
            // 开始检测下一个动作
            detect(LivenessDetector.Motion.NONE);
            // 回调通知用户
            if (mCurMotionNo == mDetectMotions.length) {
                syncStopDetect();
            	startAddSequentialInfo = false;
                onDetected(-2044447951, mCurMotionNo);
            }
            else {
                onDetected(mDetectMotions[mCurMotionNo].getValue(), mCurMotionNo);
            }
        }
    }


    private void setDetectorHandleCreated(boolean created) {
        mCreatedDetectorHandle = created;
    }

    private void initStateAndPreviewCallBack() {
        // 重置动作序列
        mCurMotionNo = 0;
        // 640 × 480 × 3 / 2 = 460800 bytes, the NV21 size for the 640×480 frames that detect
        // passes on; writeByte skips any larger frame.
        mTmpByte = new byte[460800];
        mDetectImageByte = new byte[460800];

        // 获取每帧图像
        setPreviewCallback(new Camera.PreviewCallback() {
            private IntervalTimer mIntervalTimer = new IntervalTimer();// 计算相邻回调执行时间
            private DebugTools mDebugTools = new DebugTools(getActivity());

            @Override
            public void onPreviewFrame(final byte[] cameraData, Camera camera) {
                mDebugTools.record();
                // Frames arriving before mWaitTime has elapsed only trigger the one-time
                // onDetected(5000, 1). The first frame after that triggers onDetected(5001, 1)
                // once and unpauses, and from then on every frame is stored.
                if (mIntervalTimer.elapsedTime(false) < mWaitTime) {
                    if (!mStartedWaitUI) { // 只执行一次
                        onDetected(5000, 1);
                        mStartedWaitUI = true;
                    }
                }
                else {
                    if (!mEndedWaitUI) { // 只执行一次
                        onDetected(5001, 1);
                        mEndedWaitUI = true;
                        startDetect();
                    }
                    writeByte(cameraData); // 把所有帧都保存起来
                }
            }
        });
    }
    
    private void writeByte(byte[] cameraData) {
        if (!mPaused) {
            // Locking on mTmpByte, as readByteToDetect does, keeps the detect thread from copying
            // a half-written frame.
            synchronized (mTmpByte) {
                if (cameraData != null && mTmpByte != null && mTmpByte.length >= cameraData.length) {
                    System.arraycopy(cameraData, 0, mTmpByte, 0, cameraData.length);
                    mNV21DataIsReady = true;
                }
            }
        }
    }

    /**
     * Copies the ready frame into mDetectImageByte, which detect reads, so the detector works on
     * its own copy while the camera keeps overwriting mTmpByte.
     */
    private boolean readByteToDetect() {
        boolean readSuccess = false;
        if (mNV21DataIsReady && !mPaused) {
            synchronized (mTmpByte) {
                if (mTmpByte != null && mDetectImageByte != null && mDetectImageByte.length >= mTmpByte.length) {
                    System.arraycopy(mTmpByte, 0, mDetectImageByte, 0, mTmpByte.length);
                }
                mNV21DataIsReady = false;
                readSuccess = true;
            }
        }
        return readSuccess;
    }

    /**
     * Synchronized with the other detector methods, so creation cannot overlap detect, release or
     * cleanup. Catching Throwable also covers Errors raised while building the detector, and every
     * failure reports error code 1001.
     */
    private synchronized void createDetectorIfNeed() {
        if (mDetector == null) {
            try {
                mDetector = new LivenessDetector(getActivity());
                boolean ret = mDetector.createHandle();
                if (!ret) {
                    onErrorHappen(1001);
                }
                else { // 创建handle成功并开始检测
                    startAndSetStaticInfo();
                }
            } catch (Throwable e) {
                Logger.log(LogLevel.ERROR, "create detector failed - " + e.getMessage());
                onErrorHappen(1001);
            }
        }
    }

    // 开始检测并设置静态信息
    private void startAndSetStaticInfo() {
        if (mDetector != null) {
            // The handle flag is set before the start result is known, but static device info is
            // only sent once start succeeds.
            setDetectorHandleCreated(true);
            mStartDetectorSuccess = mDetector.start(mDetectConfig);
            if(mStartDetectorSuccess) {
            	setDetectorStaticInfo(LivenessDetector.WrapperStaticInfo.DEVICE.getValue(), Build.MODEL); // 设备名字
            	setDetectorStaticInfo(LivenessDetector.WrapperStaticInfo.OS.getValue(), "Android"); // 操作系统名
            	setDetectorStaticInfo(LivenessDetector.WrapperStaticInfo.SDK_VERSION.getValue(), LivenessDetector.getSDKVersion()); // Android封装SDK版本号
            	setDetectorStaticInfo(LivenessDetector.WrapperStaticInfo.SYS_VERSION.getValue(), Build.VERSION.RELEASE); // 系统版本
            	setDetectorStaticInfo(LivenessDetector.WrapperStaticInfo.ROOT.getValue(), String.valueOf(RootChecker.isRooted())); // 是否root
            	setDetectorStaticInfo(LivenessDetector.WrapperStaticInfo.CUSTOMER.getValue(), getActivity().getApplicationContext().getPackageName()); // 包名
            }
        }
    }

    // 清除活体detector的对象
    public synchronized void releaseDetector() {
        // Unlike cleanUpDetector, this ends and destroys the detector without reading or saving
        // its result.
        if (mDetector != null) {
            mDetector.end();
            mDetector.destroy();
            mDetector = null;
        }
    }

    private void stopDetectThread() {
        // The flag is set before the join so the loop leaves after its current iteration.
        mIsKilled = true;
        if (mDetectThread != null) {
            try {
                mDetectThread.join(1000);
            } catch (InterruptedException e) {
                Logger.log(LogLevel.ERROR, "stop detect thread error - " + e.getMessage());
            }
        }
    }

    private void resetDetectResult() {
        int motionSize = mDetectResult.length;
        for (int i = 0; i < motionSize; i++) {
            mDetectResult[i] = false;
        }
    }

    private void setDetectorStaticInfo(int type, String staticInfo) {
        if (mDetector != null) {
            try {
                mDetector.setStaticInfo(type, staticInfo);
            }
            catch (Exception error) {
                Logger.log(LogLevel.ERROR, "set detector static info error- " + error.getMessage());
            }
        }
    }


    private void init(Bundle bundle) {
        // Converts seconds to milliseconds, e.g. 3 becomes 3000, while 0 or a missing key (getInt
        // returns 0) is raised to the 1000 floor.
        mWaitTime = bundle.getInt("waitTime") * 1000;
        if (mWaitTime < 1000) {
            mWaitTime = 1000;
        }
        
        mDetectMotions = ConfigDataUtils.getMotionOrder(bundle);
        mDetectConfig = ConfigDataUtils.getDetectConfig(bundle);
        initLiveResult();
    }

    private void initLiveResult() {
        // With null or empty motions, mDetectResult is left as it was.
        if (mDetectMotions != null && mDetectMotions.length > 0) {
            mDetectResult = new boolean[mDetectMotions.length];
            for (int i = 0; i < mDetectMotions.length; i++) {
                mDetectResult[i] = false;
            }
        }
    }

    // 暂停并结束检测
    public synchronized void syncStopDetect() {
        try {
            // Pausing first stops frame storage and detection; the detector is ended but kept, not
            // destroyed.
            pauseDetect();
            if (mDetector != null) {
                mDetector.end();
            }
        }
        catch (Exception error) {
            Logger.log(LogLevel.ERROR, "end detector failed - " + error.getMessage());
        }
    }

    /*
     * 对当前帧进行检测
     */
    private synchronized LivenessDetector.Status detect(LivenessDetector.Motion motion) {
        // A missing detector or a thrown exception becomes an INTERNAL_ERROR status, so callers
        // always get a non-null result. Frames are read from mDetectImageByte as 640×480 with the
        // camera's orientation.
        LivenessDetector.Status detectResult = null;
        if (mDetector == null) {
            detectResult = new LivenessDetector.Status();
            detectResult.setDetectStatus(LivenessDetector.DetectStatus.INTERNAL_ERROR.getValue());
        }
        else {
            try {
                detectResult =
                    mDetector.detect(mDetectImageByte, 640, 480, mCameraInfo.orientation, motion);
            }
            catch (Exception e) {
                Logger.log(LogLevel.ERROR, "detect error - " + e.getMessage());
                detectResult = new LivenessDetector.Status();
                detectResult.setDetectStatus(LivenessDetector.DetectStatus.INTERNAL_ERROR.getValue());
            }
        }
        return detectResult;
    }


    /*****************   传感器相关   *****************/
    
    /**
     * 添加陀螺仪等顺序信息
     * 
     * @param wrapperSequentialInfo
     *            表示顺序信息的TYPE
     * @param event
     *            提供detector需要的信息值的传感器事件
     * 
     */
    public void addSequentialInfo(LivenessDetector.WrapperSequentialInfo wrapperSequentialInfo, SensorEvent event) {
        // Events are dropped while paused, before a detector exists, before its handle is marked
        // created, or when an argument is null.
        if(mPaused){
            return;
        }
        if(mDetector == null){
            return;
        }
        if(!isCreatedDetectorHandle()){
            return;
        }
        if(wrapperSequentialInfo == null){
            return;
        }
        if(event == null) {
            return;
        }
        try {
            // The first three sensor values are joined with spaces and a trailing space, e.g. 0.1,
            // 9.8, 0.2 gives "0.1 9.8 0.2 ".
            String values = event.values[0] + " " + event.values[1] + " " + event.values[2] + " ";
            mDetector.addSequentialInfo(wrapperSequentialInfo.getValue(), values);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
    }

}
