/*
 * Base MINA handler for HTTP sessions: each opened session gets a 10-second both-idle timeout, and
 * an idle or failing session is closed after its pending writes are flushed. Subclasses supply
 * handle, which maps a request and path to a response.
 */
package com.evrabex.charge.net;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public abstract class ServerHandler extends IoHandlerAdapter {
	
	@Override
	public void sessionOpened(IoSession session) {
		session.getConfig().setIdleTime(IdleStatus.BOTH_IDLE, 10);
	}
	
	@Override
	public void sessionIdle(IoSession session, IdleStatus status) {
		session.close(false);
	}
	
	@Override
	public void exceptionCaught(IoSession session, Throwable cause) {
		session.close(false);
	}
	
	@Override
	public void messageReceived(IoSession session, Object message) {
	}
	
	public abstract HttpResponseMessage handle(HttpRequestMessage req, String path);
}
