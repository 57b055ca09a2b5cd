/*
 * A union of time spans: a time is inside when any non-null member contains it. getKey() returns
 * the key of the first such member in list order, or null when none contains it. mTimeSpans is
 * public and can grow after construction.
 */
package com.rendalia.util.occurrence;

import java.util.ArrayList;
import java.util.List;

public class TimeSpanList implements TimeSpan {
	public final List<TimeSpan> mTimeSpans = new ArrayList<>();
	
	public TimeSpanList() {
		
	}
	
	public TimeSpanList(List<TimeSpan> timeSpans) {
		mTimeSpans.addAll(timeSpans);
	}
	
	public void add(TimeSpan timeSpan) {
		mTimeSpans.add(timeSpan);
	}

	@Override
	public boolean inSpan(long timeInMilli) {
		for(TimeSpan timeSpan : mTimeSpans) {
			if(timeSpan != null) {
				if(timeSpan.inSpan(timeInMilli)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public String getKey(long timeInMilli) {
		for(TimeSpan timeSpan : mTimeSpans) {
			if(timeSpan != null) {
				if(timeSpan.inSpan(timeInMilli)) {
					return timeSpan.getKey(timeInMilli);
				}
			}
		}
		return null;
	}

}
