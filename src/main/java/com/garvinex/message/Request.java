/*
 * Base class for the messages a client sends. Besides the token that pairs it with its reply, it
 * carries the session it arrived on and the handler that RequestMessageManager.add later looks up
 * to run it on that session's worker.
 */
package com.garvinex.message;

import com.elvenia.net.io.MutualMessage;
import com.evrabex.service.NetDatagramHandler;
import com.net.server.ClientSession;

import java.io.Serializable;

/** A message a client sends; its token pairs it with its response. */
public abstract class Request implements MutualMessage, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Session and handler are transient, so Java serialization leaves them out and only the token
	 * travels with the object.
	 */
	private transient ClientSession session;
	private int token;
	private transient NetDatagramHandler<?> handler;

	public ClientSession getSession() {
		return session;
	}

	public void setSession(ClientSession session) {
		this.session = session;
	}

	public int getToken() {
		return token;
	}

	public void setToken(int token) {
		this.token = token;
	}

	public NetDatagramHandler<?> getHandler() {
		return handler;
	}

	public void setHandler(NetDatagramHandler<?> handler) {
		this.handler = handler;
	}
}
