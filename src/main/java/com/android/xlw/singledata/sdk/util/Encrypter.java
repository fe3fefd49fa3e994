/*
 * Hashes text with MD5 and writes the digest as upper-case hex.
 */
package com.android.xlw.singledata.sdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encrypter {

	/**
	 * MD5 of the text's UTF-8 bytes, as upper-case hex.
	 */
	public static String doMD5EncodeWithUppercase(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes a negative byte such as -1 print as FF instead of a
				// sign-extended value, and %02X pads 10 to 0A.
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
