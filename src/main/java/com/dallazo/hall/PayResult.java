/*
 * Parses a semicolon-joined key={value} result string and keeps only the resultStatus and result
 * values, which the getters return as they were captured.
 */
package com.dallazo.hall;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝同步返回结果 resultStatus={...};memo={...};result={...}
 */
public class PayResult {
	/**
	 * The lookahead lets a value hold a brace: in "result={a}b}" the lazy match only stops at a
	 * brace followed by ";key={" or the end, giving "a}b".
	 */
	private static final Pattern FIELD = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		// A null input leaves both fields null.
		if (rawResult == null) {
			return;
		}
		Matcher matcher = FIELD.matcher(rawResult);
		// Other keys are skipped, and a repeated key keeps its last value.
		while (matcher.find()) {
			if ("resultStatus".equals(matcher.group(1))) {
				resultStatus = matcher.group(2);
			} else if ("result".equals(matcher.group(1))) {
				result = matcher.group(2);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
