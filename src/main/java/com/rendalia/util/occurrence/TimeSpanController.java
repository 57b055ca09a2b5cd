/*
 * Passes while the current wall-clock time is inside the given TimeSpan; the time is read at each
 * check(), and commit() does nothing.
 */
package com.rendalia.util.occurrence;

public class TimeSpanController implements Controller {
	final TimeSpan mTimeSpan;
	
	public TimeSpanController(TimeSpan timeSpan) {
		if(timeSpan == null) {
			throw new NullPointerException();
		}
		mTimeSpan = timeSpan;
	}
	
	@Override
	public boolean check() {
		return mTimeSpan.inSpan(System.currentTimeMillis());
	}

	@Override
	public void commit() {
		
	}
}
