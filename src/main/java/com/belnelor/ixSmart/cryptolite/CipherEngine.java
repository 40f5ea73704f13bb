/*
 * Contract for cipher engines: a mode is set first, then each call supplies its own key.
 */
package com.belnelor.ixSmart.cryptolite;

public interface CipherEngine {

	public void setMode(int mode);
	public byte[] encrypt(byte[] pt, KeySpec key);
	public byte[] decrypt(byte[] ct, KeySpec key);
}
