// Stand-in for the SenseTime liveness SDK (com.sensetime.stlivenesslibrary): not served by Maven Central, and its native face model is not available.
package com.sensetime.stlivenesslibrary;

import android.content.Context;

import java.nio.charset.StandardCharsets;

/**
 * A liveness session without the recognition model: it takes frames and sensor readings, but finds
 * no face in any frame, so each detect answers DETECTING and no motion ever passes (the caller's
 * own wait time ends the session). The session record (static info, motions asked, frames and
 * sensor readings seen) is what getLivenessResult returns.
 */
public class LivenessDetector {

    private static final String SDK_VERSION = "stand-in";

    private final StringBuilder record = new StringBuilder();
    private boolean handleCreated;
    private boolean started;
    private int frames;

    public LivenessDetector(Context context) {
    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public boolean createHandle() {
        handleCreated = true;
        return true;
    }

    public boolean start(int config) {
        if (!handleCreated) {
            return false;
        }
        started = true;
        record.append("start ").append(config).append('\n');
        return true;
    }

    public void setStaticInfo(int type, String info) {
        record.append("static ").append(type).append(' ').append(info).append('\n');
    }

    public void addSequentialInfo(int type, String values) {
        record.append("sequential ").append(type).append(' ').append(values.trim()).append('\n');
    }

    public Status detect(byte[] nv21, int width, int height, int orientation, Motion motion) {
        Status status = new Status();
        if (!started || nv21 == null || nv21.length < width * height * 3 / 2) {
            status.setDetectStatus(DetectStatus.INTERNAL_ERROR.getValue());
            return status;
        }
        frames++;
        if (motion != Motion.NONE) {
            record.append("motion ").append(motion.name()).append(" frame ").append(frames).append('\n');
        }
        status.setDetectStatus(DetectStatus.DETECTING.getValue());
        return status;
    }

    public void end() {
        started = false;
    }

    public byte[] getLivenessResult() {
        return record.toString().getBytes(StandardCharsets.UTF_8);
    }

    public void destroy() {
        handleCreated = false;
        started = false;
    }

    public enum Motion {
        NONE(-1), BLINK(0), MOUTH(1), YAW(2), NOD(3);

        private final int value;

        Motion(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum DetectStatus {
        INTERNAL_ERROR(-1), PASSED(0), DETECTING(1), TRACKING_MISSED(2);

        private final int value;

        DetectStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum WrapperStaticInfo {
        DEVICE(0), OS(1), SDK_VERSION(2), SYS_VERSION(3), ROOT(4), CUSTOMER(5);

        private final int value;

        WrapperStaticInfo(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum WrapperSequentialInfo {
        ACCLERATION(0), ROTATION_RATE(1), GRAVITY(2), MAGNETIC_FIELD(3);

        private final int value;

        WrapperSequentialInfo(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The answer for one frame; isPassed is true only with the PASSED status.
     */
    public static class Status {
        private int detectStatus;

        public int getDetectStatus() {
            return detectStatus;
        }

        public void setDetectStatus(int detectStatus) {
            this.detectStatus = detectStatus;
        }

        public boolean isPassed() {
            return detectStatus == DetectStatus.PASSED.getValue();
        }
    }
}
