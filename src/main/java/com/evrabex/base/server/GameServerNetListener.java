/*
 * Links MINA connections to the game's request queue. sessionCreated attaches a Session wrapper to
 * each connection. messageReceived binds each decoded Request to that wrapper, its frame token and
 * the handler registered for its id before queuing it, and sessionClosed queues the logout through
 * RequestMessageManager as well. getServer hands out one static instance, whose ChannelManager
 * makes the scene channels.
 */
package com.evrabex.base.server;

import com.elvenia.net.io.MutualMessage;
import com.evrabex.player.entity.Player;
import com.evrabex.service.DatagramCluster;
import com.evrabex.service.NetDatagramFactory;
import com.evrabex.service.ServiceMan;
import com.evrabex.util.NetFrameCodec;
import com.evrabex.util.RequestMessageManager;
import com.evrabex.util.log.LogServer;
import com.garvinex.message.Request;
import com.garvinex.message.Response;
import com.net.server.Channel;
import com.net.server.ChannelListener;
import com.net.server.ClientSession;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

/**
 * The game clients' connections: each request goes with its session, token and handler to the request queue, and
 * a closed connection logs its player out behind the requests already queued.
 */
public class GameServerNetListener extends IoHandlerAdapter {
	private static final GameServerNetListener server = new GameServerNetListener();
	/**
	 * A private key object, so only this class can look up the wrapper among the session's
	 * attributes.
	 */
	private static final Object CLIENT_SESSION = new Object();

	private final ChannelManager channelManager = new ChannelManager();

	public static GameServerNetListener getServer() {
		return server;
	}

	public ChannelManager getChannelManager() {
		return channelManager;
	}

	/** Makes the channels of the scenes. */
	public static class ChannelManager {
		public Channel createChannel(int id, ChannelListener listener) {
			// Each call makes a new Channel around the listener.
			return new Channel(listener);
		}
	}

	/** A client connection as the game code sees it; its attributes are the MINA session's. */
	public static class Session implements ClientSession {
		private final IoSession session;

		Session(IoSession session) {
			this.session = session;
		}

		@SuppressWarnings("unchecked")
		public <T> T getAttribute(Object key) {
			// Attributes live in the MINA session and end with it. The unchecked cast leaves the
			// type check to the caller's assignment.
			return (T) session.getAttribute(key);
		}

		public Object setAttribute(Object key, Object value) {
			return session.setAttribute(key, value);
		}

		public Object removeAttribute(Object key) {
			return session.removeAttribute(key);
		}

		public void disconnect(boolean immediately) {
			// closeNow drops pending writes, while closeOnFlush sends any queued responses first.
			if (immediately) {
				session.closeNow();
			} else {
				session.closeOnFlush();
			}
		}

		public void send(MutualMessage message) {
			session.write(message);
		}

		public void sendResponse(int token, Response response) {
			// The response is framed with the token its request arrived with, so the reply carries
			// that token back.
			session.write(new NetFrameCodec.Frame(token, response));
		}
	}

	@Override
	public void sessionCreated(IoSession session) {
		session.setAttribute(CLIENT_SESSION, new Session(session));
	}

	@Override
	public void messageReceived(IoSession session, Object message) {
		NetFrameCodec.Frame frame = (NetFrameCodec.Frame) message;
		// Anything in a frame that is not a Request is logged and dropped, with no reply.
		if (!(frame.message instanceof Request)) {
			LogServer.error(GameServerNetListener.class, "not a request: " + frame.message.getClass().getName());
			return;
		}
		Request request = (Request) frame.message;
		DatagramCluster cluster = NetDatagramFactory.instance().datagramClusterTable.get(request.getID());
		// A request id with no handler is logged and dropped, and the connection stays open.
		if (cluster == null) {
			LogServer.error(GameServerNetListener.class, "no handler for " + request.getClass().getName());
			return;
		}
		// This binds the request to the wrapper set in sessionCreated, so its handler can reply
		// through it.
		request.setSession((ClientSession) session.getAttribute(CLIENT_SESSION));
		request.setToken(frame.token);
		request.setHandler(cluster.handler);
		RequestMessageManager.add(request);
	}

	@Override
	public void sessionClosed(IoSession session) {
		ClientSession client = (ClientSession) session.getAttribute(CLIENT_SESSION);
		// Logout is queued rather than run here, so it comes after the connection's requests
		// already in the queue. A connection that never logged in has no player, and its queued
		// task does nothing.
		RequestMessageManager.add(client, () -> {
			Player player = client.getAttribute(Player.SESSION_KEY);
			if (player != null) {
				ServiceMan.getInstance().playerLogout(player);
			}
		});
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) {
		// Errors are only logged here; no close is requested.
		LogServer.error(GameServerNetListener.class, cause);
	}
}
