/*
 * Splits a raw payment result on semicolons and keeps the text between each known key's braces;
 * toString rebuilds the key={value} form.
 */
package com.cyrabex.sdk.payment.alipay;

import android.text.TextUtils;

/**
 * Alipay's result string: resultStatus={9000};result={...};memo={...}
 */
public class Result {

	public String resultStatus;
	public String result;
	public String memo;

	public Result(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			// Null or empty input leaves all three fields null.
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus=")) {
				resultStatus = gatValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result=")) {
				result = gatValue(resultParam, "result");
			} else if (resultParam.startsWith("memo=")) {
				memo = gatValue(resultParam, "memo");
			}
		}
	}

	private String gatValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		// Taking the last closing brace keeps inner braces. For resultStatus={9000}, start is 0,
		// the prefix length is 14 and end is 18, giving 9000.
		int end = content.lastIndexOf("}");
		// A missing prefix or closing brace yields an empty string, not null.
		if (start < 0 || end < start + prefix.length()) {
			return "";
		}
		return content.substring(start + prefix.length(), end);
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}

}
