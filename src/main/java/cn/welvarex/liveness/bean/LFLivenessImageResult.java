package cn.welvarex.liveness.bean;

import java.io.Serializable;

/**
 * One JPEG taken during a liveness check.
 */
public class LFLivenessImageResult implements Serializable {

    private final byte[] image;

    public LFLivenessImageResult(byte[] image) {
        this.image = image;
    }

    public byte[] getImage() {
        return image;
    }
}
