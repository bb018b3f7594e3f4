/*
 * Exercises the charge HTTP pieces without the game server: HttpServer with a ServerHandler, the
 * HttpSendRequestThread client, and Encode.MD5Encode. The handler stores the parsed request's
 * headers and answers "Y". This shows that query-string and body parameters both appear there
 * under an "@" prefix, URL-decoded.
 */
package com.evrabex.charge.net;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.session.IoSession;
import org.junit.jupiter.api.Test;

class HttpChargeTest {

	@Test
	void callbackParametersReachTheHandler() throws Exception {
		int port;
		// Binding port 0 and then closing the socket yields a port that is free at that moment.
		// The first test hands it to HttpServer; failedRequestGivesNull leaves it unbound so the
		// connection is refused.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		AtomicReference<Map<String, String[]>> got = new AtomicReference<>();
		new HttpServer().run(port, new ServerHandler() {
			@Override
			public HttpResponseMessage handle(HttpRequestMessage req, String body) {
				HttpResponseMessage r = new HttpResponseMessage();
				r.setContentType("text/plain");
				r.setResponseCode(200);
				r.appendBody(body);
				return r;
			}

			@Override
			public void messageReceived(IoSession session, Object message) {
				got.set(((HttpRequestMessage) message).getHeaders());
				// IoFutureListener.CLOSE closes the session once the answer has been written.
				session.write(handle((HttpRequestMessage) message, "Y")).addListener(IoFutureListener.CLOSE);
			}
		});
		String answer = new HttpSendRequestThread().send("http://127.0.0.1:" + port + "/pay?areaid=1&resMsg=%E6%88%90%E5%8A%9F",
				"money=1000&account=7&state=");
		assertEquals("Y", answer);
		Map<String, String[]> h = got.get();
		assertArrayEquals(new String[] { "1" }, h.get("@areaid"));
		assertArrayEquals(new String[] { "成功" }, h.get("@resMsg"));
		assertArrayEquals(new String[] { "1000" }, h.get("@money"));
		// A parameter given with no value stays as one empty string, while one never sent is
		// absent and maps to null.
		assertArrayEquals(new String[] { "" }, h.get("@state"));
		assertNull(h.get("@orderid"));
	}

	@Test
	void failedRequestGivesNull() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// With nothing listening, send returns null instead of throwing.
		assertNull(new HttpSendRequestThread().send("http://127.0.0.1:" + port + "/", "x=1"));
	}

	@Test
	void md5IsLowercaseHex() {
		// The digest is 32 lowercase hex characters.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Encode.MD5Encode("abc"));
	}
}
