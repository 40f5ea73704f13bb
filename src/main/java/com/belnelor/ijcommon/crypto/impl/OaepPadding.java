/*
 * Builds and checks OAEP encoded blocks from a random seed, a hash and an MGF1 mask generator. pad
 * lays out the data block as the hash of an empty input, zero fill, a 01 byte and the message. It
 * masks that block with a mask drawn from the seed, then masks the seed with a mask drawn from the
 * masked block. unpad undoes the two masks in reverse order and checks the layout. The hash object
 * is reset before each use, since both methods share it.
 */
package com.belnelor.ijcommon.crypto.impl;

import com.belnelor.ijcommon.crypto.CipherEngine;
import com.belnelor.ijcommon.crypto.Mgf1;
import com.belnelor.ijcommon.crypto.PaddingScheme;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * <p>
 * oaep encryption padding (eme-oaep of pkcs#1 v2) with an empty label
 * </p>
 * 
 * works on the encoded message less its leading zero byte: masked seed || masked data block
 */
public final class OaepPadding extends PaddingScheme
{
	private final SecureRandom random;
	private final MessageDigest hash;
	private final Mgf1 mgf;
	
	/**
	 * sha-1 for the hash and mgf1
	 */
	public OaepPadding()
	{
		this(new SecureRandom());
	}
	
	/**
	 * sha-1 for the hash and mgf1
	 */
	public OaepPadding(SecureRandom random)
	{
		this.random = random;
		this.mgf = new Mgf1();
		
		try
		{
			this.hash = MessageDigest.getInstance("SHA-1");
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new RuntimeException("No SHA-1 implementation found.");
		}
	}
	
	public OaepPadding(SecureRandom random,MessageDigest hash,MessageDigest mgfHash)
	{
		this.random = random;
		this.hash = hash;
		this.mgf = new Mgf1(mgfHash);
	}
	
	/**
	 * @param blockSize
	 * 			the key size in bytes less one
	 */
	@Override
	public byte[] pad(byte[] pInput,int blockSize)
		throws IllegalBlockSizeException
	{
		int hLen = hash.getDigestLength();
		int dbLength = blockSize - hLen;
		
		// Example: a 2048-bit key gives blockSize 255; with SHA-1 hLen is 20 and dbLength 235, so
		// at most 235-20-1 = 214 message bytes fit.
		if(pInput.length > dbLength - hLen - 1)
		{
			throw new IllegalBlockSizeException("Message too long.");
		}
		
		byte[] seed = new byte[hLen];
		random.nextBytes(seed);
		
		byte[] dataBlock = new byte[dbLength];
		hash.reset();
		System.arraycopy(hash.digest(),0,dataBlock,0,hLen);
		dataBlock[dbLength - pInput.length - 1] = 1;
		System.arraycopy(pInput,0,dataBlock,dbLength - pInput.length,pInput.length);
		
		CipherEngine.xorBytes(dbLength,dataBlock,mgf.generateMask(seed,dbLength));
		// The seed must be masked after the data block, because its mask comes from the masked
		// block; unpad relies on that order.
		CipherEngine.xorBytes(hLen,seed,mgf.generateMask(dataBlock,hLen));
		
		byte[] block = Arrays.copyOf(seed,blockSize);
		System.arraycopy(dataBlock,0,block,hLen,dbLength);
		return block;
	}

	@Override
	public byte[] unpad(byte[] pInput,int blockSize)
		throws BadPaddingException
	{
		int hLen = hash.getDigestLength();
		int dbLength = pInput.length - hLen;
		
		if(dbLength < hLen + 1)
		{
			throw new BadPaddingException("Decryption error.");
		}
		
		byte[] seed = Arrays.copyOf(pInput,hLen);
		byte[] dataBlock = Arrays.copyOfRange(pInput,hLen,pInput.length);
		
		CipherEngine.xorBytes(hLen,seed,mgf.generateMask(dataBlock,hLen));
		CipherEngine.xorBytes(dbLength,dataBlock,mgf.generateMask(seed,dbLength));
		
		hash.reset();
		byte[] labelHash = hash.digest();
		int separator = hLen;
		
		// Skips the zero fill after the hash; the first nonzero byte found must be the 01
		// separator.
		while(separator < dbLength && dataBlock[separator] == 0)
		{
			separator++;
		}
		
		if(!MessageDigest.isEqual(labelHash,Arrays.copyOf(dataBlock,hLen))
			|| separator == dbLength || dataBlock[separator] != 1)
		{
			throw new BadPaddingException("Decryption error.");
		}
		
		return Arrays.copyOfRange(dataBlock,separator+1,dbLength);
	}
}
