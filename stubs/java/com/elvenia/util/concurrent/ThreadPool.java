// Replacement for the outside concurrency library: ThreadPool, a named pool for tasks and timed tasks.
package com.elvenia.util.concurrent;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs tasks now or at a fixed rate (milliseconds) on threads named after the pool. */
public class ThreadPool {

	/** The timed tasks; remove(task) cancels the task that was scheduled with scheduleAtFixedRate. */
	public static class Scheduler extends ScheduledThreadPoolExecutor {
		private final Map<Runnable, ScheduledFuture<?>> tasks = Collections.synchronizedMap(new IdentityHashMap<>());

		Scheduler(int size, ThreadFactory factory) {
			super(size, factory);
			setRemoveOnCancelPolicy(true);
		}

		@Override
		public boolean remove(Runnable task) {
			ScheduledFuture<?> future = tasks.remove(task);
			return future != null ? future.cancel(false) : super.remove(task);
		}
	}

	private final ThreadPoolExecutor executor;
	private final Scheduler scheduler;

	public ThreadPool(String name) {
		this(name, Runtime.getRuntime().availableProcessors(), Runtime.getRuntime().availableProcessors() * 2,
				Runtime.getRuntime().availableProcessors());
	}

	public ThreadPool(String name, int corePoolSize, int maxPoolSize, int scheduledPoolSize) {
		AtomicInteger count = new AtomicInteger();
		ThreadFactory factory = r -> new Thread(r, name + "-" + count.incrementAndGet());
		executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), factory);
		scheduler = new Scheduler(scheduledPoolSize, factory);
	}

	public void executeTask(Runnable task) {
		executor.execute(task);
	}

	/** Runs the task first after initialDelay, then every period; a task that throws is reported and runs again. */
	public ScheduledFuture<?> scheduleAtFixedRate(Runnable task, long initialDelay, long period) {
		ScheduledFuture<?> future = scheduler.scheduleAtFixedRate(() -> {
			try {
				task.run();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}, initialDelay, period, TimeUnit.MILLISECONDS);
		scheduler.tasks.put(task, future);
		return future;
	}

	public Scheduler getScheduledExecutor() {
		return scheduler;
	}
}
