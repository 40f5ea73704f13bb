package com.belnelor.ijcommon.crypto.impl;

import com.belnelor.ijcommon.crypto.PaddingScheme;

import javax.crypto.IllegalBlockSizeException;

/**
 * <p>
 * no padding, the input must be a whole block
 * </p>
 */
public final class PaddingNone extends PaddingScheme
{
	@Override
	public byte[] pad(byte[] pInput,int blockSize)
		throws IllegalBlockSizeException
	{
		// Only exactly one block passes, so empty input or two blocks throw.
		if(pInput.length != blockSize)
		{
			throw new IllegalBlockSizeException("input is not a whole block");
		}
		
		return pInput;
	}

	/**
	 * No check is done here, and the same array comes back.
	 */
	@Override
	public byte[] unpad(byte[] pInput,int blockSize)
	{
		return pInput;
	}
}
