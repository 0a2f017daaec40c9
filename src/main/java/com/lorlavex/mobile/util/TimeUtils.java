package com.lorlavex.mobile.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	/**
	 * Formats in the default time zone.
	 */
	public static String formatMillisecondsToTime(long milliseconds, String pattern) {
		// SimpleDateFormat must not be shared across threads, so one is made per call.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(milliseconds));
	}

	/**
	 * Age in whole years today of someone born at the given time.
	 */
	public static int formatMillisecondsToYear(long birthMilliseconds) {
		Calendar birth = Calendar.getInstance();
		birth.setTimeInMillis(birthMilliseconds);
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		// Not yet had this year's birthday, so one year less.
		if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}
		return age;
	}

	/**
	 * Whole seconds as "HH:mm:ss", so 3725 gives "01:02:05".
	 */
	public static String secToTime(int seconds) {
		// Hours do not wrap: 90000 gives "25:00:00".
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/**
	 * A length of time in milliseconds, as secToTime shows it.
	 */
	public static String durationToTime(long milliseconds) {
		// Truncates: 1999 ms shows as "00:00:01".
		return secToTime((int) (milliseconds / 1000));
	}
}
