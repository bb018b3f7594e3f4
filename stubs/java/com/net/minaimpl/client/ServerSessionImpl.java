// Replacement for the outside client library: ServerSessionImpl, the MINA connection to a server.
package com.net.minaimpl.client;

import com.evrabex.util.NetFrameCodec;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.net.InetSocketAddress;

/** One TCP connection framed by NetFrameCodec; connect() may be called again after it closed. */
public class ServerSessionImpl {
	private NioSocketConnector connector;
	private volatile IoSession session;

	/** The loader of the message classes; NetFrameCodec's registry finds them itself, so it is not kept. */
	public ServerSessionImpl(ClassLoader classLoader) {
	}

	public synchronized boolean connect(String host, int port, long timeout, IoHandler handler) {
		if (connector == null) {
			connector = new NioSocketConnector();
			connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new NetFrameCodec()));
			connector.setHandler(handler);
			connector.setConnectTimeoutMillis(timeout);
		}
		ConnectFuture future = connector.connect(new InetSocketAddress(host, port));
		future.awaitUninterruptibly(timeout);
		if (!future.isConnected()) {
			future.cancel();
			return false;
		}
		session = future.getSession();
		return true;
	}

	public boolean isConnected() {
		IoSession s = session;
		return s != null && s.isConnected();
	}

	/** Writes a message or a NetFrameCodec.Frame; nothing when not connected. */
	public void write(Object message) {
		IoSession s = session;
		if (s != null && s.isConnected()) {
			s.write(message);
		}
	}
}
