package com.belmevio;

import com.base.JPResult;

/**
 * Answer of the face config request: the liveness plan (fileKey, Base64 JSON), the upload block
 * size in KB, the wait before detection in seconds, the UI style and the event id.
 */
public class FaceCheckConfigResult extends JPResult {

    public Data data;

    public static class Data {
        public String fileKey;
        public int packageSize;
        public int prepareTime;
        public int style;
        public String eventID;
    }
}
