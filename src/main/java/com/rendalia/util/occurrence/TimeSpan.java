package com.rendalia.util.occurrence;

/**
 * A span of time tested against a millisecond timestamp, with a key for the span.
 */
public interface TimeSpan {
	public boolean inSpan(long timeInMilli);	// return true if the given time is in the time span; false if not
	public String getKey(long timeInMilli);	// return a key identifying the time span the given time is in
}
