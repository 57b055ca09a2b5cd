package com.rendalia.util.occurrence;

import android.content.SharedPreferences;

/**
 * Passes until mInterval ms after the first commit() in the current span; a new span key starts
 * the duration again. With no time span, the first commit ever starts it.
 */
public class DurationController implements Controller {
	public static final String SUFFIX_SPAN_KEY = "_duration_span_key";
	public static final String SUFFIX_FIRST_TIME = "_duration_first_time";

	final SharedPreferences mSp;
	final String mKey;
	final TimeSpan mTimeSpan;	// may be null
	final long mInterval;	// in milliseconds
	
	public DurationController(SharedPreferences sp, String key, TimeSpan timeSpan, long interval) {
		if(sp == null || key == null) {
			throw new NullPointerException();
		}
		
		mSp = sp;
		mKey = key;
		mTimeSpan = timeSpan;
		mInterval = interval;
	}
	
	@Override
	public boolean check() {
		long currTime = System.currentTimeMillis();
		if(!isStarted(currTime)) {
			return true;
		}
		long firstTime = mSp.getLong(mKey + SUFFIX_FIRST_TIME, 0);
		// Strictly less: exactly mInterval ms after the first commit already fails.
		return currTime - firstTime < mInterval;
	}

	@Override
	public void commit() {
		long currTime = System.currentTimeMillis();
		// Only the first commit in a span is stored; later ones leave the start as it is.
		if(!isStarted(currTime)) {
			SharedPreferences.Editor ed = mSp.edit();
			ed.putString(mKey + SUFFIX_SPAN_KEY, CountLimitController.getSpanKey(mTimeSpan, currTime));
			ed.putLong(mKey + SUFFIX_FIRST_TIME, currTime);
			ed.commit();
		}
	}
	
	// true if a commit was already made in the span of the given time
	boolean isStarted(long timeInMilli) {
		String spanKey = CountLimitController.getSpanKey(mTimeSpan, timeInMilli);
		return spanKey.equals(mSp.getString(mKey + SUFFIX_SPAN_KEY, null));
	}
}
