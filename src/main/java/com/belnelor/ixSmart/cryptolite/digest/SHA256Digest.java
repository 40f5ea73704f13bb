/*
 * Returns the 32-byte SHA-256 digest of the input, or null when the runtime lacks SHA-256.
 */
package com.belnelor.ixSmart.cryptolite.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA256Digest {
	public static byte[] encode(byte[] value) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");

			digest.update(value);
			return digest.digest();
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}
}
