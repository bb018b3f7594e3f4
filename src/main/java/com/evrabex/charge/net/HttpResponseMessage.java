package com.evrabex.charge.net;

/**
 * An HTTP response; HttpServer's encoder writes it with its body as UTF-8.
 */
public class HttpResponseMessage {
	String contentType = "text/plain";
	int responseCode = 200;
	final StringBuilder body = new StringBuilder();

	public void setContentType(String _contentType) {
		this.contentType = _contentType;
	}

	public void setResponseCode(int _responseCode) {
		this.responseCode = _responseCode;
	}

	public void appendBody(String _text) {
		body.append(_text);
	}
}
