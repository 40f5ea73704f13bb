package com.belnelor.ijcommon.crypto.impl;

import com.belnelor.ijcommon.crypto.PaddingScheme;

import java.util.Arrays;

/**
 * <p>
 * ansi x.923 padding, zero bytes then a byte holding their count plus one
 * </p>
 */
public final class PaddingAnsiX923 extends PaddingScheme
{
	@Override
	public byte[] pad(byte[] pInput,int blockSize)
	{
		byte[] block = Arrays.copyOf(pInput,blockSize);
		block[blockSize-1] = (byte)(blockSize - pInput.length);
		
		return block;
	}

	/**
	 * data that ends in no valid padding is returned as it is
	 */
	@Override
	public byte[] unpad(byte[] pInput,int blockSize)
	{
		int count = pInput[pInput.length-1] & 0xFF;
		
		if(count < 1 || count > blockSize || count > pInput.length)
		{
			return pInput;
		}
		
		for(int i=pInput.length-count; i<pInput.length-1; i++)
		{
			if(pInput[i] != 0)
			{
				return pInput;
			}
		}
		
		return Arrays.copyOf(pInput,pInput.length-count);
	}
}
