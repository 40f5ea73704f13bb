/*
 * Derives key bytes from a secret and a salt using HMAC-SHA1. deriveKey fills l consecutive
 * MAC-length blocks through computeBlock with indices 1 to l, then trims the result to the
 * requested length.
 */
package com.belnelor.ixSmart.cryptolite.digest;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PBKDF2 {

	private PBKDF2() {
	}

	public static byte[] deriveKey(byte[] key, byte[] salt, int itCnt, int keyLenBytes)
			throws NoSuchAlgorithmException, InvalidKeyException {
		SecretKeySpec keyspec = new SecretKeySpec(key, "HmacSHA1");
		Mac prf = Mac.getInstance("HmacSHA1");
		prf.init(keyspec);
		int hLen = prf.getMacLength();
		// With keyLenBytes 32 and a 20-byte MAC, l is 32, t holds 640 bytes, r is 32 - 31*20 =
		// -588, and so the first 32 bytes are returned.
		int l = Math.max(keyLenBytes, hLen);
		int r = keyLenBytes - (l - 1) * hLen;
		byte[] t = new byte[l * hLen];
		int offset = 0;
		for (int i = 1; i <= l; i++) {
			computeBlock(t, offset, prf, salt, itCnt, i);
			offset += hLen;
		}
		if (r < hLen) {
			// Incomplete last block
			byte[] dk = new byte[keyLenBytes];
			System.arraycopy(t, 0, dk, 0, keyLenBytes);
			return dk;
		}
		return t;
	}

	private static void computeBlock(byte[] dst, int dstOff, Mac prf, byte[] salt, int itCnt, int blockIndex) {
		int hLen = prf.getMacLength();
		byte[] c = new byte[hLen];
		byte[] ui = new byte[salt.length + 4];
		System.arraycopy(salt, 0, ui, 0, salt.length);
		INTEGER(ui, salt.length, blockIndex);
		// Each round MACs the previous output, starting from the salt plus the big-endian block
		// index, and XORs it into c; an itCnt of 0 leaves c all zeros.
		for (int i = 0; i < itCnt; i++) {
			ui = prf.doFinal(ui);
			for (int j = 0; j < c.length; j++) {
				c[j] ^= ui[j];
			}
		}
		System.arraycopy(c, 0, dst, dstOff, c.length);
	}

	private static void INTEGER(byte[] b, int off, int i) {
		b[off + 0] = (byte) (i >> 24);
		b[off + 1] = (byte) (i >> 16);
		b[off + 2] = (byte) (i >> 8);
		b[off + 3] = (byte) (i >> 0);
	}
}
