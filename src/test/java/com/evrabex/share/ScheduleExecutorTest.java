/*
 * Exercises one-shot and fixed-delay scheduling with latches, so each test waits on a signal from
 * the job itself rather than on sleeps alone.
 */
package com.evrabex.share;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class ScheduleExecutorTest {

	@Test
	void oneShotRunsOnceAfterTheDelay() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		long start = System.nanoTime();
		// The job is a Thread object whose run only counts down the latch, so it runs on the
		// executor's thread; the thread itself is never started.
		ScheduledFuture<?> f = com.evrabex.bus.async.task.ScheduleExecutor.schedule("", new Thread(done::countDown), 100, TimeUnit.MILLISECONDS);
		assertTrue(done.await(5, TimeUnit.SECONDS));
		// The time elapsed since just before scheduling must reach the full 100 ms delay.
		assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(100));
		f.get(5, TimeUnit.SECONDS);
		assertTrue(f.isDone());
	}

	@Test
	void repeatedJobStopsWhenCancelled() throws Exception {
		AtomicInteger runs = new AtomicInteger();
		CountDownLatch three = new CountDownLatch(3);
		ScheduledFuture<?> f = ScheduleExecutor.scheduleWithFixedDelay("", () -> {
			runs.incrementAndGet();
			three.countDown();
		}, 0, 20, TimeUnit.MILLISECONDS);
		assertTrue(three.await(5, TimeUnit.SECONDS));
		f.cancel(true);
		int after = runs.get();
		// After cancel, at most one more run is allowed within 100 ms, since a run already under
		// way when cancel is called may still finish.
		Thread.sleep(100);
		assertTrue(runs.get() <= after + 1);
	}
}
