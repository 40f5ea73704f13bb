package com.belnelor.ijcommon.crypto;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The <b>Mask Generation Function (MGF1)</b> generates a mask from a seed
 * using a message digest.
 * 
 * @see java.security.MessageDigest
 */
public final class Mgf1 {
	private MessageDigest digest;
	private int digestLength;


	/**
	 * Initializes the engine using the SHA-1 message digest.
	 */
	public Mgf1() {
		try {
			digest = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("No SHA-1 implementation found.");
		}

		digestLength = digest.getDigestLength();
	}


	/**
	 * Initializes the engine using the specified message digest.
	 * 
	 * @param digest
	 *            the message digest to use.
	 */
	public Mgf1(MessageDigest digest) {
		this.digest = digest;
		digestLength = this.digest.getDigestLength();
	}


	/**
	 * Generates a mask from the seed that is <code>length</code> bytes long.
	 * 
	 * @param seed
	 *            the seed to use to generate the mask.
	 * @param length
	 *            the length of the mask to generate, in bytes.
	 * @return A mask <code>length</code> bytes long, generated from
	 *         seed.
	 */
	public final byte[] generateMask(byte[] seed, int length) {
		// Example: length 50 with the 20-byte SHA-1 digest gives 3 iterations and a 60-byte mask,
		// trimmed to 50 bytes. Length 0 gives no iterations and an empty result.
		int iterations = (int) Math.ceil((double) length / digestLength);
		byte[] mask = new byte[iterations * digestLength];

		// Clears state a caller may have left in a digest passed to the constructor. digest()
		// below resets after each block.
		digest.reset();
		for (int i = 0; i < iterations; i++) {
			// The counter is the 4-byte big-endian block index, so i = 1 gives 00 00 00 01.
			byte[] counter = new byte[4];
			counter[0] = (byte) (i >>> 24);
			counter[1] = (byte) (i >>> 16);
			counter[2] = (byte) (i >>> 8);
			counter[3] = (byte) i;

			digest.update(seed);
			digest.update(counter);

			System.arraycopy(digest.digest(), 0, mask, i * digestLength,
					digestLength);
		}

		byte[] mgfOutput = new byte[length];
		System.arraycopy(mask, 0, mgfOutput, 0, length);
		return mgfOutput;
	}

	/**
	 * decrypts data with an initial vector block cipher using the given key and iv
	 */
	public static byte[] cipherWithIv(byte[] key,byte[] iv,byte[] pCiphertext)
		throws InvalidKeyException,Exception
	{
		// The IV must be set before doFinal and must be exactly 16 bytes, or an
		// IllegalBlockSizeException is thrown. A null iv keeps the default IV.
		CipherEngine aes=CipherEngine.create(CipherEngine.WITH_IV_BLOCK,CipherEngine.CBC_MODE,PaddingScheme.PADDING_KEYED);
		aes.setParameter("IV",iv);
		aes.init(CipherEngine.DECRYPT_MODE,key);
		return aes.doFinal(pCiphertext);

	}

}
