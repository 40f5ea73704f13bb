package com.belnelor.ijcommon.crypto.cipher;

import java.util.Arrays;

/**
 * <p>
 * the aes block transform, keyed and expanded in one call
 * </p>
 */
public final class KeyExpander extends BlockTransform
{
	/**
	 * set the first keyBits bits of key and expand them
	 */
	public void setKey(byte[] key,int keyBits)
	{
		// 128 bits give 16 bytes. A key array shorter than that is filled up with zero bytes.
		setKey(Arrays.copyOf(key,keyBits>>3));
		expandKey();
	}
}
