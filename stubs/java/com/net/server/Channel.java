// Replacement for the outside server library: Channel, a group of client sessions that receive the same messages.
package com.net.server;

import com.elvenia.net.io.MutualMessage;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Sessions that joined; send() writes a message to each of them. */
public class Channel {
	private final ChannelListener listener;
	private final Set<ClientSession> sessions = ConcurrentHashMap.newKeySet();

	public Channel(ChannelListener listener) {
		this.listener = listener;
	}

	public void send(MutualMessage message) {
		for (ClientSession session : sessions) {
			session.send(message);
		}
	}

	public void join(ClientSession session) {
		if (sessions.add(session) && listener != null) {
			listener.sessionJoined(this, session);
		}
	}

	public void leave(ClientSession session) {
		if (sessions.remove(session) && listener != null) {
			listener.sessionLeaved(this, session);
		}
	}

	public void dispose() {
		sessions.clear();
	}
}
