package com.rendalia.util.occurrence;

import com.rendalia.util.TimeUtil;

/**
 * The same window of every day, given in ms from local midnight; the key is the date of the day,
 * so each day's window has its own key.
 */
public class DailyTimeSpan implements TimeSpan {
	final long mStart;	// ms from local midnight, included
	final long mEnd;	// ms from local midnight, excluded
	
	public DailyTimeSpan(long start, long end) {
		mStart = start;
		mEnd = end;
	}

	@Override
	public boolean inSpan(long timeInMilli) {
		long offset = timeInMilli - TimeUtil.getNaturalDayStart(timeInMilli);
		// Half-open: the end of the window is excluded.
		return offset >= mStart && offset < mEnd;
	}

	@Override
	public String getKey(long timeInMilli) {
		return TimeUtil.formatDate(timeInMilli);
	}

}
