/*
 * Callback interface with start, stop and cancel hooks for manual focus, and start and stop hooks
 * for auto focus.
 */
package unnamed;

/**
 * 短视频录制时的对焦回调。
 */
public interface FocusListener {

    void onManualFocusStart(boolean success);

    void onManualFocusStop(boolean success);

    void onManualFocusCancel();

    void onAutoFocusStart();

    void onAutoFocusStop();
}
