package com.evrabex.util;

import com.evrabex.service.NetDatagramHandler;
import com.evrabex.util.log.LogServer;
import com.garvinex.message.Request;
import com.net.server.ClientSession;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The request queue. Worker threads run each request's handler; the tasks of one session, or of one role once
 * the session holds its id under SESSION_INFO, all go to the same worker, so that they run in order.
 */
public class RequestMessageManager {
	/** The session attribute that holds the role id chosen by EnterGame. */
	public static final Object SESSION_INFO = new Object();

	private static BlockingQueue<Runnable>[] queues;

	/** Starts the workers once. */
	@SuppressWarnings("unchecked")
	public static synchronized void start(int workers) {
		if (queues != null) {
			return;
		}
		BlockingQueue<Runnable>[] q = new BlockingQueue[workers];
		for (int i = 0; i < workers; i++) {
			BlockingQueue<Runnable> queue = q[i] = new LinkedBlockingQueue<Runnable>();
			Thread worker = new Thread(() -> {
				while (true) {
					try {
						queue.take().run();
					} catch (Throwable e) {
						LogServer.error(RequestMessageManager.class, e);
					}
				}
			}, "request-" + i);
			worker.start();
		}
		queues = q;
	}

	/** Queues the request, whose session, token and handler are set, for its handler. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void add(Request request) {
		add(request.getSession(), () -> ((NetDatagramHandler) request.getHandler()).handle(request));
	}

	/** Queues a task behind the session's requests. */
	public static void add(ClientSession session, Runnable task) {
		Object roleID = session.getAttribute(SESSION_INFO);
		int hash = roleID != null ? roleID.hashCode() : System.identityHashCode(session);
		queues[Math.floorMod(hash, queues.length)].add(task);
	}
}
