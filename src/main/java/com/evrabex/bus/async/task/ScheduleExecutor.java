package com.evrabex.bus.async.task;

/**
 * The other name of com.evrabex.share.ScheduleExecutor: its static schedule methods, same pool.
 */
public class ScheduleExecutor extends com.evrabex.share.ScheduleExecutor {
}
