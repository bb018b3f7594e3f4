/*
 * Checks that DateFormat writes a time as text like 2030-05-06 07:08:09 and parses that text back
 * to the same instant, that its current date and time texts agree with the clock, and that text in
 * another form fails to parse.
 */
package com.evrabex.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

class DateFormatTest {

	@Test
	void defaultTimeRoundTrips() throws Exception {
		Calendar c = Calendar.getInstance();
		c.set(2030, Calendar.MAY, 6, 7, 8, 9);
		assertEquals("2030-05-06 07:08:09", DateFormat.getDefaultTime(c));
		// The comparison is in whole seconds: Calendar.getInstance keeps the current milliseconds,
		// set leaves them in place, and the text has none.
		assertEquals(c.getTimeInMillis() / 1000, DateFormat.parseToDate("2030-05-06 07:08:09").getTime() / 1000);
		Date d = DateFormat.parseToDate("1970-01-01 01:01:01");
		assertEquals("1970-01-01 01:01:01", DateFormat.getDefaultTime(d));
	}

	@Test
	void currentTextsAreToday() throws Exception {
		// the multiplier files store getCurrentDateTime and read it back with parseToDate
		long now = System.currentTimeMillis();
		assertTrue(Math.abs(DateFormat.parseToDate(DateFormat.getCurrentDateTime()).getTime() - now) < 2000);
		assertTrue(DateFormat.getCurrentDate().matches("\\d{4}-\\d{2}-\\d{2}"));
		assertTrue(DateFormat.getCurrentDateTime().startsWith(DateFormat.getCurrentDate()));
	}

	@Test
	void badTextThrows() {
		assertThrows(Exception.class, () -> DateFormat.parseToDate("2030/05/06"));
	}
}
