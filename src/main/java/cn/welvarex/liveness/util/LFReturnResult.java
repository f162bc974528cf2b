package cn.welvarex.liveness.util;

import cn.welvarex.liveness.bean.LFLivenessImageResult;

import java.io.Serializable;

/**
 * Result of a passed liveness check (extra "key_detect_result"): the face image first, then one
 * image per action in the order asked.
 */
public class LFReturnResult implements Serializable {

    private LFLivenessImageResult[] imageResults = new LFLivenessImageResult[0];

    public LFLivenessImageResult[] getImageResults() {
        return imageResults;
    }

    public void setImageResults(LFLivenessImageResult[] imageResults) {
        this.imageResults = imageResults;
    }
}
