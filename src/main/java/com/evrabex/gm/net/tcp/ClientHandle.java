/*
 * A MINA handler for the GM link. Each incoming message is the byte array produced by the codec
 * upstream; it is decoded as UTF-8 text and queued on the dispatcher. Closing and errors are only
 * logged.
 */
package com.evrabex.gm.net.tcp;

import com.evrabex.gm.net.ClientDispatcher;
import com.evrabex.gm.service.GmService;
import com.evrabex.util.log.LogServer;

import java.nio.charset.StandardCharsets;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

/**
 * Hands each text from the GM hub (the Decoder's byte[]) to the dispatcher as UTF-8.
 */
public class ClientHandle extends IoHandlerAdapter {
	private final ClientDispatcher dispatcher;

	public ClientHandle(ClientDispatcher _dispatcher) {
		this.dispatcher = _dispatcher;
	}

	@Override
	public void messageReceived(IoSession session, Object message) {
		// A message that is not a byte[] throws ClassCastException here, and MINA then reports it
		// to exceptionCaught.
		dispatcher.put(new String((byte[]) message, StandardCharsets.UTF_8));
	}

	@Override
	public void sessionClosed(IoSession session) {
		// Only logs the close; nothing here reconnects.
		LogServer.info(GmService.class, "GM link closed");
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) {
		LogServer.error(GmService.class, "GM link", cause);
	}
}
