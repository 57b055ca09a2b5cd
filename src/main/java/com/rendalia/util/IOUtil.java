package com.rendalia.util;

import java.io.Closeable;
import java.util.zip.ZipFile;

public class IOUtil {

	/**
	 * Closes a Closeable or a ZipFile; null, other types and errors are ignored.
	 */
	public static void closeQuietly(Object obj) {
		try {
			if (obj instanceof Closeable) {
				((Closeable) obj).close();
			} else if (obj instanceof ZipFile) {
				((ZipFile) obj).close();
			}
		} catch (Exception e) {
		}
	}
}
