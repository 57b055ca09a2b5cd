/*
 * Hashes a string's UTF-8 bytes or a whole file with MD5, and toHex turns the 16-byte digest into
 * 32 characters.
 */
package com.rendalia.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 digests as lowercase hex.
 */
public class Md5 {

	public static String md5(String str) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(str.getBytes(StandardCharsets.UTF_8));
		return toHex(md.digest());
	}

	public static String md5(File file) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		InputStream is = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int read;
			// The loop stops when read returns -1 at end of stream, and finally closes the stream
			// even if a read throws.
			while ((read = is.read(buffer)) > 0) {
				md.update(buffer, 0, read);
			}
		} finally {
			IOUtil.closeQuietly(is);
		}
		return toHex(md.digest());
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// b & 0xff gives the unsigned value 0..255, so -1 prints as ff, and %02x pads 10 to
			// 0a.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
