package com.rendalia.util.occurrence;

import android.content.SharedPreferences;

/**
 * Passes once mInterval ms have gone by since the app's first start; the first controller built
 * on these preferences stores that time, and it is never moved.
 */
public class AppStartLimitController implements Controller {
	public static final String KEY_START_TIME = "app_start_limit_start_time";

	final SharedPreferences mSp;
	final long mInterval;	// in milliseconds
	
	public AppStartLimitController(SharedPreferences sp, long interval) {
		if(sp == null) {
			throw new NullPointerException();
		}
		
		mSp = sp;
		mInterval = interval;
		
		if(!mSp.contains(KEY_START_TIME)) {
			SharedPreferences.Editor ed = mSp.edit();
			ed.putLong(KEY_START_TIME, System.currentTimeMillis());
			ed.commit();
		}
	}
	
	@Override
	public boolean check() {
		long currTime = System.currentTimeMillis();
		long startTime = mSp.getLong(KEY_START_TIME, currTime);
		return currTime - startTime >= mInterval;
	}

	@Override
	public void commit() {
		
	}
}
