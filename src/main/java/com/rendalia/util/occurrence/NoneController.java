/*
 * Never passes: check() always returns false and commit() does nothing.
 */
package com.rendalia.util.occurrence;

public class NoneController implements Controller {
	@Override
	public boolean check() {
		return false;
	}

	@Override
	public void commit() {
		
	}
}
