package com.rendalia.util.occurrence;

/**
 * Always passes; commit() does nothing.
 */
public class ForeverController implements Controller {
	@Override
	public boolean check() {
		return true;
	}

	@Override
	public void commit() {
		
	}
}
