package com.cyrabex.sdk.common;

/**
 * Told when a payment cannot be started.
 */
public interface QTPaymentCallBack {

	void onPaymentFailed(String errmsg);

}
