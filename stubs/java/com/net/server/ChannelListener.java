// Replacement for the outside server library: ChannelListener, told of what happens in a channel.
package com.net.server;

import com.elvenia.net.io.Message;

/** Told when a session joins or leaves a channel, or a message comes through it. */
public interface ChannelListener {
	void receivedMessage(Channel channel, ClientSession session, Message message);

	void sessionJoined(Channel channel, ClientSession session);

	void sessionLeaved(Channel channel, ClientSession session);
}
