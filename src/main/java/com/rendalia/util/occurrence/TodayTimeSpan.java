/*
 * Covers the current natural day: inSpan() compares the given time with the start and end, as
 * TimeUtil computes them, of the day containing now. getKey() formats the given time's date.
 */
package com.rendalia.util.occurrence;

import com.rendalia.util.TimeUtil;

public class TodayTimeSpan implements TimeSpan {

	@Override
	public boolean inSpan(long timeInMilli) {
        // The day boundaries come from the clock at call time, not from the argument, so any time
        // from yesterday is outside.
        long currTime = System.currentTimeMillis();
		return timeInMilli >= TimeUtil.getNaturalDayStart(currTime)
				&& timeInMilli < TimeUtil.getNaturalDayEnd(currTime);
	}

	@Override
	public String getKey(long timeInMilli) {
		return TimeUtil.formatDate(timeInMilli);
	}

}
