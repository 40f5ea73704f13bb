/*
 * Hands pad and unpad straight to a PKCS7 padder held per instance; the blockSize argument is not
 * used, so the padder's own block size decides the result.
 */
package com.belnelor.ijcommon.crypto.impl;

import com.belnelor.ijcommon.crypto.PaddingScheme;
import com.belnelor.ixSmart.cryptolite.padding.Padding;
import com.belnelor.ixSmart.cryptolite.padding.Pkcs7Padding;

/**
 * <p>
 * aes padding, the pkcs#5/pkcs#7 padding of 16 byte blocks
 * </p>
 */
public class AesPadding extends PaddingScheme
{
	private final Padding pkcs7 = new Pkcs7Padding();
	
	@Override
	public byte[] pad(byte[] pInput,int blockSize)
	{
		return pkcs7.pad(pInput);
	}

	@Override
	public byte[] unpad(byte[] pInput,int blockSize)
	{
		return pkcs7.unpad(pInput);
	}
}
