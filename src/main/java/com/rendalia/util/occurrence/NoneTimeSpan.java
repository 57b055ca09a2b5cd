/*
 * Contains no time: inSpan() is always false and getKey() always returns null.
 */
package com.rendalia.util.occurrence;

public class NoneTimeSpan implements TimeSpan {

	@Override
	public boolean inSpan(long timeInMilli) {
		return false;
	}

	@Override
	public String getKey(long timeInMilli) {
		return null;
	}

}
