package com.rendalia.util.occurrence;

import android.content.SharedPreferences;

/**
 * Passes when more than mMinInterval ms have gone by since the last commit(); the time is kept in
 * the preferences.
 */
public class MinIntervalController implements Controller {
	public static final String SUFFIX_LAST_TIME ="_min_interval_last_time";

	final SharedPreferences mSp;
	final String mKey;
	final long mMinInterval;	// in milliseconds
	
	public MinIntervalController(SharedPreferences sp, String key, long minInterval) {
		this(sp, key, minInterval, false);
	}
	/*
	 * init: if true and no last time is stored yet, the current time is stored as last time
	 * */
	public MinIntervalController(SharedPreferences sp, String key, long minInterval, boolean init) {
		if(sp == null || key == null) {
			throw new NullPointerException();
		}
		
		mSp = sp;
		mKey = key;
		mMinInterval = minInterval;
		
		// Starts the interval at construction, so the first check() waits a full interval instead
		// of passing at once.
		if(init) {
			if(!mSp.contains(mKey + SUFFIX_LAST_TIME)) {
				// update last time to now
				SharedPreferences.Editor ed = mSp.edit();
				ed.putLong(mKey + SUFFIX_LAST_TIME, System.currentTimeMillis());
				ed.commit();
			}
		}
	}
	
	@Override
	public boolean check() {
		long currTime = System.currentTimeMillis();
		// With no stored time, lastTime is 0, so the first check passes.
		long lastTime = mSp.getLong(mKey + SUFFIX_LAST_TIME, 0);
		long interval = currTime - lastTime;
		
		// Strictly greater: exactly mMinInterval ms after the last commit still fails.
		return interval > mMinInterval;
	}

	@Override
	public void commit() {
		long currTime = System.currentTimeMillis();

		// update last time to now
		SharedPreferences.Editor ed = mSp.edit();
		ed.putLong(mKey + SUFFIX_LAST_TIME, currTime);
		ed.commit();
	}
}
