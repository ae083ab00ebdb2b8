/*
 * Holds the code and the response text of a REST reply parsed with fastjson. parse returns null
 * for text that is not a JSON object with a code, and Requestor treats that null as code 5555.
 */
package com.prinozo.universal.ui.news.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * A reply of the REST API: {"code": 2000, "count": n, "response": ...}.
 */
public class RequestResult {
	private final int code;
	private final String response;

	private RequestResult(int code, String response) {
		this.code = code;
		this.response = response;
	}

	/** The reply in body, or null when body is not one. */
	static RequestResult parse(String body) {
		try {
			JSONObject object = JSON.parseObject(body);
			return object == null || !object.containsKey("code") ? null
					: new RequestResult(object.getIntValue("code"), object.getString("response"));
		} catch (RuntimeException e) {
			return null;
		}
	}

	public int getCode() {
		return code;
	}

	/** The reply's payload as JSON text. */
	public String getResponse() {
		return response;
	}
}
