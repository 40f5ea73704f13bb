package com.belnelor.ijcommon.crypto.impl;

import com.belnelor.ijcommon.crypto.PaddingScheme;
import com.belnelor.ixSmart.cryptolite.padding.Ansix923Padding;
import com.belnelor.ixSmart.cryptolite.padding.Padding;

/**
 * <p>
 * ansi x.923 padding of 16 byte blocks, zero bytes then a byte holding their count plus one
 * </p>
 * 
 * data that ends in no valid padding is returned as it is
 */
public final class PaddingAnsiX923 extends PaddingScheme
{
	private final Padding ansiX923 = new Ansix923Padding();
	
	/**
	 * blockSize is ignored because Ansix923Padding pads to 16-byte blocks itself.
	 */
	@Override
	public byte[] pad(byte[] pInput,int blockSize)
	{
		return ansiX923.pad(pInput);
	}

	@Override
	public byte[] unpad(byte[] pInput,int blockSize)
	{
		return ansiX923.unpad(pInput);
	}
}
