/*
 * Starts the TCP listener that game clients connect to. startNetService sets up the message codec,
 * registry and request workers before the acceptor binds, so no client frame can arrive before the
 * server can decode and dispatch it. The acceptor is kept for the service's lifetime.
 */
package com.evrabex.base.service;

import com.evrabex.base.server.GameServerNetListener;
import com.evrabex.service.NetDatagramFactory;
import com.evrabex.util.NetFrameCodec;
import com.evrabex.util.RequestMessageManager;

import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import java.net.InetSocketAddress;

/** The game clients' listen port. */
public class GameService {
	private static final GameService instance = new GameService();

	private NioSocketAcceptor acceptor;

	public static GameService getInstance() {
		return instance;
	}

	/** Builds the message registry and the handler table, starts the request workers and opens the port. */
	public synchronized void startNetService(int port) throws Exception {
		NetFrameCodec.factory();
		NetDatagramFactory.instance().build();
		// The worker count scales with the machine; for example, 4 available processors give 8.
		RequestMessageManager.start(Runtime.getRuntime().availableProcessors() * 2);
		acceptor = new NioSocketAcceptor();
		// Every session's bytes pass through NetFrameCodec before they reach the handler, so the
		// handler sees whole decoded messages.
		acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new NetFrameCodec()));
		acceptor.setHandler(GameServerNetListener.getServer());
		// SO_REUSEADDR lets a restarted server bind the port again while old connections are still
		// closing.
		acceptor.setReuseAddress(true);
		acceptor.bind(new InetSocketAddress(port));
	}
}
