package com.rendalia.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	/**
	 * Local midnight at the start of the day holding the given time.
	 */
	public static long getNaturalDayStart(long timeInMilli) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeInMilli);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * Local midnight at the start of the next day.
	 */
	public static long getNaturalDayEnd(long timeInMilli) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getNaturalDayStart(timeInMilli));
		c.add(Calendar.DAY_OF_MONTH, 1);
		return c.getTimeInMillis();
	}

	/**
	 * The local date, such as "2026-12-17".
	 */
	public static String formatDate(long timeInMilli) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeInMilli));
	}
}
