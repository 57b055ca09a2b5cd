package com.rendalia.util;

import java.util.Locale;

/**
 * Null-safe string helpers.
 */
public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Two nulls are equal; a null and a non-null are not.
	 */
	public static boolean equalsIgnoreCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	/**
	 * Null stays null.
	 */
	public static String toLower(String str) {
		return str == null ? null : str.toLowerCase(Locale.ENGLISH);
	}

	/**
	 * Null gives "".
	 */
	public static String toString(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/**
	 * Null stays null.
	 */
	public static String trim(String str) {
		return str == null ? null : str.trim();
	}
}
