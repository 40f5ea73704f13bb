/*
 * Stand-in for the ARIA key of the vendor's JNI crypto library (npcrypto), which can't be had:
 * only the fields that BelnelorCrypto fills.
 */
package com.inca.npcrypto;

public class ARIAKey {

	/** Key bytes; the first _keySize of them are used. */
	public byte[] _key = new byte[32];

	public int _keySize;

	public byte[] _iv = new byte[16];
}
