/*
 * Stand-in for the RSA public key of the vendor's JNI crypto library (npcrypto), which can't be had:
 * only the fields that BelnelorCrypto fills.
 */
package com.inca.npcrypto;

public class RSAPublicKey {

	/** Modulus size in bits. */
	public int bits;

	/** Public exponent in 32-bit words, least significant first. */
	public int[] e_dat = new int[64];

	/** Modulus in 32-bit words, least significant first. */
	public int[] n_dat = new int[64];
}
