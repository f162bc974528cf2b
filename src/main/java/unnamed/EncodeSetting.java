/*
 * Mutable holder for video encoding options plus the Context it was built with. Every setting
 * except the context starts at its Java default until a setter runs: null level, zero bitrate and
 * fps, hardware encoding off and rotation 0. No setter checks its value.
 */
package unnamed;

import android.content.Context;

/**
 * 短视频录制的视频编码配置。
 */
public class EncodeSetting {

    /**
     * The enum has a single constant, so it is the only non-null level a caller can set.
     */
    public enum EncodingSizeLevel {
        VIDEO_ENCODING_SIZE_LEVEL_360P_3
    }

    private final Context context;
    private EncodingSizeLevel encodingSizeLevel;
    private int encodingBitrate;
    private int encodingFps;
    private boolean hardwareEncodingEnabled;

    private int rotation;

    public EncodeSetting(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public EncodingSizeLevel getEncodingSizeLevel() {
        return encodingSizeLevel;
    }

    public void setEncodingSizeLevel(EncodingSizeLevel encodingSizeLevel) {
        this.encodingSizeLevel = encodingSizeLevel;
    }

    public int getEncodingBitrate() {
        return encodingBitrate;
    }

    public void setEncodingBitrate(int encodingBitrate) {
        this.encodingBitrate = encodingBitrate;
    }

    public int getEncodingFps() {
        return encodingFps;
    }

    public void setEncodingFps(int encodingFps) {
        this.encodingFps = encodingFps;
    }

    public boolean isHardwareEncodingEnabled() {
        return hardwareEncodingEnabled;
    }

    public void setHardwareEncodingEnabled(boolean hardwareEncodingEnabled) {
        this.hardwareEncodingEnabled = hardwareEncodingEnabled;
    }

    /** Degrees the encoded video is turned by, so it plays upright (0, 90 or 270). */
    public int getRotation() {
        return rotation;
    }

    /**
     * Stores any int; the 0, 90 or 270 values are not enforced here.
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
