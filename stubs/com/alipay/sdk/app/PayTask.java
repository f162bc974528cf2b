// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): not served by Maven Central.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * No Alipay client or server can be reached, so every payment ends as the user cancelling it
 * (resultStatus 6001): nothing is paid. The result comes in the same forms as the real SDK's.
 */
public class PayTask {

    private static final String CANCELLED = "6001";
    private static final String CANCELLED_MEMO = "用户中途取消";

    public PayTask(Activity activity) {
    }

    /**
     * @return "resultStatus={6001};memo={用户中途取消};result={}"
     */
    public String pay(String orderInfo) {
        return "resultStatus={" + CANCELLED + "};memo={" + CANCELLED_MEMO + "};result={}";
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", CANCELLED);
        result.put("memo", CANCELLED_MEMO);
        result.put("result", "");
        return result;
    }

    /**
     * No Alipay account can be found on this device.
     */
    public boolean checkAccountIfExist() {
        return false;
    }
}
