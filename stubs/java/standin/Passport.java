// Stand-in for the passport service: the HTTP server that binds phone numbers to accounts (PlayerConfig.passport_url).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Usage: Passport PORT. Listens on http://127.0.0.1:PORT/passport. Each POST body is a writeUTF-framed XML
 * {@code <request type=".."><username>..</username>...</request>}; the reply is a writeUTF-framed
 * {@code <response type=".." result=".."/>}. Types: 17 sends a bind code for {@code <msisdn>} (603 when the account
 * is bound, 607 when a code was sent less than a minute ago), 18 binds with {@code <verificationcode>} (the reply
 * names the {@code <msisdn>}), 20 sends an unbind code to the bound phone (606 when not bound, 609 when a code was
 * sent less than a minute ago; the reply names the {@code <msisdn>}), 21 unbinds with the code. A wrong code is
 * result 605. The codes are printed (as the text message a phone would get) and kept until used; bindings are kept
 * in memory.
 */
public class Passport {

	/** A code sent: to which phone, when. */
	public static class Code {
		public final String code;
		public final String msisdn;
		final long sent = System.currentTimeMillis();

		Code(String code, String msisdn) {
			this.code = code;
			this.msisdn = msisdn;
		}
	}

	/** The bind codes and the unbind codes sent, by username. */
	public static final Map<String, Code> bindCodes = new ConcurrentHashMap<>();
	public static final Map<String, Code> unbindCodes = new ConcurrentHashMap<>();
	/** The phones bound, by username. */
	public static final Map<String, String> phones = new ConcurrentHashMap<>();
	private static final long CODE_INTERVAL = 60000;
	private static final Random random = new Random();

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/passport", Passport::handle);
		server.start();
		System.out.println("passport stand-in listening on http://127.0.0.1:" + args[0] + "/passport");
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String reply;
		try {
			String text = new DataInputStream(exchange.getRequestBody()).readUTF();
			System.out.println("<- " + text);
			Element request = new SAXReader().read(new StringReader(text)).getRootElement();
			reply = answer(request.attributeValue("type"), request.elementText("username"), request.elementText("msisdn"),
					request.elementText("verificationcode"));
		} catch (Exception e) {
			System.out.println("   not a request: " + e);
			reply = "<response result=\"0\"/>";
		}
		System.out.println("-> " + reply);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		new DataOutputStream(body).writeUTF("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + reply);
		exchange.sendResponseHeaders(200, body.size());
		exchange.getResponseBody().write(body.toByteArray());
		exchange.close();
	}

	private static String answer(String type, String username, String msisdn, String code) {
		String bound = phones.get(username);
		switch (String.valueOf(type)) {
		case "17":
			if (bound != null) {
				return response(type, 603, null);
			}
			if (recent(bindCodes.get(username))) {
				return response(type, 607, null);
			}
			send(bindCodes, username, msisdn);
			return response(type, 1, null);
		case "18":
			Code bind = bindCodes.get(username);
			if (bound != null || bind == null || !bind.code.equals(code)) {
				return response(type, 605, null);
			}
			bindCodes.remove(username);
			phones.put(username, bind.msisdn);
			System.out.println("   " + username + " bound to " + bind.msisdn);
			return response(type, 1, bind.msisdn);
		case "20":
			if (bound == null) {
				return response(type, 606, null);
			}
			if (recent(unbindCodes.get(username))) {
				return response(type, 609, null);
			}
			send(unbindCodes, username, bound);
			return response(type, 1, bound);
		case "21":
			Code unbind = unbindCodes.get(username);
			if (bound == null || unbind == null || !unbind.code.equals(code)) {
				return response(type, 605, null);
			}
			unbindCodes.remove(username);
			phones.remove(username);
			System.out.println("   " + username + " unbound from " + bound);
			return response(type, 1, bound);
		default:
			return response(type, 0, null);
		}
	}

	private static boolean recent(Code code) {
		return code != null && System.currentTimeMillis() - code.sent < CODE_INTERVAL;
	}

	private static void send(Map<String, Code> codes, String username, String msisdn) {
		Code code = new Code(String.format("%06d", random.nextInt(1000000)), msisdn);
		codes.put(username, code);
		System.out.println("   text to " + msisdn + " for " + username + ": code " + code.code);
	}

	private static String response(String type, int result, String msisdn) {
		return "<response type=\"" + type + "\" result=\"" + result + "\">" + (msisdn == null ? "" : "<msisdn>" + msisdn + "</msisdn>")
				+ "</response>";
	}
}
