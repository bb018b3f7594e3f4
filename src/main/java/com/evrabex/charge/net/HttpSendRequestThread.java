package com.evrabex.charge.net;

import com.evrabex.charge.service.ChargeService;
import com.evrabex.util.log.LogServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a body to the payment platform and waits for its answer (on the caller's thread).
 */
public class HttpSendRequestThread {
	private static final int TIMEOUT = 10000;

	/** The response body, or null if the request failed. */
	public String send(String _url, String _body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(_url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				// The body was made with the platform charset (ChargeService.encode), so it goes back as it.
				out.write(_body.getBytes());
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				in.transferTo(bytes);
			}
			return bytes.toString(StandardCharsets.UTF_8);
		} catch (Exception e) {
			LogServer.error(ChargeService.class, e);
			return null;
		}
	}
}
