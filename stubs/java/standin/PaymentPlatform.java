// Stand-in for the payment platform: takes the game server's charge requests over HTTP and answers each one unpaid.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Usage: PaymentPlatform PORT. Listens on 127.0.0.1:PORT (res/charge.xml names http://127.0.0.1:8105/charge). Each
 * POST body is a charge request as ChargeService.charge sends it (the filled parameters, bytes reversed, each b made
 * 127 - b); it is decoded and printed (the card password and key masked), and answered "unpaid": no payment is taken and no charge callback is made.
 */
public class PaymentPlatform {

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			byte[] plain = new byte[body.length];
			for (int i = 0; i < body.length; i++) {
				plain[i] = (byte) (127 - body[body.length - 1 - i]);
			}
			System.out.println("<- " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
					+ new String(plain, StandardCharsets.UTF_8).replaceAll("(cardPW|key)=[^&]*", "$1=******") + " -> unpaid");
			byte[] answer = "unpaid".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		System.out.println("payment platform stand-in listening on 127.0.0.1:" + args[0]);
	}
}
