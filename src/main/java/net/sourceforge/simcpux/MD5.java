/*
 * Hashes a byte array with MD5 and returns the digest as lowercase hex.
 */
package net.sourceforge.simcpux;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * 字节数组的 MD5, 小写十六进制
	 */
	public static String getMessageDigest(byte[] buffer) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(buffer);
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xFF turns a negative byte into 0 to 255, so -1 prints as "ff" and
				// 10 as "0a".
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
