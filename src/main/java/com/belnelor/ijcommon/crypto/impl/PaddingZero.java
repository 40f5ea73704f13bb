/*
 * Fills the input with zero bytes up to blockSize on pad, and on unpad cuts every trailing zero
 * byte, so 41 42 00 00 comes back as 41 42.
 */
package com.belnelor.ijcommon.crypto.impl;

import com.belnelor.ijcommon.crypto.PaddingScheme;

import java.util.Arrays;

/**
 * <p>
 * zero padding, trailing zero bytes are removed again
 * </p>
 */
public final class PaddingZero extends PaddingScheme
{
	@Override
	public byte[] pad(byte[] pInput,int blockSize)
	{
		return Arrays.copyOf(pInput,blockSize);
	}

	@Override
	public byte[] unpad(byte[] pInput,int blockSize)
	{
		int length = pInput.length;
		
		while(length > 0 && pInput[length-1] == 0)
		{
			length--;
		}
		
		return Arrays.copyOf(pInput,length);
	}
}
