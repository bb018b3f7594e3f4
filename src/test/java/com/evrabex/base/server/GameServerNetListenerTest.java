/*
 * Starts the game's network service on a free port and connects an Apache MINA client that frames
 * messages with the same NetFrameCodec. A framed EnterGame for role 0 is sent, and the test passes
 * only if the server closes the connection, which shows the request was decoded and routed.
 */
package com.evrabex.base.server;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrabex.base.service.GameService;
import com.evrabex.player.request.EnterGame;
import com.evrabex.util.NetFrameCodec;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.junit.jupiter.api.Test;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

class GameServerNetListenerTest {

	/** EnterGameHandler closes the connection of an EnterGame without a role. */
	@Test
	void requestReachesItsHandler() throws Exception {
		int port;
		// Port 0 lets the system choose a free port, which is released again before the server
		// binds it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		GameService.getInstance().startNetService(port);

		NioSocketConnector connector = new NioSocketConnector();
		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new NetFrameCodec()));
		// The handler ignores every event; only the session's close future is watched.
		connector.setHandler(new IoHandlerAdapter());
		try {
			ConnectFuture f = connector.connect(new InetSocketAddress("127.0.0.1", port)).awaitUninterruptibly();
			IoSession session = f.getSession();
			EnterGame request = new EnterGame();
			request.username = "u";
			request.accountKey = "k";
			request.roleID = 0;
			session.write(new NetFrameCodec.Frame(1, request));
			// Waits up to 10 seconds for the close; a false result fails with the message.
			assertTrue(session.getCloseFuture().awaitUninterruptibly(10000), "the server did not close the connection");
		} finally {
			// Disposing in finally frees the connector's threads even when the connect or the
			// assertion fails.
			connector.dispose();
		}
	}
}
