package com.rendalia.util.occurrence;

/**
 * A fixed span of epoch milliseconds; the key is made of start and end, so it is the same for
 * every time in the span.
 */
public class AbsoluteTimeSpan implements TimeSpan {
	final long mStart;	// epoch ms, included
	final long mEnd;	// epoch ms, excluded
	
	public AbsoluteTimeSpan(long start, long end) {
		mStart = start;
		mEnd = end;
	}

	@Override
	public boolean inSpan(long timeInMilli) {
		// Half-open: the end is excluded.
		return timeInMilli >= mStart && timeInMilli < mEnd;
	}

	@Override
	public String getKey(long timeInMilli) {
		return mStart + "-" + mEnd;
	}

}
