/*
 * Builds and checks the PKCS#1 v1.5 type 2 layout without its leading zero byte, filling the
 * padding string with random nonzero bytes.
 */
package com.belnelor.ijcommon.crypto.impl;

import com.belnelor.ijcommon.crypto.PaddingScheme;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * <p>
 * pkcs#1 v1.5 encryption padding (eme-pkcs1-v1_5)
 * </p>
 * 
 * works on the encoded message less its leading zero byte: 02 || nonzero random || 00 || message
 */
public final class Pkcs1V15Padding extends PaddingScheme
{
	private final SecureRandom random;
	
	public Pkcs1V15Padding()
	{
		this(new SecureRandom());
	}
	
	public Pkcs1V15Padding(SecureRandom random)
	{
		this.random = random;
	}
	
	/**
	 * @param blockSize
	 * 			the key size in bytes less one
	 */
	@Override
	public byte[] pad(byte[] pInput,int blockSize)
		throws IllegalBlockSizeException
	{
		// Two bytes go to the 02 type byte and the 00 separator; for example, blockSize 255 and a
		// 16-byte message leave 237 padding bytes, and fewer than 8 are refused.
		int psLength = blockSize - 2 - pInput.length;
		
		if(psLength < 8)
		{
			throw new IllegalBlockSizeException("Message too long.");
		}
		
		byte[] block = new byte[blockSize];
		block[0] = 2;
		
		for(int i=1; i<=psLength; i++)
		{
			do
			{
				block[i] = (byte)random.nextInt(256);
			}
			while(block[i] == 0);
		}
		
		System.arraycopy(pInput,0,block,psLength+2,pInput.length);
		return block;
	}

	@Override
	public byte[] unpad(byte[] pInput,int blockSize)
		throws BadPaddingException
	{
		int separator = 1;
		
		while(separator < pInput.length && pInput[separator] != 0)
		{
			separator++;
		}
		
		// The separator must be found at all, and at index 9 or later, which means at least 8
		// nonzero padding bytes follow the 02 byte.
		if(pInput[0] != 2 || separator < 9 || separator == pInput.length)
		{
			throw new BadPaddingException("Decryption error.");
		}
		
		return Arrays.copyOfRange(pInput,separator+1,pInput.length);
	}
}
