package com.rendalia.util.occurrence;

import android.content.SharedPreferences;

import java.util.List;

/**
 * Like CountIntervalController, but the commits that pick the interval are counted only within the
 * current span, so each new span key starts again at intervals[0]; the wait is still counted from
 * the last commit(), whichever span it was in. With no time span, all commits count.
 *
 * extra: comma-separated intervals in milliseconds, for example "0,3600000,7200000"; an empty
 * list or a value that is not a long throws.
 */
public class VariantIntervalController implements Controller {
	public static final String SUFFIX_SPAN_KEY = "_variant_interval_span_key";
	public static final String SUFFIX_COUNT = "_variant_interval_count";
	public static final String SUFFIX_LAST_TIME = "_variant_interval_last_time";

	final SharedPreferences mSp;
	final String mKey;
	final TimeSpan mTimeSpan;	// may be null
	final List<Long> mIntervals;	// in milliseconds
	
	public VariantIntervalController(SharedPreferences sp, String key, TimeSpan timeSpan, String extra) {
		if(sp == null || key == null) {
			throw new NullPointerException();
		}
		
		mSp = sp;
		mKey = key;
		mTimeSpan = timeSpan;
		mIntervals = CountIntervalController.parseIntervals(extra);
	}
	
	@Override
	public boolean check() {
		long currTime = System.currentTimeMillis();
		if(!mSp.contains(mKey + SUFFIX_LAST_TIME)) {
			SharedPreferences.Editor ed = mSp.edit();
			ed.putLong(mKey + SUFFIX_LAST_TIME, currTime);
			ed.commit();
		}
		long lastTime = mSp.getLong(mKey + SUFFIX_LAST_TIME, currTime);
		int count = getCount(currTime);
		
		return currTime - lastTime >= CountIntervalController.getInterval(mIntervals, count);
	}

	@Override
	public void commit() {
		long currTime = System.currentTimeMillis();
		int count = getCount(currTime);

		SharedPreferences.Editor ed = mSp.edit();
		ed.putString(mKey + SUFFIX_SPAN_KEY, CountLimitController.getSpanKey(mTimeSpan, currTime));
		ed.putLong(mKey + SUFFIX_LAST_TIME, currTime);
		ed.putInt(mKey + SUFFIX_COUNT, count + 1);
		ed.commit();
	}
	
	// commits made under the span key of the given time
	int getCount(long timeInMilli) {
		String spanKey = CountLimitController.getSpanKey(mTimeSpan, timeInMilli);
		if(!spanKey.equals(mSp.getString(mKey + SUFFIX_SPAN_KEY, null))) {
			return 0;
		}
		return mSp.getInt(mKey + SUFFIX_COUNT, 0);
	}
}
