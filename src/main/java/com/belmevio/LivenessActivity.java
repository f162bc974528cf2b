package com.belmevio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.auth.AuthCenter;
import com.base.BaseActivity;

import java.io.File;

/**
 * 活体检测界面：FaceOverlapFragment 按 extras 里的动作序列检测，全部通过后把检测数据存到
 * EXTRA_RESULT_PATH 下，交 LiveBaseModel 上传并比对身份证号和姓名。每个动作限时 MOTION_TIMEOUT_MS，
 * 超时可重试或放弃（放弃按取消上报 AuthCenter）。
 */
public class LivenessActivity extends BaseActivity implements CameraOverlapFragment.OnLivenessCallBack {

    /** 检测数据的保存目录（onCreate 时定为应用私有目录下的 liveness/） */
    public static String EXTRA_RESULT_PATH = "";

    private static final int CODE_WAIT_START = 5000;
    private static final int CODE_WAIT_END = 5001;
    private static final int CODE_FAILED = -2044447950;
    private static final int CODE_PASSED = -2044447951;
    private static final long MOTION_TIMEOUT_MS = 10000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private FaceOverlapFragment mFragment;
    private LiveBaseModel mModel;
    private Bundle mBundle;
    private IViewData mViewData;
    private TextView mNoteView;
    private SensorManager mSensorManager;
    private SensorListener mSensorListener;
    private boolean mFinished;

    private final Runnable mTimeoutTask = new Runnable() {
        @Override
        public void run() {
            onMotionTimeout();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EXTRA_RESULT_PATH = getFilesDir().getAbsolutePath() + File.separator + "liveness" + File.separator;
        mBundle = getIntent().getExtras();
        if (mBundle == null) {
            AuthCenter.getInstance().cancelErrorCallBack();
            finish();
            return;
        }
        mViewData = mBundle.getInt("uiType") == 2 ? new UI2ViewData(this) : new DefaultViewData(this);
        mModel = new LiveBaseModel(this);
        mModel.settBundle(mBundle);

        FrameLayout root = new FrameLayout(this);
        root.setId(View.generateViewId());
        mNoteView = new TextView(this);
        mNoteView.setTextColor(Color.WHITE);
        mNoteView.setTextSize(20F);
        mNoteView.setBackgroundColor(0x80000000);
        FrameLayout.LayoutParams noteParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        setContentView(root);

        mFragment = new FaceOverlapFragment();
        mFragment.registerLivenessDetectCallback(this);
        getSupportFragmentManager().beginTransaction().add(root.getId(), mFragment).commitNow();
        root.addView(mNoteView, noteParams);

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensorListener = new SensorListener(mFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSensorManager != null) {
            int[] types = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_ROTATION_VECTOR, Sensor.TYPE_GRAVITY,
                    Sensor.TYPE_MAGNETIC_FIELD};
            for (int type : types) {
                Sensor sensor = mSensorManager.getDefaultSensor(type);
                if (sensor != null) {
                    mSensorManager.registerListener(mSensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorListener);
        }
        super.onPause();
    }

    @Override
    public void onLivenessDetect(int value, int status) {
        if (mFinished) {
            return;
        }
        if (value == CODE_WAIT_START) {
            mNoteView.setText("请正对屏幕，保持不动");
        } else if (value == CODE_WAIT_END) {
            showMotion(ConfigDataUtils.getMotionOrder(mBundle)[0].getValue());
        } else if (value == CODE_PASSED) {
            mHandler.removeCallbacks(mTimeoutTask);
            mNoteView.setText("检测通过");
            mFragment.cleanUpDetector();
            mFinished = true;
            mModel.upload(EXTRA_RESULT_PATH + "livenessResult");
        } else if (value == CODE_FAILED) {
            mHandler.removeCallbacks(mTimeoutTask);
            showRetryDialog("检测失败，请保持人脸在框内");
        } else {
            showMotion(value);
        }
    }

    private void showMotion(int motionValue) {
        int noteId = mViewData.getNoticeStringId(motionValue);
        mNoteView.setText(noteId == -1 ? "" : getString(noteId));
        mHandler.removeCallbacks(mTimeoutTask);
        mHandler.postDelayed(mTimeoutTask, MOTION_TIMEOUT_MS);
    }

    private void onMotionTimeout() {
        mFragment.pauseDetect();
        showRetryDialog("检测超时，请按提示完成动作");
    }

    private void showRetryDialog(String message) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("重新检测", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mFragment.reDetect(mBundle);
                        mFragment.resetStatus(false);
                        mFragment.startDetect();
                        showMotion(ConfigDataUtils.getMotionOrder(mBundle)[0].getValue());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancel();
                    }
                })
                .show();
    }

    @Override
    public void onErrorHappen(int code) {
        if (mFinished) {
            return;
        }
        mHandler.removeCallbacks(mTimeoutTask);
        if (code == CameraOverlapFragment.ERROR_CAMERA) {
            showErrorToast("相机打开失败，请检查相机权限");
        } else {
            showErrorToast("活体检测初始化失败");
        }
        cancel();
    }

    private void cancel() {
        mFinished = true;
        AuthCenter.getInstance().cancelErrorCallBack();
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mFinished) {
            finish();
            return;
        }
        mHandler.removeCallbacks(mTimeoutTask);
        cancel();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mTimeoutTask);
        super.onDestroy();
    }
}
