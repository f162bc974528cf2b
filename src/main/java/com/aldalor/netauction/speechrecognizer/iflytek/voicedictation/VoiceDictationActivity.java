/*
 * Push-to-talk voice dictation screen that records only while a button is held. A long press
 * checks the audio permission and starts recognition, the touch listener watches for a drag above
 * the button to cancel and for the release to stop, and the recognizer callbacks add parsed text
 * to a buffer. Touch events and asynchronous recognizer callbacks share the flags touchDown,
 * longPressStarted, cancelling, finalResultReceived and errorCode. These flags exist because
 * either the release or the final result may arrive first, and whichever comes second does the
 * commit or the error handling. A non-empty result is sent out as a local broadcast and the screen
 * finishes; a local finish broadcast can also close it.
 */
package com.aldalor.netauction.speechrecognizer.iflytek.voicedictation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.aldalor.netauction.speechrecognizer.R;

import unnamed.LocalBroadcastHelper;
import unnamed.PermissionChecker;
import unnamed.SpeechRecognizerHelper;

/**
 * 语音输入
 *
 */
public class VoiceDictationActivity extends Activity {
    public static String TAG = VoiceDictationActivity.class.getSimpleName();
    private Context context;
    private LinearLayout floatView;
    private LinearLayout tipLayout;
    private TextView firstTipText;
    private TextView secondTipText;
    private LinearLayout processLayout;
    private ImageView waveImage;
    private TextView cancelTipText;
    private RelativeLayout listeningButtonLayout;
    private ImageView startListeningButton;
    private ImageView closeButton;
    /**
     * Most recent recognizer error, used only for its description in handleError's log line;
     * startListening clears it.
     */
    private SpeechError lastError;
    private AnimationDrawable spreadAnimation;
    private AnimationDrawable lowWaveAnimation;
    private AnimationDrawable middleWaveAnimation;
    private AnimationDrawable highWaveAnimation;
    private AnimationDrawable dictationAnimation;
    private LocalBroadcastHelper broadcastHelper;
    private BroadcastReceiver finishReceiver;
    /**
     * Request code sent along with the RECORD_AUDIO permission request.
     */
    private final static int REQUEST_RECORD_AUDIO = 102;
    int listenResult = 0;
    /**
     * Collects the parsed text of every partial result in arrival order; startListening empties it
     * for each new session.
     */
    private StringBuilder resultBuffer = new StringBuilder();
    /**
     * Set when onResult reports the last result, so a later ACTION_UP can commit at once instead
     * of waiting.
     */
    private boolean finalResultReceived = false;
    /**
     * True from ACTION_DOWN until ACTION_UP; onResult and onError leave the work to ACTION_UP
     * while this is set.
     */
    private boolean touchDown = false;
    /**
     * Set only when a long press actually began listening, which lets ACTION_UP tell a stop apart
     * from a plain tap or a press without permission.
     */
    private boolean longPressStarted = false;
    /**
     * True while the finger is above the button's top edge (view-relative y below 0), meaning
     * release should discard the recording.
     */
    private boolean cancelling = false;
    /**
     * Y of the previous move event; each move is compared with it to find the drag direction.
     */
    private float lastTouchY = 0;
    /**
     * -1 means no error in the current session; onError sets it and ACTION_UP reads it.
     */
    private int errorCode = -1;
    /**
     * Whether volume callbacks should drive the wave animation; false while the cancel icon is
     * shown.
     */
    private boolean volumeVisible = false;
    /**
     * Wave level on screen (0 to 2), or -1 for none, so updateWave swaps drawables only when the
     * level changes.
     */
    private int waveLevel = -1;

    @SuppressLint("ShowToast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_dictation_search);
        context = VoiceDictationActivity.this;
        // The recognizer is configured once per creation, before any listener exists, so the first
        // long press finds it ready.
        SpeechRecognizerHelper.getInstance(context)
                .init(initListener)
                .setParameter("params", null)
                .setParameter("engine_type", "cloud")
                // 设置返回结果格式
                .setParameter("result_type", "json")
                // 设置语言
                .setParameter("language", "zh_cn")
                // 设置语言区域
                .setParameter("accent", "mandarin")
                // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
                .setParameter("vad_enable", "1")
                .setParameter("vad_bos", "5000")
                // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
                .setParameter("vad_eos", "2000")
                .setParameter("asr_ptt", "0");
        // Views must be looked up before setListeners, which attaches handlers to them.
        initViews();
        setListeners();
        // Registering the receiver also sets broadcastHelper, which commitResult and onDestroy
        // depend on.
        registerFinishReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate and releases the recognizer.
        broadcastHelper.unregisterReceiver(finishReceiver);
        SpeechRecognizerHelper.getInstance(context).release();
    }

    // 查找界面中的控件和动画资源
    private void initViews() {
        floatView = (LinearLayout) findViewById(R.id.ll_dictation_float_view);
        tipLayout = (LinearLayout) findViewById(R.id.ll_dictation_tip);
        firstTipText = (TextView) findViewById(R.id.tv_dictation_first_tip);
        secondTipText = (TextView) findViewById(R.id.tv_dictation_second_tip);
        processLayout = (LinearLayout) findViewById(R.id.ll_dictation_process);
        waveImage = (ImageView) findViewById(R.id.iv_voice_wave);
        cancelTipText = (TextView) findViewById(R.id.tv_cancel_dictation_tip);
        listeningButtonLayout = (RelativeLayout) findViewById(R.id.rl_listening_btn);
        startListeningButton = (ImageView) findViewById(R.id.iv_start_listening);
        closeButton = (ImageView) findViewById(R.id.iv_close_voice_dictation_view);
        // Animations are loaded once and reused; the start and stop helpers guard against null and
        // against restarting one that is running.
        spreadAnimation = (AnimationDrawable) getResources()
                .getDrawable(R.drawable.anim_voice_dictation_listen_btn_spread);
        lowWaveAnimation = (AnimationDrawable) getResources()
                .getDrawable(R.drawable.anim_voice_dictation_listening_wave_low);
        middleWaveAnimation = (AnimationDrawable) getResources()
                .getDrawable(R.drawable.anim_voice_dictation_listening_wave_middle);
        highWaveAnimation = (AnimationDrawable) getResources()
                .getDrawable(R.drawable.anim_voice_dictation_listening_wave_high);
        dictationAnimation = (AnimationDrawable) getResources()
                .getDrawable(R.drawable.anim_voice_dictation_dictationing);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void setListeners() {
        // Returning false leaves the event to the view, so its own long-click detection still
        // fires.
        startListeningButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDown = true;
                        cancelling = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.i(TAG, " MotionEvent.ACTION_MOVE -->" + event.getY());
                        // Y shrinks as the finger moves up; for example lastTouchY 40 and y 35
                        // gives -5, which shows the cancel tip and icon, but cancelling only turns
                        // true once y drops below 0.
                        if (event.getY() - lastTouchY < -3) {
                            cancelTipText.setText("松开手指，取消搜索");
                            stopWaveAnimations();
                            waveImage.setBackgroundResource(R.drawable.voice_dictation_cancel);
                            if (event.getY() < 0)
                                cancelling = true;
                            else
                                cancelling = false;

                        } else if (event.getY() - lastTouchY > 3) {
                            // A downward move of more than 3 px restores the normal tip and turns
                            // the volume wave back on; -1 maps to level 0, so the low wave shows
                            // until the next volume callback.
                            cancelTipText.setText("手指上滑，取消搜索");
                            volumeVisible = true;
                            updateWave(-1);
                            if (event.getY() < 0)
                                cancelling = true;
                            else
                                cancelling = false;
                        }
                        // Updated on every move, so the 3 px threshold applies per event and a
                        // slow drag of 3 px or less per event never switches state.
                        lastTouchY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Release above the button throws the session away and puts the button
                        // back to idle.
                        if (cancelling) {
                            SpeechRecognizerHelper.getInstance(context).cancel();
                            tipLayout.setVisibility(View.GONE);
                            processLayout.setVisibility(View.GONE);
                            startListeningButton.setBackgroundResource(R.drawable.voice_dictation_long_press_btn);
                        } else if (!cancelling && longPressStarted) {
                            SpeechRecognizerHelper.getInstance(context).stopListening();
                            stopSpreadAnimation();
                            stopWaveAnimations();
                            processLayout.setVisibility(View.GONE);
                            startDictationAnimation();
                            if (finalResultReceived) {
                                stopDictationAnimation();
                                startListeningButton.setBackgroundResource(R.drawable.voice_dictation_long_press_btn);
                                commitResult();
                            } else if (errorCode != -1) {
                                handleError(errorCode);
                            }
                        }
                        // Reset on every release, whichever branch ran.
                        touchDown = false;
                        longPressStarted = false;
                        break;
                }
                return false;
            }
        });
        startListeningButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Listening starts only with the permission; otherwise, on Android M and later, it
                // is requested and nothing starts for this press.
                if (PermissionChecker.hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
                    processLayout.setVisibility(View.VISIBLE);
                    startSpreadAnimation();
                    cancelTipText.setText("手指上滑，取消搜索");
                    volumeVisible = true;
                    // Shows the low wave right away, before the first volume callback.
                    updateWave(0);
                    startListening();
                    // Set after listening starts so the coming ACTION_UP is treated as a stop.
                    longPressStarted = true;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
                }
                return false;
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing stops every animation and the recording before finishing.
                stopDictationAnimation();
                stopSpreadAnimation();
                stopWaveAnimations();
                SpeechRecognizerHelper.getInstance(context).stopListening();
                finish();
            }
        });
    }

    private void registerFinishReceiver() {
        broadcastHelper = LocalBroadcastHelper.getInstance(context);
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Intents carrying any other action are ignored.
                if (intent == null || !TextUtils.equals(intent.getAction(),
                        "action_finish_voice_dictation_activity"))
                    return;
                finish();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_finish_voice_dictation_activity");
        broadcastHelper.registerReceiver(finishReceiver, intentFilter);
    }

    /**
     * 初始化监听器。
     */
    private InitListener initListener = new InitListener() {
        // Code 0 means success; any other code is only logged.
        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            if (code != 0) {
                Log.i(TAG, "初始化监听器失败");
            }
        }
    };

    /**
     * Also clears volumeVisible, so later volume callbacks keep the waves stopped until a move or
     * long press turns them back on.
     */
    private void stopWaveAnimations() {
        waveLevel = -1;
        volumeVisible = false;
        if (lowWaveAnimation != null && lowWaveAnimation.isRunning())
            lowWaveAnimation.stop();
        if (middleWaveAnimation != null && middleWaveAnimation.isRunning())
            middleWaveAnimation.stop();
        if (highWaveAnimation != null && highWaveAnimation.isRunning())
            highWaveAnimation.stop();
    }

    /**
     * Volume under 5 gives level 0, 5 to 10 gives level 1, and above 10 gives level 2; for example
     * 7 gives level 1. Repeated callbacks at the same level leave the running animation alone.
     */
    private void updateWave(int volume) {
        int level;
        if (volume < 5) {
            level = 0;
        } else if (5 <= volume && volume <= 10) {
            level = 1;
        } else {
            level = 2;
        }
        if (waveLevel != level) {
            waveLevel = level;
            if (lowWaveAnimation != null && lowWaveAnimation.isRunning())
                lowWaveAnimation.stop();
            if (middleWaveAnimation != null && middleWaveAnimation.isRunning())
                middleWaveAnimation.stop();
            if (highWaveAnimation != null && highWaveAnimation.isRunning())
                highWaveAnimation.stop();
            if (waveLevel == 0) {
                if (lowWaveAnimation != null) {
                    waveImage.setBackgroundDrawable(lowWaveAnimation);
                    lowWaveAnimation.start();
                }
            } else if (waveLevel == 1) {
                if (middleWaveAnimation != null) {
                    waveImage.setBackgroundDrawable(middleWaveAnimation);
                    middleWaveAnimation.start();
                }
            } else if (waveLevel == 2) {
                if (highWaveAnimation != null) {
                    waveImage.setBackgroundDrawable(highWaveAnimation);
                    highWaveAnimation.start();
                }
            }
        }
    }

    /**
     * Volume callbacks drive the wave, result callbacks fill the buffer, and errors are recorded
     * for whichever side handles them.
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Log.i(TAG, "当前正在说话，音量大小：" + volume + " 返回音频数据：" + data.length);
            // When the wave is hidden (cancel state or after a stop), each volume callback stops
            // any wave instead.
            if (volumeVisible)
                updateWave(volume);
            else
                stopWaveAnimations();
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.i(TAG, results.getResultString());
            appendResult(results);
            // On the last result, a cancelling drag discards it and a lifted finger commits it; if
            // the finger is still down, nothing happens here and ACTION_UP commits through
            // finalResultReceived.
            if (isLast) {
                finalResultReceived = true;
                Log.i(TAG, "最后的结果 ->" + results.getResultString());
                if (cancelling) {
                    SpeechRecognizerHelper.getInstance(context).cancel();
                    tipLayout.setVisibility(View.GONE);
                    processLayout.setVisibility(View.GONE);
                    startListeningButton.setBackgroundResource(R.drawable.voice_dictation_long_press_btn);
                } else if (!touchDown) {
                    stopDictationAnimation();
                    startListeningButton.setBackgroundResource(R.drawable.voice_dictation_long_press_btn);
                    SpeechRecognizerHelper.getInstance(context).cancel();
                    commitResult();
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            Log.i(TAG, "识别发生错误 ：" + error.getErrorCode() + "/" + error.getErrorDescription());
            lastError = error;
            // Kept so that an error arriving while the finger is down is handled at ACTION_UP.
            errorCode = error.getErrorCode();
            // Handled now only if the finger is up and not cancelling.
            if (!touchDown && !cancelling)
                handleError(errorCode);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * An empty result sends the screen back to idle with the tip visible; a non-empty one closes
     * the screen and broadcasts the text.
     */
    private void commitResult() {
        String result = resultBuffer.toString();
        if (TextUtils.isEmpty(result)) {
            stopDictationAnimation();
            stopSpreadAnimation();
            stopWaveAnimations();
            processLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
            startListeningButton.setBackgroundResource(R.drawable.voice_dictation_long_press_btn);
            SpeechRecognizerHelper.getInstance(context).cancel();
        } else {
            finish();
            // finish() only schedules the close, so the broadcast below is still sent.
            Intent localIntent = new Intent("action_get_Voice_dictation_result");
            // Receivers read the text from this extra key under the result action.
            localIntent.putExtra("VoiceDictationResult", result);
            broadcastHelper.sendBroadcast(localIntent);
        }
    }

    /**
     * Error 10118 also hides the process layout and shows the tip again; every other code keeps
     * the layouts as they are and logs the description.
     */
    private void handleError(int errorCode) {
        // 10118: 没有识别到说话内容
        if (errorCode == 10118) {
            stopDictationAnimation();
            stopSpreadAnimation();
            stopWaveAnimations();
            processLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
            startListeningButton.setBackgroundResource(R.drawable.voice_dictation_long_press_btn);
            SpeechRecognizerHelper.getInstance(context).cancel();
        } else {
            Log.i(TAG, "ErrorCode ->" + errorCode + " ErrorCode" + (lastError == null ? "" : lastError.getErrorDescription()));
            stopDictationAnimation();
            stopSpreadAnimation();
            stopWaveAnimations();
            startListeningButton.setBackgroundResource(R.drawable.voice_dictation_long_press_btn);
            SpeechRecognizerHelper.getInstance(context).cancel();
        }
    }

    /**
     * Does nothing if the animation is already running, so repeated calls don't restart it from
     * the first frame.
     */
    private void startSpreadAnimation() {
        if (spreadAnimation != null && !spreadAnimation.isRunning()) {
            startListeningButton.setBackgroundDrawable(spreadAnimation);
            spreadAnimation.start();
        }
    }

    private void stopSpreadAnimation() {
        if (spreadAnimation != null && spreadAnimation.isRunning())
            spreadAnimation.stop();
    }

    /**
     * Puts the dictation animation on the button in place of the spread animation.
     */
    private void startDictationAnimation() {
        if (dictationAnimation != null && !dictationAnimation.isRunning()) {
            startListeningButton.setBackgroundDrawable(dictationAnimation);
            dictationAnimation.start();
        }
    }

    private void stopDictationAnimation() {
        if (dictationAnimation != null && dictationAnimation.isRunning())
            dictationAnimation.stop();
    }

    /**
     * Resets every per-session field before starting, so a result, error or buffer left from the
     * previous session can't reach the ACTION_UP checks.
     */
    public void startListening() {
        tipLayout.setVisibility(View.GONE);
        lastError = null;
        finalResultReceived = false;
        errorCode = -1;
        resultBuffer.delete(0, resultBuffer.length());
        listenResult = SpeechRecognizerHelper.getInstance(context).startListening(recognizerListener);
    }

    // 组装听写结果
    private void appendResult(RecognizerResult result) {
        // Parsing is left to the helper; each fragment is appended, so the final text joins all
        // partial results in order.
        String resultText = SpeechRecognizerHelper.getInstance(context).parseResult(result);
        resultBuffer.append(resultText);
    }

}
