/*
 * Formats and parses dates with the two patterns, in the JVM's default time zone and locale.
 */
package com.evrabex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The server's date texts: "yyyy-MM-dd HH:mm:ss" for times, "yyyy-MM-dd" for days.
 */
public class DateFormat {
	public static final String DEFAULT_TIME = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE = "yyyy-MM-dd";

	public static Date parseToDate(String _time) throws ParseException {
		// A new SimpleDateFormat is made on each call because that class keeps mutable state and
		// is not thread-safe. parse reads from the start of the text and may ignore text that
		// follows a matching prefix.
		return new SimpleDateFormat(DEFAULT_TIME).parse(_time);
	}

	public static String getDefaultTime(Date _date) {
		return new SimpleDateFormat(DEFAULT_TIME).format(_date);
	}

	public static String getDefaultTime(Calendar _calendar) {
		return getDefaultTime(_calendar.getTime());
	}

	public static String getCurrentDate() {
		// This gives only the day part, for example "2000-01-31" for any time on that day.
		return new SimpleDateFormat(DATE).format(new Date());
	}

	public static String getCurrentDateTime() {
		return getDefaultTime(new Date());
	}
}
