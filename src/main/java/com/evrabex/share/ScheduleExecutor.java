package com.evrabex.share;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * One shared pool for delayed and repeated jobs. The name is not used (callers pass "").
 * com.evrabex.bus.async.task.ScheduleExecutor is this same class under its other name.
 */
public class ScheduleExecutor {
	private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(4, r -> {
		Thread t = new Thread(r, "schedule-executor");
		t.setDaemon(true);
		return t;
	});

	public static ScheduledFuture<?> schedule(String _name, Runnable _task, long _delay, TimeUnit _unit) {
		return EXECUTOR.schedule(_task, _delay, _unit);
	}

	public static ScheduledFuture<?> scheduleWithFixedDelay(String _name, Runnable _task, long _initialDelay, long _delay, TimeUnit _unit) {
		return EXECUTOR.scheduleWithFixedDelay(_task, _initialDelay, _delay, _unit);
	}
}
