// Stand-in for the GM hub: the TCP server the game server's GM link (com.evrabex.gm.net.tcp.ClientConnector) dials; it sends typed JSON commands to the registered game server and prints the replies.
package standin;

import com.evrabex.gm.data.AccordType;
import com.evrabex.gm.net.tcp.CodecFactory;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.sf.json.JSONObject;

/**
 * Usage: GmHub PORT, then one line a JSON command, e.g. {@code {type:38,source:"gm",body:{}}}, {@code wait MILLISECONDS}
 * or a # comment. Listens on 127.0.0.1:PORT with the GM link's frames (int length, UTF-8 JSON: the project's own
 * Encoder/Decoder). A game server registers itself with type 11 {@code body:{register_tcp:"server", ...}}; each
 * command goes as typed to the last game server that registered. Everything received is printed.
 */
public class GmHub extends IoHandlerAdapter {

	private final NioSocketAcceptor acceptor = new NioSocketAcceptor();
	private volatile IoSession server;
	/** Every text received from the game servers (registrations and replies), in the order they came. */
	public final BlockingQueue<String> received = new LinkedBlockingQueue<>();

	/** Listens on 127.0.0.1:port. */
	public static GmHub start(int port) throws Exception {
		GmHub hub = new GmHub();
		hub.acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new CodecFactory()));
		hub.acceptor.setHandler(hub);
		hub.acceptor.setReuseAddress(true);
		hub.acceptor.bind(new InetSocketAddress("127.0.0.1", port));
		System.out.println("GM hub stand-in listening on 127.0.0.1:" + port);
		return hub;
	}

	public static void main(String[] args) throws Exception {
		GmHub hub = start(Integer.parseInt(args[0]));
		GameClient.console(hub::send);
		hub.close();
		System.exit(0);
	}

	/** The last game server that registered, or null. */
	public IoSession server() {
		return server;
	}

	/** Sends a JSON command as it is to the registered game server. */
	public void send(String json) {
		IoSession s = server;
		if (s == null || !s.isConnected()) {
			throw new IllegalStateException("no game server registered");
		}
		System.out.println("-> " + json);
		s.write(json);
	}

	/** Stops listening and closes every connection. */
	public void close() {
		acceptor.unbind();
		acceptor.dispose(true);
	}

	@Override
	public void messageReceived(IoSession session, Object message) {
		String text = new String((byte[]) message, StandardCharsets.UTF_8);
		System.out.println("<- " + session.getRemoteAddress() + " " + text);
		try {
			JSONObject json = JSONObject.fromObject(text);
			JSONObject body = json.optJSONObject("body");
			if (json.optInt("type") == AccordType.RequestType.REGIST_CONNECT && body != null && "server".equals(body.optString("register_tcp"))) {
				server = session;
				System.out.println("   game server " + body.opt("server_id") + " registered");
			}
		} catch (RuntimeException e) {
			System.out.println("!! not JSON: " + e);
		}
		received.add(text);
	}

	@Override
	public void sessionClosed(IoSession session) {
		System.out.println("-- " + session.getRemoteAddress() + " closed");
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) {
		System.out.println("!! " + session.getRemoteAddress() + ": " + cause);
	}
}
