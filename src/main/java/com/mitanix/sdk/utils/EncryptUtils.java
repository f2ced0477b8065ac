/*
 * Hashes a string into a lowercase hex digest with MessageDigest, offering "md5" and "sha" through
 * one shared helper.
 */
package com.mitanix.sdk.utils;

import java.security.MessageDigest;

public class EncryptUtils {
	private static String hex(byte[] array) {
		StringBuilder sb = new StringBuilder();
		// Each byte becomes two lowercase hex digits; for example, 0x0A becomes 0x10A, and
		// substring(1,3) of "10a" is "0a".
		for (int i = 0; i < array.length; ++i) {
			// OR with 0x100 keeps the leading zero of each two-digit byte
			sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
		}
		return sb.toString();
	}

	private static String encrypt(String sourceStr, String arg) {
		String result = null;
		// Null or blank input returns null; a digest failure also returns null after printing its
		// stack trace.
		if (sourceStr != null && sourceStr.trim().length() != 0) {
			if (arg == null || arg.trim().length() == 0)
				arg = "MD5";
			try {
				MessageDigest md = MessageDigest.getInstance(arg);
				md.reset();
				md.update(sourceStr.getBytes("UTF-8"));
				result = hex(md.digest());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static String md5(String sourceStr) {
		return encrypt(sourceStr, "md5");
	}

	public static String sha(String sourceStr) {
		return encrypt(sourceStr, "sha");
	}

}
