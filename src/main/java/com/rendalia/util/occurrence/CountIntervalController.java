package com.rendalia.util.occurrence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes when at least the interval picked by the number of commits so far has gone by since the
 * last commit(), like PrefMgr's guide intervals: the first occurrence waits intervals[0], the
 * second intervals[1], and the last interval repeats for ever after. Before the first commit the
 * wait is counted from the first check(), which stores that time.
 *
 * extra: comma-separated intervals in milliseconds, for example "0,86400000,172800000"; an empty
 * list or a value that is not a long throws.
 */
public class CountIntervalController implements Controller {
	public static final String SUFFIX_COUNT = "_count_interval_count";
	public static final String SUFFIX_LAST_TIME = "_count_interval_last_time";

	final Context mContext;
	final SharedPreferences mSp;
	final String mKey;
	final List<Long> mIntervals;	// in milliseconds
	
	public CountIntervalController(Context context, SharedPreferences sp, String key, String extra) {
		if(context == null || sp == null || key == null) {
			throw new NullPointerException();
		}
		
		mContext = context;
		mSp = sp;
		mKey = key;
		mIntervals = parseIntervals(extra);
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
		int count = mSp.getInt(mKey + SUFFIX_COUNT, 0);
		
		return currTime - lastTime >= getInterval(mIntervals, count);
	}

	@Override
	public void commit() {
		int count = mSp.getInt(mKey + SUFFIX_COUNT, 0);

		SharedPreferences.Editor ed = mSp.edit();
		ed.putLong(mKey + SUFFIX_LAST_TIME, System.currentTimeMillis());
		ed.putInt(mKey + SUFFIX_COUNT, count + 1);
		ed.commit();
	}
	
	/*
	 * value="0, 60000,3600000", return [0, 60000, 3600000]
	 * */
	public static List<Long> parseIntervals(String value) {
		List<Long> ret = new ArrayList<>();
		String[] array = value.split(",");
		for(String item : array) {
			ret.add(Long.parseLong(item.trim()));
		}
		return ret;
	}
	
	// clamps the index like PrefMgr.getGuideInterval: below 0 gives the first, past the end the last
	public static long getInterval(List<Long> intervals, int count) {
		if(count < 0) {
			return intervals.get(0);
		} else if(count < intervals.size()) {
			return intervals.get(count);
		} else {
			return intervals.get(intervals.size() - 1);
		}
	}
}
