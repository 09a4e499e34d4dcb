/*
 * Formats and parses server times in the fixed UTC_Format pattern, and turns an elapsed span into
 * a short age label. Each method builds its own SimpleDateFormat, so no formatter instance is
 * shared between calls or threads.
 */
package com.brilador.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeUtil {

	/**
	 * 24-hour pattern with second precision; milliseconds are dropped when formatting. Times in
	 * this pattern are UTC, as the server sends and reads them.
	 */
	public static final String UTC_Format = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Subtracts seven from the DATE field of a local-time Calendar, then prints that instant in
	 * UTC. Any exception leaves the result null.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getPreviousSevenDaysAgoTimeinUTC() {
		String utcTime = null;
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DATE, -7);
			SimpleDateFormat sdf = new SimpleDateFormat(UTC_Format);
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			utcTime = sdf.format(new Date(calendar.getTimeInMillis()));
		} catch (Exception e) {
		}
		return utcTime;
	}

	/**
	 * Prints the current instant in UTC with second precision, not the local wall-clock time.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getCurrentTimeinUTC() {
		String utcTime = null;
		try {
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat(UTC_Format);
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			utcTime = sdf.format(new Date(calendar.getTimeInMillis()));
		} catch (Exception e) {
		}
		return utcTime;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getHowOld(String utctime) {
		String realTime = null;
		System.out.println(utctime);
		Calendar calendarnow = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(UTC_Format);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = null;
		Date datenow = null;
		try {
			date = sdf.parse(utctime);

			// Round-tripping "now" through the pattern drops its milliseconds, so both dates have
			// whole-second precision before they are subtracted.
			datenow = sdf.parse(sdf.format(calendarnow.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
			// A time that does not parse has no age to show.
			return "";
		}
		// The largest whole unit wins. For example, 90000 s gives 90000/86400 = 1, so "1 Day ago";
		// 7200 s gives "2 Hours ago"; anything under 60 s gives "0 Mins ago".
		long time = (datenow.getTime() - date.getTime()) / 1000; // in sec
		if ((time / 86400) > 0) {
			String value = String.valueOf((int) (time / 86400));
			if (value.equals("1")) {
				realTime = value + " Day ago";
			} else {
				realTime = value + " Days ago";
			}
		} else if ((time / 3600) > 0) {
			String value = String.valueOf((int) (time / 3600));

			if (value.equals("1")) {
				realTime = value + " Hour ago";
			} else {
				realTime = value + " Hours ago";
			}

		} else {
			String value = String.valueOf((int) (time / 60));
			if (value.equals("1")) {
				realTime = value + " Min ago";
			} else {
				realTime = value + " Mins ago";
			}
		}
		return realTime;
	}

	/**
	 * Trims the input, then returns the epoch milliseconds of the UTC time it names, boxed as a
	 * Long.
	 */
	@SuppressLint("SimpleDateFormat")
	public static Long getMillisecond(String utctime) {
		SimpleDateFormat sdf = new SimpleDateFormat(UTC_Format);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = null;
		try {
			date = sdf.parse(utctime.trim());
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		return date.getTime();
	}

}
