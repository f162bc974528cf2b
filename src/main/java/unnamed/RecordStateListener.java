/*
 * Callback contract for recorder state changes; the section callbacks each carry the section
 * length, the running total and the section count, so a UI can update from one call.
 */
package unnamed;

/**
 * {@link ShortVideoRecorder} 的录制状态回调，都在主线程。时长单位为毫秒。
 */
public interface RecordStateListener {

    /** 预览已就绪，可以开始录制 */
    void onReady();

    void onError(int errorCode);

    /** 总时长太短 */
    void onDurationTooShort();

    void onRecordStarted();

    /** 当前片段录制中 */
    void onSectionRecording(long sectionDuration, long totalDuration, int sectionCount);

    void onRecordStopped();

    /** 新增一段：该段时长、总时长、段数 */
    void onSectionIncreased(long incDuration, long totalDuration, int sectionCount);

    /** 删除一段：该段时长、剩余总时长、段数 */
    void onSectionDecreased(long decDuration, long totalDuration, int sectionCount);

    /** 已录满最长时长 */
    void onRecordCompleted();
}
