package com.rendalia.util;

import android.content.Context;

/**
 * Use this interface to decouple module to system if possible.
 * 
 */
public interface Initializable {

	/**
	 * Get a name to find this initializable object.
	 * 
	 * @return
	 */
	public String getName();

	/**
	 * To initialize an object which implements this interface
	 */
	public void init(Context ctx);

}
