/*
 * Holds a key and an optional IV, copied at construction so later changes to the caller's arrays
 * do not reach them.
 */
package com.belnelor.ixSmart.cryptolite;

public class KeySpec {

	private byte[] key;
	private byte[] iv;
	private int keyLength;
	
	public KeySpec(byte[] key) {
		this(key, null);
	}
	
	public KeySpec(byte[] key, byte[] iv) {
		this.key = new byte[key.length];
		System.arraycopy(key, 0, this.key, 0, key.length);
		this.keyLength = key.length;
		
		if(iv == null) {
			this.iv = null;
		} else {
			this.iv = new byte[iv.length];
			System.arraycopy(iv, 0, this.iv, 0, iv.length);
		}
	}
	
	/**
	 * The getters return the held arrays themselves, and setIv stores its argument without
	 * copying.
	 */
	public final byte[] getKey() {
		return key;
	}

	public final byte[] getIv() {
		return iv;
	}

	public final void setIv(byte[] iv) {
		this.iv = iv;
	}
	
}
