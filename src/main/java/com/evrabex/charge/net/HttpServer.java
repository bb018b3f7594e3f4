/*
 * Serves HTTP on one port. The decoder gathers bytes until the header block and the declared body
 * are both complete. It then parses the headers, the query string and any URL-encoded form body
 * into a single map, and passes it to the handler as an HttpRequestMessage. The encoder turns the
 * HttpResponseMessage the handler writes back into a status line, headers and a UTF-8 body.
 */
package com.evrabex.charge.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

/**
 * A small HTTP/1.x server on MINA: each request reaches the handler as an HttpRequestMessage, and
 * the handler writes back an HttpResponseMessage.
 */
public class HttpServer {

	/** Listens on the port and returns; the acceptor's threads serve the requests. */
	public void run(int _port, ServerHandler _handler) throws IOException {
		NioSocketAcceptor acceptor = new NioSocketAcceptor();
		acceptor.setReuseAddress(true);
		// Each session decodes through the codec, so the handler only ever receives whole
		// HttpRequestMessage objects.
		acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new Codec()));
		acceptor.setHandler(_handler);
		acceptor.bind(new InetSocketAddress(_port));
	}

	/**
	 * Every session shares one decoder and one encoder. Neither has per-request fields, and
	 * CumulativeProtocolDecoder keeps each session's unread bytes in the session.
	 */
	static class Codec implements ProtocolCodecFactory {
		private final RequestDecoder decoder = new RequestDecoder();
		private final ResponseEncoder encoder = new ResponseEncoder();

		@Override
		public ProtocolEncoder getEncoder(IoSession session) {
			return encoder;
		}

		@Override
		public ProtocolDecoder getDecoder(IoSession session) {
			return decoder;
		}
	}

	/** Waits for the header lines and the Content-Length bytes of body, then gives one request. */
	static class RequestDecoder extends CumulativeProtocolDecoder {
		@Override
		protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
			// The buffered bytes are copied and the position is restored, so nothing is consumed
			// until a full request is known to be present.
			int start = in.position();
			byte[] data = new byte[in.remaining()];
			in.get(data);
			in.position(start);
			// ISO-8859-1 maps each byte to exactly one char, so an index in text equals the same
			// byte offset in data.
			String text = new String(data, StandardCharsets.ISO_8859_1);
			int end = text.indexOf("\r\n\r\n");
			if (end < 0) {
				// Returning false keeps the bytes buffered, and the decoder runs again when more
				// data arrives.
				return false;
			}
			Map<String, String[]> headers = new HashMap<String, String[]>();
			String[] lines = text.substring(0, end).split("\r\n");
			int length = 0;
			String contentType = "";
			// Index 0 is the request line, so header parsing starts at 1. Lines with no colon, or
			// with nothing before it, are skipped.
			for (int i = 1; i < lines.length; i++) {
				int colon = lines[i].indexOf(':');
				if (colon > 0) {
					String name = lines[i].substring(0, colon).trim(), value = lines[i].substring(colon + 1).trim();
					// A repeated header keeps only its last value. A Content-Length that is not a
					// number throws out of doDecode.
					headers.put(name, new String[] { value });
					if (name.equalsIgnoreCase("Content-Length")) {
						length = Integer.parseInt(value);
					} else if (name.equalsIgnoreCase("Content-Type")) {
						contentType = value;
					}
				}
			}
			// Example: the blank line at index 100 with Content-Length 10 needs 100 + 4 + 10 = 114
			// bytes before it can decode.
			if (data.length < end + 4 + length) {
				return false;
			}
			// Moving the position just past this request leaves any bytes of a following request
			// for the next call.
			in.position(start + end + 4 + length);
			String[] requestLine = lines[0].split(" ");
			// For "POST /pay?a=1 HTTP/1.1", the query is "a=1". A request line with no target
			// yields no query.
			int query = requestLine.length > 1 ? requestLine[1].indexOf('?') : -1;
			if (query >= 0) {
				addParams(headers, requestLine[1].substring(query + 1));
			}
			// The body is parsed only for URL-encoded form posts; any other body type is ignored.
			if (length > 0 && contentType.startsWith("application/x-www-form-urlencoded")) {
				addParams(headers, text.substring(end + 4, end + 4 + length));
			}
			out.write(new HttpRequestMessage(headers));
			return true;
		}

		private static void addParams(Map<String, String[]> headers, String params) {
			for (String pair : params.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String key = "@" + URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				String[] old = headers.get(key);
				String[] values = old == null ? new String[1] : Arrays.copyOf(old, old.length + 1);
				values[values.length - 1] = value;
				headers.put(key, values);
			}
		}
	}

	static class ResponseEncoder extends ProtocolEncoderAdapter {
		@Override
		public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
			HttpResponseMessage response = (HttpResponseMessage) message;
			byte[] body = response.body.toString().getBytes(StandardCharsets.UTF_8);
			// Only 200 gets the reason text "OK". Any other code is followed by a bare space.
			String head = "HTTP/1.1 " + response.responseCode + (response.responseCode == 200 ? " OK" : " ") + "\r\n"
					+ "Content-Type: " + response.contentType + "; charset=UTF-8\r\n"
					+ "Content-Length: " + body.length + "\r\n"
					+ "Connection: close\r\n\r\n";
			// The header is sized in chars because its ISO-8859-1 encoding uses one byte per char.
			IoBuffer buf = IoBuffer.allocate(head.length() + body.length);
			buf.put(head.getBytes(StandardCharsets.ISO_8859_1));
			buf.put(body);
			// flip sets the limit to the bytes just written, so only those bytes are sent.
			buf.flip();
			out.write(buf);
		}
	}
}
