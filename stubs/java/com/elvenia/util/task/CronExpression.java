// Replacement for the outside util library: a point in time written as a cron-style expression.
package com.elvenia.util.task;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * "second minute hour day month weekday [year]", as Quartz orders them (month 1-12, weekday 1 =
 * Sunday). A field holding a number fixes it; any other field ("*", "?") takes the current
 * value, so "0 0 8 * * ?" is 08:00 today and "0 0 0 1 5 ? 2030" is 1 May 2030.
 */
public class CronExpression implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final int[] FIELDS = { Calendar.SECOND, Calendar.MINUTE, Calendar.HOUR_OF_DAY,
			Calendar.DAY_OF_MONTH, Calendar.MONTH, Calendar.DAY_OF_WEEK, Calendar.YEAR };

	private String cronExpression;

	public CronExpression(String cronExpression) {
		this.cronExpression = cronExpression;
	}

	public boolean afterNow() {
		return getTime().after(new Date());
	}

	public boolean beforeNow() {
		return getTime().before(new Date());
	}

	private Date getTime() {
		String[] parts = cronExpression.trim().split("\\s+");
		Calendar c = Calendar.getInstance();
		c.set(Calendar.MILLISECOND, 0);
		for (int i = 0; i < parts.length && i < FIELDS.length; i++) {
			if (parts[i].matches("\\d+")) {
				int v = Integer.parseInt(parts[i]);
				c.set(FIELDS[i], FIELDS[i] == Calendar.MONTH ? v - 1 : v);
			}
		}
		return c.getTime();
	}
}
