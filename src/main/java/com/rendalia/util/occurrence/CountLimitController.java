package com.rendalia.util.occurrence;

import android.content.SharedPreferences;

import com.rendalia.util.StringUtil;

/**
 * Passes while fewer than mCount commits were made in the current span; the count restarts from 0
 * when the span key changes. With no time span, all commits count.
 */
public class CountLimitController implements Controller {
	public static final String SUFFIX_SPAN_KEY = "_count_limit_span_key";
	public static final String SUFFIX_COUNT = "_count_limit_count";

	final SharedPreferences mSp;
	final String mKey;
	final TimeSpan mTimeSpan;	// may be null
	final int mCount;
	
	public CountLimitController(SharedPreferences sp, String key, TimeSpan timeSpan, int count) {
		if(sp == null || key == null) {
			throw new NullPointerException();
		}
		
		mSp = sp;
		mKey = key;
		mTimeSpan = timeSpan;
		mCount = count;
	}
	
	@Override
	public boolean check() {
		return getCount(System.currentTimeMillis()) < mCount;
	}

	@Override
	public void commit() {
		long currTime = System.currentTimeMillis();
		int count = getCount(currTime);

		SharedPreferences.Editor ed = mSp.edit();
		ed.putString(mKey + SUFFIX_SPAN_KEY, getSpanKey(mTimeSpan, currTime));
		ed.putInt(mKey + SUFFIX_COUNT, count + 1);
		ed.commit();
	}
	
	// commits made under the span key of the given time; only the latest span's count is kept
	int getCount(long timeInMilli) {
		String spanKey = getSpanKey(mTimeSpan, timeInMilli);
		if(!spanKey.equals(mSp.getString(mKey + SUFFIX_SPAN_KEY, null))) {
			return 0;
		}
		return mSp.getInt(mKey + SUFFIX_COUNT, 0);
	}

	/**
	 * A null time span gives "", one key for all time; a time outside every span, whose key is
	 * null, also gives "".
	 */
	public static String getSpanKey(TimeSpan timeSpan, long timeInMilli) {
		if(timeSpan == null) {
			return "";
		}
		return StringUtil.toString(timeSpan.getKey(timeInMilli));
	}
}
