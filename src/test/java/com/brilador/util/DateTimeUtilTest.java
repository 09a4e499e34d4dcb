/*
 * Checks DateTimeUtil's UTC timestamps against the system clock while the default zone is not UTC,
 * and checks its age text for a recent time and for an empty one.
 */
package com.brilador.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

/**
 * DateTimeUtil's times are UTC, as the server's are, whatever the device's zone; a time that does
 * not parse has no age.
 */
public class DateTimeUtilTest {

	@Test
	public void timesAreUtcInAnyZone() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// A default zone of UTC+5:30 would show any local-time leak as a 5.5-hour error; the
		// finally restores the old default for later tests.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			SimpleDateFormat utc = new SimpleDateFormat(DateTimeUtil.UTC_Format);
			utc.setTimeZone(TimeZone.getTimeZone("UTC"));
			long now = System.currentTimeMillis();
			// Whole seconds with a 2-second delta allow for dropped milliseconds and for the time
			// between reading now and the call.
			assertEquals(now / 1000, utc.parse(DateTimeUtil.getCurrentTimeinUTC()).getTime() / 1000, 2);
			long weekAgo = now - 7 * 24 * 3600 * 1000L;
			assertEquals(weekAgo / 1000, utc.parse(DateTimeUtil.getPreviousSevenDaysAgoTimeinUTC()).getTime() / 1000, 2);
			// The extra minute keeps the age at two hours despite test run time.
			assertEquals("2 Hours ago", DateTimeUtil.getHowOld(utc.format(new Date(now - 2 * 3600 * 1000L - 60 * 1000L))));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void unparsableTimeHasNoAge() {
		assertEquals("", DateTimeUtil.getHowOld(""));
	}
}
