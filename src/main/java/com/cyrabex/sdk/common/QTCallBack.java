package com.cyrabex.sdk.common;

import java.util.Map;

/**
 * Result of a QTPayCommon request: the data of a "0000" answer, or a map with "errmsg".
 */
public interface QTCallBack {

	void onSuccess(Map<String, Object> resMap);

	void onError(Map<String, String> errorMap);

}
