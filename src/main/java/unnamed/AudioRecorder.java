package unnamed;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * 录音类
 */
public class AudioRecorder {
    private final String TAG = AudioRecorder.class.getName();

    /**
     * Created eagerly; it becomes null after stopRecording releases it.
     */
    private MediaRecorder recorder = new MediaRecorder();

    /**
     * 开始录音
     *
     * @param path 文件保存的地址和文件名
     * @return 是否开始录音成功
     */
    public boolean startRecording(String path) {
        try {
            // 创建MediaRecorder
            if (recorder == null) {
                recorder = new MediaRecorder();
                recorder.setOnErrorListener(null);
            } else {
                // reset returns a reused recorder to its initial state so it can be configured
                // again, e.g. one left stopped by pauseRecording.
                recorder.reset();
            }
        } catch (Exception e) {
            Logger.e("start---" + e);
        }
        // 设置录音的音频来源，录音为音频
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 设置录音的输出格式
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        // 设置输出文件
        recorder.setOutputFile(path);
        // 设置音频编码方式
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        // Only an IOException from prepare yields false; a RuntimeException from start propagates
        // to the caller.
        try {
            // 准备录制
            recorder.prepare();
            // 开始录制
            recorder.start();

            return true;

        } catch (IOException exception) {
            Logger.e(TAG + "--录音start--prepare() failed");
        }
        return false;
    }

    /**
     * 停止录音
     */
    public boolean stopRecording() {
        if (recorder != null) {
            recorder.setOnErrorListener(null);
            recorder.setPreviewDisplay(null);
            try {
                // stop前必须start...
                recorder.stop();
            } catch (IllegalStateException e) {
                Logger.e("stopRecord---" + e);
            } catch (RuntimeException e) {
                Logger.e("stopRecord---" + e);
            } catch (Exception e) {
                Logger.e("stopRecord---" + e);
            } finally {
                // Release and the reset to null happen even if stop throws.
                recorder.release();
                recorder = null;
            }
        }
        return false;
    }

    /**
     * 暂停录音（停止但不释放）。
     */
    public boolean pauseRecording() {
        if (recorder != null) {
            recorder.setOnErrorListener(null);
            recorder.setPreviewDisplay(null);
            try {
                // Stops without release, so the next startRecording reuses this instance through
                // reset.
                recorder.stop();
            } catch (IllegalStateException e) {
                Logger.e("pause---" + e);
            } catch (RuntimeException e) {
                Logger.e("pause---" + e);
            } catch (Exception e) {
                Logger.e("pause---" + e);
            }
        }
        return false;
    }
}
