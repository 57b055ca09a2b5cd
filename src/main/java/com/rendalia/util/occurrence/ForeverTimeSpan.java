package com.rendalia.util.occurrence;

/**
 * Contains all time; every time has the same key, so counts made under it never reset.
 */
public class ForeverTimeSpan implements TimeSpan {
	public static final String KEY = "forever";

	@Override
	public boolean inSpan(long timeInMilli) {
		return true;
	}

	@Override
	public String getKey(long timeInMilli) {
		return KEY;
	}

}
