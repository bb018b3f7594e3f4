package com.evrabex.charge.net;

import java.util.Map;

/**
 * A decoded HTTP request. getHeaders() holds the header lines by name and every query or form
 * parameter under "@" + its name, each with all its values.
 */
public class HttpRequestMessage {
	private final Map<String, String[]> headers;

	HttpRequestMessage(Map<String, String[]> _headers) {
		this.headers = _headers;
	}

	public Map<String, String[]> getHeaders() {
		return headers;
	}
}
