package com.net.server;

import com.elvenia.net.io.MutualMessage;
import com.garvinex.message.Response;

/** Replacement for the outside server library: one client connection. */
public interface ClientSession {
	<T> T getAttribute(Object key);

	Object setAttribute(Object key, Object value);

	Object removeAttribute(Object key);

	void disconnect(boolean immediately);

	void send(MutualMessage message);

	void sendResponse(int token, Response response);
}
