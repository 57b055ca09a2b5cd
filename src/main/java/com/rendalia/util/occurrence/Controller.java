package com.rendalia.util.occurrence;

/**
 * A rule that says whether something may happen now, and records that it did.
 */
public interface Controller {
	public boolean check();	// return true if the occurrence is allowed now
	public void commit();	// record that the occurrence has happened now
}
