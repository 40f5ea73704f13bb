/*
 * Generates random key bytes from a supplied SecureRandom, sized once at construction.
 */
package com.belnelor.ixSmart.cryptolite;

import java.security.SecureRandom;

public final class ByteKeyGenerator {

	private SecureRandom random;
	private int byteLength;
	
	public ByteKeyGenerator(SecureRandom random, int keyLength) {
		this.random = random;
		// Bits round up to whole bytes: 128 gives 16, 129 gives 17.
		byteLength = (keyLength + 7) / 8;
	}
	
	public final byte[] generate() {
		byte[] ran = new byte[byteLength];
		random.nextBytes(ran);
		return ran;
	}
	
}
