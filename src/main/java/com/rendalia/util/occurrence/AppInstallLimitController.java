package com.rendalia.util.occurrence;

import android.content.SharedPreferences;

/**
 * Passes once mInterval ms have gone by since the app was installed. Without a Context the
 * package manager's first install time cannot be read, and no other part of the code keeps one in
 * these preferences, so the first time a controller is built on them counts as the install time;
 * it is stored then and never moved.
 */
public class AppInstallLimitController implements Controller {
	public static final String KEY_INSTALL_TIME = "app_install_limit_install_time";

	final SharedPreferences mSp;
	final long mInterval;	// in milliseconds
	
	public AppInstallLimitController(SharedPreferences sp, long interval) {
		if(sp == null) {
			throw new NullPointerException();
		}
		
		mSp = sp;
		mInterval = interval;
		
		if(!mSp.contains(KEY_INSTALL_TIME)) {
			SharedPreferences.Editor ed = mSp.edit();
			ed.putLong(KEY_INSTALL_TIME, System.currentTimeMillis());
			ed.commit();
		}
	}
	
	@Override
	public boolean check() {
		long currTime = System.currentTimeMillis();
		long installTime = mSp.getLong(KEY_INSTALL_TIME, currTime);
		return currTime - installTime >= mInterval;
	}

	@Override
	public void commit() {
		
	}
}
