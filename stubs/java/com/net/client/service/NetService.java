// Replacement for the outside client library: NetService, a client connection that pairs requests with responses.
package com.net.client.service;

import com.elvenia.util.concurrent.ThreadPool;
import com.evrabex.util.NetFrameCodec;
import com.garvinex.message.Request;
import com.garvinex.message.Response;
import com.net.minaimpl.client.ServerSessionImpl;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A connection to one server. A request sent with a listener gets a token; the response with that token goes
 * to the listener, and a request still waiting when the clean task runs, a period or more after it was sent,
 * times out. A notify goes to the listener registered for its class. Listeners run on the thread pool.
 */
public class NetService extends BasicNetService {

	private static class Waiting {
		final Request request;
		final WaitingListener<?, ?> listener;
		final long sendTime = System.currentTimeMillis();

		Waiting(Request request, WaitingListener<?, ?> listener) {
			this.request = request;
			this.listener = listener;
		}
	}

	private final ServerSessionImpl session;
	private final ThreadPool threadPool;
	private final String host;
	private final int port;
	private final long connectTimeout;
	private final AtomicInteger tokens = new AtomicInteger();
	private final Map<Integer, Waiting> waiting = new ConcurrentHashMap<>();
	private final Map<Class<?>, NotifyListener<?>> notifyListeners = new ConcurrentHashMap<>();

	public NetService(ServerSessionImpl session, ThreadPool threadPool, String host, int port, long connectTimeout) {
		this.session = session;
		this.threadPool = threadPool;
		this.host = host;
		this.port = port;
		this.connectTimeout = connectTimeout;
	}

	public ThreadPool getThreadPool() {
		return threadPool;
	}

	public boolean connect() {
		return session.connect(host, port, connectTimeout, handler);
	}

	public boolean isConnected() {
		return session.isConnected();
	}

	public void registNotifyListener(NotifyListener<?> listener) {
		notifyListeners.put(listener.getListenType(), listener);
	}

	public void sendRequest(Request request, WaitingListener<?, ?> listener) {
		int token = tokens.incrementAndGet();
		waiting.put(token, new Waiting(request, listener));
		session.write(new NetFrameCodec.Frame(token, request));
	}

	public void send(Request request) {
		session.write(request);
	}

	public void scheduleCleanTaskFixRate(ThreadPool pool, long period) {
		pool.scheduleAtFixedRate(() -> {
			long now = System.currentTimeMillis();
			for (Map.Entry<Integer, Waiting> e : waiting.entrySet()) {
				Waiting w = e.getValue();
				if (now - w.sendTime >= period && waiting.remove(e.getKey(), w)) {
					timeout(w);
				}
			}
		}, period, period);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void timeout(Waiting w) {
		((WaitingListener) w.listener).timeout(this, w.request, w.sendTime);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void received(NetFrameCodec.Frame frame) {
		if (frame.message instanceof Response) {
			Waiting w = waiting.remove(frame.token);
			if (w != null) {
				threadPool.executeTask(() -> ((WaitingListener) w.listener).response(this, w.request, (Response) frame.message));
			}
			return;
		}
		NotifyListener listener = notifyListeners.get(frame.message.getClass());
		if (listener != null) {
			threadPool.executeTask(() -> listener.notify(this, frame.message));
		}
	}

	private final IoHandlerAdapter handler = new IoHandlerAdapter() {
		@Override
		public void messageReceived(IoSession s, Object message) {
			received((NetFrameCodec.Frame) message);
		}

		@Override
		public void exceptionCaught(IoSession s, Throwable cause) {
			System.err.println("connection to " + host + ":" + port + ": " + cause);
		}
	};
}
