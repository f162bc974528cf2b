// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): not served by Maven Central.
package com.iflytek.cloud;

public interface InitListener {
    /** @param code 0 when the engine is ready */
    void onInit(int code);
}
