package com.belmevio;

import com.base.JPResult;

/**
 * Answer of check-by-idno: data.result "1" when the face matches the ID number and name.
 */
public class FaceCheckAuthResult extends JPResult {

    public Data data;

    public static class Data {
        public String result;
    }
}
