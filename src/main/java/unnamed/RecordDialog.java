/*
 * Records audio in segments and saves them as one file plus a database record. prepareRecording,
 * run from onCreate, creates the folders and empties the temp folder. Each tap on the record
 * button either starts a new segment file or pauses the current one and adds its path to the
 * segment list. A Timer posts one message per second to the Handler, which advances the progress
 * bar and the mm:ss text and pauses at the limit. OK stops any active segment, joins the segments
 * in the record folder and stores a ResultRecorderModel; cancel only empties the temp folder.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennevel.aldalor.R;
import com.rennevel.aldalor.core.model.ResultRecorderModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * 录制语音对话框
 */
public class RecordDialog extends Dialog {

    /** 时间字符串 */
    private String durationText = "00:00";
    /** 录音对象 */
    private AudioRecorder recorder;
    /** 时间文本 */
    private TextView timeText;
    /** 确定与取消按钮 */
    private Button okButton, cancelButton;
    /** 停止录音按钮 */
    private ImageButton recordButton;
    /** 时间进度条 */
    private ProgressBar progressBar;
    /** 时间进度条相应的根布局 */
    LinearLayout rootLayout;
    /** 定时器 */
    Timer timer;
    /** 定时器任务 */
    TimerTask timerTask;
    /** 时间 */
    private long startTime;
    /** 是否暂停 */
    private boolean paused;
    /** 当前时间（单位：秒） */
    int elapsedSeconds = 0;
    /** 最大时间（单位：秒） */
    int maxSeconds = 5 * 60;
    /** 秒数 */
    int seconds = 0;
    /** 分钟 */
    int minutes = 0;
    /** 录音文件数 */
    int segmentIndex = 0;
    /** 录音文件目录 */
    private String recordDir = AppContext.TEMP_DIR;
    /** 当前录音文件名 */
    private File currentFile;
    /** 录音保存路径列表 */
    private List<String> segmentPaths;
    /** 录音文件后缀 */
    private final String fileExtension = ".aac";
    /** 上下文环境 */
    private Context context;
    /** 录音名 */
    private String recordName;
    /** 录音存储实体 */
    private ResultRecorderDao recordStore;
    /** 删除按钮监听器 */
    private RecorderListAdapter.RecorderDeleteListener listener;

    /**
     * Bound to the thread that builds the dialog, so ticks sent from the Timer thread update views
     * here. what 0 starts the timer once recording has begun; what 1 carries the elapsed second
     * count.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    startTimer();
                    break;
                case 1:
                    int count = (Integer) msg.obj;
                    // At the 300th tick the segment is paused and closed; after that the record
                    // button refuses to resume, because elapsedSeconds is no longer below
                    // maxSeconds.
                    if (count == maxSeconds) {
                        pauseRecording();
                        paused = true;
                    }
                    updateProgress(count);
                    break;
            }
        };
    };


    /**
     * recordName must contain at least one underscore and end in an integer after its last
     * underscore, because mergeSegments splits it. Example: "a_12_3" gives did "12" and order
     * number 3.
     */
    public RecordDialog(Context context, String recordName, RecorderListAdapter.RecorderDeleteListener listener) {
        super(context, R.style.dialog);
        this.context = context;
        this.recordName = recordName;
        this.listener = listener;
        this.recordStore = new ResultRecorderDao();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.dialog_recorder);
        // bindViews runs before bindListeners, which attaches handlers to the buttons it found;
        // back and outside taps are disabled, so only the buttons close the dialog.
        bindViews();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        prepareRecording();
        bindListeners();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        rootLayout = (LinearLayout) findViewById(R.layout.dialog_recorder);
        timeText = (TextView) findViewById(R.id.dialog_cur_time);
        okButton = (Button) findViewById(R.id.ok_btn);
        cancelButton = (Button) findViewById(R.id.cancle_btn);
        recordButton = (ImageButton) findViewById(R.id.record_btn);
        progressBar = (ProgressBar) findViewById(R.id.time_pb);
    }

    /**
     * 准备录音
     */
    private void prepareRecording() {
        // Both the final record folder and the temp segment folder are created if absent; the temp
        // folder is then emptied so leftover segments from an earlier session are not merged.
        File file = new File(AppContext.RECORD_SUB_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(recordDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        // 清空录音文件夹
        FileUtils.clearDir(recordDir);

        recorder = new AudioRecorder();
        segmentIndex = 0;
        // Starts paused with index 0, so the first tap records into 0.aac.
        paused = true;
        segmentPaths = new ArrayList<>();
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        recordButton.setImageResource(R.drawable.recorder_playing_btn);
        // The start time is taken only for the first segment, so it marks when the whole recording
        // began. Later segments are named by index; index 2 writes 2.aac in the temp folder.
        if (segmentIndex == 0) {
            startTime = System.currentTimeMillis();
        }
        currentFile = new File(recordDir, segmentIndex + fileExtension);
        boolean success = recorder.startRecording(currentFile.getAbsolutePath());
        // paused stays true if the recorder did not start, so the next tap tries again.
        paused = !success;
        if (success) {
            // The timer is started through the handler, and only after the recorder reports
            // success.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 暂停录音
     */
    private void pauseRecording() {
        // The ended segment's path is appended on every pause, so the list keeps recording order
        // for the merge.
        recordButton.setImageResource(R.drawable.recorder_pause_btn);
        recorder.pauseRecording();
        stopTimer();
        segmentPaths.add(currentFile.getPath());
    }

    /**
     * 停止录音
     */
    private void stopRecording() {
        // Like a pause, stopping also lists the current segment so the merge includes it.
        recorder.stopRecording();
        stopTimer();
        segmentPaths.add(currentFile.getPath());
    }

    /**
     * 开始计时
     */
    private void startTimer() {
        // Ticks every 1000 ms after a first 1000 ms delay, on the Timer's own thread.
        // elapsedSeconds is never reset between segments, so the count carries across pauses; the
        // task cancels itself on the tick that reaches maxSeconds + 1.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = ++elapsedSeconds;
                handler.sendMessage(msg);
                if (elapsedSeconds == maxSeconds + 1) {
                    this.cancel();
                }
            }
        }, 1000, 1000);
    }

    /**
     * 停止计时
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 设置进度
     */
    private void updateProgress(int count) {
        // 设置行进度条当前进度
        progressBar.setProgress(count * 100 / maxSeconds);
        // 更新时间
        ++seconds;
        // Minutes and seconds are counted one step per call instead of being derived from count;
        // after 61 calls they are 1 and 1, shown as 01:01. The progress above uses integer percent
        // of maxSeconds: at 90 ticks, 90*100/300 = 30.
        if (seconds >= 60){
            seconds = 0;
            ++minutes;
        }
        // Each part is zero-padded to two digits when below 10, so 5 minutes 7 seconds reads
        // 05:07.
        durationText = "";
        if (minutes < 10){
            durationText = "0" + minutes + ":";
        }else{
            durationText = minutes + ":";
        }
        if (seconds < 10){
            durationText += "0" + seconds;
        }else{
            durationText += seconds;
        }
        timeText.setText(durationText);
    }

    /**
     * Divides before multiplying: on a 1080 px wide screen, 1080/4*3 = 810 px.
     */
    public void resizeWidth() {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = ScreenUtils.getScreenWidth(context) / 4 * 3;
        this.getWindow().setAttributes(lp);
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);
                // Only an active segment needs stopping; a paused one was already closed and
                // listed.
                if (!paused) {
                    stopRecording();
                }
                // 清空录音文件夹
                FileUtils.clearDir(recordDir);
                dismiss();
            }
        });

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);

                // 防快速点击
                if(ViewUtils.isFastClick()){
                    ToastUtil.show("点击太快",AppContext.getContext());
                    return;
                }
                // 超出最大时长
                if (elapsedSeconds >= maxSeconds) {
                    ToastUtil.show("超出最大录音时长,请先保存",AppContext.getContext());
                    return;
                }

                // 录音
                if (paused) {
                    startRecording();
                }

                //停止录音
                else{
                    // The index is raised before pausing so the next start opens a new file, while
                    // pauseRecording still lists currentFile, the segment just ended.
                    ++segmentIndex;
                    pauseRecording();
                    paused = true;
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService2.logViewClick(v);

                //停止录音
                if (!paused) {
                    stopRecording();
                }

                //合并录音文件
                if(segmentPaths.size() > 0) {
                    mergeSegments(segmentPaths);
                }
                // The listener is called whether or not anything was merged or saved.
                if(listener != null){
                    listener.onDeleted();
                }
                dismiss();
            }
        });
    }

    /**
     * 合并录音
     * @param list
     */
    public void mergeSegments(List<String> list) {

        // dontMerge stays true until the first non-empty segment has been written whole; every
        // later non-empty segment then skips its first 6 bytes. shortSegment stays true, and
        // nothing is saved, when every segment is empty.
        boolean dontMerge = true, shortSegment = true;
        File target;
        // The target goes in the record folder under recordName; opening the stream without append
        // replaces any earlier content.
        target = new File(AppContext.RECORD_SUB_DIR, recordName + fileExtension);

        if(!target.exists()) {
            try {
                target.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream output = null;
        try {
            output = new FileOutputStream(target);
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < list.size(); i++) {
            File sourceFile = new File(list.get(i));
            Log.d("list的长度", list.size()+"");

            try (FileInputStream isf = new FileInputStream(sourceFile)) {
                // The buffer is sized by available(), and that same length is written on each
                // read.
                byte[] buffer = new byte[isf.available()];
                int len = buffer.length;

                // Example with segments of 100, 0 and 80 bytes: the first is written whole, the
                // second is only logged, and the third loses its first 6 bytes, for 174 bytes in
                // total.
                if (i == 0 && len > 0) {

                    shortSegment = false;
                    dontMerge = false;
                    while (isf.read(buffer) != -1) {
                        // 合并第一份文件,从位置 0 开始
                        output.write(buffer, 0, len);
                    }

                } else if (len > 0) {

                    if (!dontMerge) {

                        while (isf.read(buffer) != -1) {
                            // 合并以后的文件,从位移 6 开始(去头)
                            output.write(buffer, 6, len - 6);
                        }
                    } else {

                        // 之前尚无有效文件,从位置 0 开始
                        shortSegment = false;
                        dontMerge = false;
                        while (isf.read(buffer) != -1) {
                            output.write(buffer, 0, len);
                        }
                    }
                } else {
                    Logger.error((i) + "getInputCollection--单个文件长度==" + len);
                }
                output.flush();
                isf.close();
                System.out.println("合成文件长度：" + target.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            if (output != null) {
                output.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A record is saved only when the merged file has data and some segment was non-empty;
        // otherwise a too-short toast is shown. In both cases the temp folder is emptied
        // afterwards.
        if (target.length() > 0 && !shortSegment) {
            ResultRecorderModel m = new ResultRecorderModel();
            String[] filename = recordName.split("_");
            m.setDid(filename[1]);
            m.setName(recordName + ".aac");
            m.setLengh(durationText);
            m.setPath(AppContext.RECORD_SUB_DIR + recordName + ".aac");
            m.setOrderNum(Integer.parseInt(filename[filename.length - 1]));
            // startTime is still 0 only if startRecording never ran in this dialog.
            if(startTime == 0){
                startTime = System.currentTimeMillis();
            }
            m.setCreatTime(startTime);
            //更新时长
            MediaPlayer mp = MediaPlayer.create(context, Uri.parse(AppContext.RECORD_SUB_DIR + recordName + ".aac"));
            if(mp != null && !"".equals(mp)){
                m.setLengh(DateUtils2.formatDuration(mp.getDuration() / 1000));
                mp.release();
            }
            recordStore.save(m);
        }else{
            ToastUtil.show("录音太短",AppContext.getContext());
        }
        // 清空录音文件夹
        FileUtils.clearDir(recordDir);
    }
}
